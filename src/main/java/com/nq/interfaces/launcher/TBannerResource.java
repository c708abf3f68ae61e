/*
 * Holds one banner entry with four typed resource slots (app, wallpaper, theme, topic), an int
 * type, a long publish time, a click count and a picture string, tagged @Index 1 to 9. Nothing in
 * this class ties type to the slot that is set, and every slot starts null, so a reader must
 * null-check the slot it uses.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

public class TBannerResource {
	@Index(1)
	public String resourceId;
	@Index(2)
	public int type;
	@Index(3)
	public TAppResource app;
	@Index(4)
	public TWallpaperResource wallpaper;
	@Index(5)
	public TThemeResource theme;
	@Index(6)
	public TTopicResource topic;
	@Index(7)
	public long lastPublishTime;
	/**
	 * clickNum is a String, not a number, so arithmetic on it needs a parse that can fail on
	 * non-numeric text.
	 */
	@Index(8)
	public String clickNum;
	@Index(9)
	public String picture;

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public TAppResource getApp() {
		return app;
	}

	public void setApp(TAppResource app) {
		this.app = app;
	}

	public TWallpaperResource getWallpaper() {
		return wallpaper;
	}

	public void setWallpaper(TWallpaperResource wallpaper) {
		this.wallpaper = wallpaper;
	}

	public TThemeResource getTheme() {
		return theme;
	}

	public void setTheme(TThemeResource theme) {
		this.theme = theme;
	}

	public TTopicResource getTopic() {
		return topic;
	}

	public void setTopic(TTopicResource topic) {
		this.topic = topic;
	}

	public long getLastPublishTime() {
		return lastPublishTime;
	}

	public void setLastPublishTime(long lastPublishTime) {
		this.lastPublishTime = lastPublishTime;
	}

	public String getClickNum() {
		return clickNum;
	}

	public void setClickNum(String clickNum) {
		this.clickNum = clickNum;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}
}
