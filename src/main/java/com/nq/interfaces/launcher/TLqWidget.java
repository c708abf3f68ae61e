/*
 * Describes one widget offered to the launcher: identity, package and version data, publish time,
 * file size, icon, grid span, download count and how it is downloaded.
 * TLauncherService.Iface.getLqWidgetInfo returns one, and TLqWidgetListResp holds a list of them.
 * Each getter and setter reads or writes a public field directly, with no checks or conversion.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

/**
 *  联系插件
 *
 */
public class TLqWidget {

  /**
   *  插件资源ID
   *
   */
  @Index(1)
  public String resourceId;

  /**
   *  插件名称
   *
   */
  @Index(2)
  public String name;

  /**
   *  插件包名
   *
   */
  @Index(3)
  public String packageName;

  /**
   *  插件描述
   *
   */
  @Index(4)
  public String description;

  /**
   *  插件内部版本号
   *
   */
  @Index(5)
  public int versionCode;

  /**
   *  插件版本
   *
   */
  @Index(6)
  public String version;

  /**
   *  WidgetID
   *
   */
  @Index(7)
  public String widgetId;

  /**
   *  发布时间，毫秒数
   *
   */
  @Index(8)
  public long publishTime;

  /**
   *  文件大小
   *
   */
  @Index(9)
  public int size;

  /**
   *  图标
   *
   */
  @Index(10)
  public String icon;

  /**
   *  插件占用的单元个数列数
   *
   */
  @Index(11)
  public int spanx;

  /**
   *  插件占用的单元个数行数
   *
   */
  @Index(12)
  public int spany;

  /**
   *  下载数
   *
   */
  @Index(13)
  public int downloadNum;

  /**
   *  资源下载方式
   *
   */
  @Index(14)
  public int downloadWay;

  /**
   *  LInk链接，如果下载方式为网页，保存了目标地址
   *
   */
  @Index(15)
  public String linkUrl;

  public String getResourceId() {
    return this.resourceId;
  }

  public void setResourceId(final String resourceId) {
    this.resourceId = resourceId;
  }

  public String getName() {
    return this.name;
  }

  public void setName(final String name) {
    this.name = name;
  }

  public String getPackageName() {
    return this.packageName;
  }

  public void setPackageName(final String packageName) {
    this.packageName = packageName;
  }

  public String getDescription() {
    return this.description;
  }

  public void setDescription(final String description) {
    this.description = description;
  }

  public int getVersionCode() {
    return this.versionCode;
  }

  /**
   * versionCode and version are set separately; nothing here keeps the int code and the version
   * string in step.
   */
  public void setVersionCode(final int versionCode) {
    this.versionCode = versionCode;
  }

  public String getVersion() {
    return this.version;
  }

  public void setVersion(final String version) {
    this.version = version;
  }

  public String getWidgetId() {
    return this.widgetId;
  }

  public void setWidgetId(final String widgetId) {
    this.widgetId = widgetId;
  }

  public long getPublishTime() {
    return this.publishTime;
  }

  /**
   * Any long is stored, including 0, which is also the value when never set.
   */
  public void setPublishTime(final long publishTime) {
    this.publishTime = publishTime;
  }

  public int getSize() {
    return this.size;
  }

  /**
   * size is an int, so it cannot exceed 2,147,483,647.
   */
  public void setSize(final int size) {
    this.size = size;
  }

  public String getIcon() {
    return this.icon;
  }

  public void setIcon(final String icon) {
    this.icon = icon;
  }

  public int getSpanx() {
    return this.spanx;
  }

  /**
   * spanx and spany take any int; zero or negative spans pass through unchanged.
   */
  public void setSpanx(final int spanx) {
    this.spanx = spanx;
  }

  public int getSpany() {
    return this.spany;
  }

  public void setSpany(final int spany) {
    this.spany = spany;
  }

  public int getDownloadNum() {
    return this.downloadNum;
  }

  public void setDownloadNum(final int downloadNum) {
    this.downloadNum = downloadNum;
  }

  public int getDownloadWay() {
    return this.downloadWay;
  }

  /**
   * downloadWay is a plain int with no constants defined in this class; the setter does not check
   * it.
   */
  public void setDownloadWay(final int downloadWay) {
    this.downloadWay = downloadWay;
  }

  public String getLinkUrl() {
    return this.linkUrl;
  }

  /**
   * Nothing ties linkUrl to downloadWay here; either can be set without the other, and linkUrl may
   * stay null.
   */
  public void setLinkUrl(final String linkUrl) {
    this.linkUrl = linkUrl;
  }

}
