/*
 * Request for TLauncherService.Iface.getNewLockerEngine, holding a region type and the client's
 * current engine version.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

/**
 *  锁屏引擎请求
 *
 */
public class TLockerEnginReq {

  /**
   *  1:中国，2：欧版
   *
   */
  @Index(1)
  public int type;

  /**
   *  当前引擎版本
   *
   */
  @Index(2)
  public int version;

  public int getType() {
    return this.type;
  }

  /**
   * Any int is stored; values other than 1 and 2 are not rejected here.
   */
  public void setType(final int type) {
    this.type = type;
  }

  public int getVersion() {
    return this.version;
  }

  public void setVersion(final int version) {
    this.version = version;
  }

}
