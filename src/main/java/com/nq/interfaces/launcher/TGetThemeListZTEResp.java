/*
 * Result returned by TLauncherService.Iface.getThemeListZTE, pairing a TThemeResource list with a
 * long timestamp in public fields.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

import java.util.List;

/**
 *  getThemeListZTE的返回值的负载结果
 *
 */
public class TGetThemeListZTEResp {

  /**
   *  主题资源列表
   *
   */
  @Index(1)
  public List<TThemeResource> themeList;

  /**
   *  服务器本次返回数据的时间点
   *  为毫秒数,以便于在客户端比较
   *
   */
  @Index(2)
  public long responseTime;

  /**
   * Hands back the stored list itself, not a copy, so edits made by the caller change this
   * response.
   */
  public List<TThemeResource> getThemeList() {
    return this.themeList;
  }

  public void setThemeList(final List<TThemeResource> themeList) {
    this.themeList = themeList;
  }

  public long getResponseTime() {
    return this.responseTime;
  }

  public void setResponseTime(final long responseTime) {
    this.responseTime = responseTime;
  }

}
