/*
 * Result returned by TLauncherService.Iface.getWallpaperListZTE, pairing a TWallpaperResource list
 * with a long timestamp in public fields.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

import java.util.List;

/**
 *  getWallpaperListZTE的返回值的负载结果
 *
 */
public class TGetWallpaperListZTEResp {

  /**
   *  壁纸资源列表
   *
   */
  @Index(1)
  public List<TWallpaperResource> wallpaperList;

  /**
   *  服务器本次返回数据的时间点
   *  为毫秒数,以便于在客户端比较
   *
   */
  @Index(2)
  public long responseTime;

  /**
   * Returns the stored list itself, so changes made by the caller show in this response.
   */
  public List<TWallpaperResource> getWallpaperList() {
    return this.wallpaperList;
  }

  public void setWallpaperList(final List<TWallpaperResource> wallpaperList) {
    this.wallpaperList = wallpaperList;
  }

  /**
   * Reads 0, the long default, until a value is set.
   */
  public long getResponseTime() {
    return this.responseTime;
  }

  public void setResponseTime(final long responseTime) {
    this.responseTime = responseTime;
  }

}
