/*
 * Locker engine package returned by TLauncherService.Iface.getNewLockerEngine: region type,
 * version number and name, plus the zip's md5 string, byte size and download address, all as
 * public fields with plain accessors.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

/**
 *  锁屏引擎
 *
 */
public class TLockerEngine {

  /**
   *  1:中国，2：欧版
   *
   */
  @Index(1)
  public int type;

  /**
   *  引擎版本
   *
   */
  @Index(2)
  public int version;

  /**
   *  版本名称
   *
   */
  @Index(3)
  public String versionName;

  /**
   *  md5加密字符串
   *
   */
  @Index(4)
  public String md5;

  /**
   *  下载zip文件的大小
   *
   */
  @Index(5)
  public long size;

  /**
   *  下载地址
   *
   */
  @Index(6)
  public String downUrl;

  public int getType() {
    return this.type;
  }

  public void setType(final int type) {
    this.type = type;
  }

  public int getVersion() {
    return this.version;
  }

  public void setVersion(final int version) {
    this.version = version;
  }

  public String getVersionName() {
    return this.versionName;
  }

  public void setVersionName(final String versionName) {
    this.versionName = versionName;
  }

  public String getMd5() {
    return this.md5;
  }

  /**
   * Stored as given; nothing here computes or checks the hash.
   */
  public void setMd5(final String md5) {
    this.md5 = md5;
  }

  /**
   * size is a long, so zip sizes above the int range fit, unlike the int size in TLockerResource.
   */
  public long getSize() {
    return this.size;
  }

  public void setSize(final long size) {
    this.size = size;
  }

  public String getDownUrl() {
    return this.downUrl;
  }

  public void setDownUrl(final String downUrl) {
    this.downUrl = downUrl;
  }

}
