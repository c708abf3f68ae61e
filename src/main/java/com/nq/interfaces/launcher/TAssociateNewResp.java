/*
 * Carries a version tag, a list of TAppResource entries, two int counters and a list of ad package
 * names, tagged @Index 1 to 5. The accessors only read or assign fields, so list references pass
 * through uncopied and the ints default to zero.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

import java.util.List;

public class TAssociateNewResp {
	@Index(1)
	public String versionTag;
	@Index(2)
	public List<TAppResource> relatedApps;
	/**
	 * interval and maxTimes are plain ints; no unit or bound is enforced here.
	 */
	@Index(3)
	public int interval;
	@Index(4)
	public int maxTimes;
	@Index(5)
	public List<String> adPkgNames;

	public String getVersionTag() {
		return versionTag;
	}

	public void setVersionTag(String versionTag) {
		this.versionTag = versionTag;
	}

	public List<TAppResource> getRelatedApps() {
		return relatedApps;
	}

	public void setRelatedApps(List<TAppResource> relatedApps) {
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

	public List<String> getAdPkgNames() {
		return adPkgNames;
	}

	public void setAdPkgNames(List<String> adPkgNames) {
		this.adPkgNames = adPkgNames;
	}

}
