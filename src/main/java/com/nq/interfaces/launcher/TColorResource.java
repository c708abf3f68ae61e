/*
 * Holds one color entry with an id, a name, a color value kept as a String, longs for download
 * times and publish time, a group name, and a string-to-string map of other colors, tagged @Index
 * 1 to 7.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

import java.util.Map;

public class TColorResource {
	@Index(1)
	public String resourceId;
	@Index(2)
	public String name;
	/**
	 * colorValue is a String, so parsing it into a numeric color happens outside this class and
	 * can fail on malformed text.
	 */
	@Index(3)
	public String colorValue;
	@Index(4)
	public long downloadTimes;
	@Index(5)
	public long publishTime;
	@Index(6)
	public String groupName;
	/**
	 * otherColors is stored by reference and stays null until set.
	 */
	@Index(7)
	public Map<String, String> otherColors;

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getColorValue() {
		return colorValue;
	}

	public void setColorValue(String colorValue) {
		this.colorValue = colorValue;
	}

	public long getDownloadTimes() {
		return downloadTimes;
	}

	public void setDownloadTimes(long downloadTimes) {
		this.downloadTimes = downloadTimes;
	}

	public long getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(long publishTime) {
		this.publishTime = publishTime;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public Map<String, String> getOtherColors() {
		return otherColors;
	}

	public void setOtherColors(Map<String, String> otherColors) {
		this.otherColors = otherColors;
	}

}
