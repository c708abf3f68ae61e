/*
 * Carries a version tag, a map from string keys to lists of TAppResource, and two int counters,
 * tagged @Index 1 to 4.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

import java.util.List;
import java.util.Map;

public class TAssociateResp {
	@Index(1)
	public String versionTag;
	/**
	 * The map and its lists are stored as given, and get on a missing key returns null, so readers
	 * should check before iterating.
	 */
	@Index(2)
	public Map<String, List<TAppResource>> relatedApps;
	@Index(3)
	public int interval;
	@Index(4)
	public int maxTimes;

	public String getVersionTag() {
		return versionTag;
	}

	public void setVersionTag(String versionTag) {
		this.versionTag = versionTag;
	}

	public Map<String, List<TAppResource>> getRelatedApps() {
		return relatedApps;
	}

	public void setRelatedApps(Map<String, List<TAppResource>> relatedApps) {
		this.relatedApps = relatedApps;
	}

	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public int getMaxTimes() {
		return maxTimes;
	}

	public void setMaxTimes(int maxTimes) {
		this.maxTimes = maxTimes;
	}

}
