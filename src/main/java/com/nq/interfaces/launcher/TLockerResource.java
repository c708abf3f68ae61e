/*
 * Describes one locker resource: id, name, image and download links, size, download count, author,
 * minimum version and engine type. TLauncherService.Iface.getLockerList returns a list of these
 * and getLockerDetail returns one. Each accessor reads or writes a public field directly with no
 * checks, so unset ints read 0 and unset strings read null.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

public class TLockerResource {

  /**
   *  资源ID
   *
   */
  @Index(1)
  public String id;

  /**
   *  资源名称
   *
   */
  @Index(2)
  public String name;

  /**
   *  下载URL，供联想下载
   *
   */
  @Index(3)
  public String downloadUrl;

  /**
   *  预览阅览
   *
   */
  @Index(4)
  public String preview;

  /**
   *  图标
   *
   */
  @Index(5)
  public String icon;

  /**
   *  每日推荐图片
   *
   */
  @Index(6)
  public String dailyIcon;

  /**
   *  文件大小
   *
   */
  @Index(7)
  public int size;

  /**
   *  下载次数
   *
   */
  @Index(8)
  public int downloadNum;

  /**
   *  作者
   *
   */
  @Index(9)
  public String author;

  /**
   *  最低版本
   *
   */
  @Index(10)
  public int minVersion;

  /**
   *  引擎类型
   *
   */
  @Index(11)
  public int engType;

  public String getId() {
    return this.id;
  }

  public void setId(final String id) {
    this.id = id;
  }

  public String getName() {
    return this.name;
  }

  public void setName(final String name) {
    this.name = name;
  }

  public String getDownloadUrl() {
    return this.downloadUrl;
  }

  public void setDownloadUrl(final String downloadUrl) {
    this.downloadUrl = downloadUrl;
  }

  public String getPreview() {
    return this.preview;
  }

  public void setPreview(final String preview) {
    this.preview = preview;
  }

  public String getIcon() {
    return this.icon;
  }

  public void setIcon(final String icon) {
    this.icon = icon;
  }

  public String getDailyIcon() {
    return this.dailyIcon;
  }

  public void setDailyIcon(final String dailyIcon) {
    this.dailyIcon = dailyIcon;
  }

  public int getSize() {
    return this.size;
  }

  /**
   * size is an int, so it is bounded by 2,147,483,647, unlike the long size in TLockerEngine.
   */
  public void setSize(final int size) {
    this.size = size;
  }

  public int getDownloadNum() {
    return this.downloadNum;
  }

  /**
   * Accepts any int, negatives included.
   */
  public void setDownloadNum(final int downloadNum) {
    this.downloadNum = downloadNum;
  }

  public String getAuthor() {
    return this.author;
  }

  public void setAuthor(final String author) {
    this.author = author;
  }

  public int getMinVersion() {
    return this.minVersion;
  }

  /**
   * Any int is accepted; nothing here compares it with an installed engine version.
   */
  public void setMinVersion(final int minVersion) {
    this.minVersion = minVersion;
  }

  public int getEngType() {
    return this.engType;
  }

  /**
   * Stored as given; the set of valid engine types is not checked here.
   */
  public void setEngType(final int engType) {
    this.engType = engType;
  }

}
