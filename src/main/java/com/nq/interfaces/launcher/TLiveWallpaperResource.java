/*
 * Describes one GIF wallpaper for the launcher: identity, display text, image links, download
 * link, counters and group name, all as public fields.
 * TLauncherService.Iface.getLiveWallpaperDetail returns one instance. Each getter and setter reads
 * or writes its field directly, with no checks, so unset numbers read 0 and unset objects read
 * null.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

import java.util.List;

/**
 *  GIF壁纸资源
 *
 */
public class TLiveWallpaperResource {

  /**
   *  GIF壁纸id
   *
   */
  @Index(1)
  public String resourceId;

  /**
   *  GIF壁纸名称
   *
   */
  @Index(2)
  public String name;

  /**
   *  GIF壁纸描述
   *
   */
  @Index(3)
  public String description;

  /**
   *  GIF壁纸作者
   *
   */
  @Index(4)
  public String author;

  /**
   *  GIF壁纸版本
   *
   */
  @Index(5)
  public String version;

  /**
   *  GIF壁纸大小
   *
   */
  @Index(6)
  public int size;

  /**
   *  GIF壁纸图标
   *
   */
  @Index(7)
  public String icon;

  /**
   *  每日推荐图片
   *
   */
  @Index(8)
  public String dailyIcon;

  /**
   *  GIF壁纸默认预览图列表
   *
   */
  @Index(9)
  public List<String> picture;

  /**
   *  GIF壁纸默认下载页
   *
   */
  @Index(10)
  public String downloadUrl;

  /**
   *  GIF壁纸下载次数
   *
   */
  @Index(11)
  public int downloadNum;

  /**
   *  发布时间(毫秒数)
   *
   */
  @Index(12)
  public long publishTime;

  /**
   *  分组名称
   *
   */
  @Index(13)
  public String groupName;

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

  public String getDescription() {
    return this.description;
  }

  public void setDescription(final String description) {
    this.description = description;
  }

  public String getAuthor() {
    return this.author;
  }

  public void setAuthor(final String author) {
    this.author = author;
  }

  public String getVersion() {
    return this.version;
  }

  public void setVersion(final String version) {
    this.version = version;
  }

  /**
   * size is an int, so it tops out at 2,147,483,647; TLockerEngine uses a long for its size.
   */
  public int getSize() {
    return this.size;
  }

  public void setSize(final int size) {
    this.size = size;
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

  /**
   * Returns the stored preview list itself, not a copy; adding to it changes this resource.
   */
  public List<String> getPicture() {
    return this.picture;
  }

  /**
   * Stores the caller's list reference, so later changes to that list show here too; null is kept
   * as is.
   */
  public void setPicture(final List<String> picture) {
    this.picture = picture;
  }

  public String getDownloadUrl() {
    return this.downloadUrl;
  }

  public void setDownloadUrl(final String downloadUrl) {
    this.downloadUrl = downloadUrl;
  }

  public int getDownloadNum() {
    return this.downloadNum;
  }

  /**
   * The setter accepts any int, including negatives; nothing here increments the count.
   */
  public void setDownloadNum(final int downloadNum) {
    this.downloadNum = downloadNum;
  }

  public long getPublishTime() {
    return this.publishTime;
  }

  /**
   * If never set, it reads 0, the long default.
   */
  public void setPublishTime(final long publishTime) {
    this.publishTime = publishTime;
  }

  public String getGroupName() {
    return this.groupName;
  }

  public void setGroupName(final String groupName) {
    this.groupName = groupName;
  }

}
