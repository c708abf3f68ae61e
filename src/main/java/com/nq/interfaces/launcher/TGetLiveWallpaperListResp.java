/*
 * Carries a list of TLiveWallpaperResource entries and a long responseTime, tagged @Index 1 and 2;
 * the list stays null until set, and responseTime defaults to 0.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

import java.util.List;

public class TGetLiveWallpaperListResp {
	@Index(1)
	public List<TLiveWallpaperResource> liveWallpaperList;
	@Index(2)
	public long responseTime;

	public List<TLiveWallpaperResource> getLiveWallpaperList() {
		return liveWallpaperList;
	}

	public void setLiveWallpaperList(
			List<TLiveWallpaperResource> liveWallpaperList) {
		this.liveWallpaperList = liveWallpaperList;
	}

	public long getResponseTime() {
		return responseTime;
	}

	public void setResponseTime(long responseTime) {
		this.responseTime = responseTime;
	}

}
