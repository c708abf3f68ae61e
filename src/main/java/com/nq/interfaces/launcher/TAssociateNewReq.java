/*
 * Carries two strings, a version tag and an ad package name, tagged @Index 1 and 2; both stay null
 * until assigned by field or setter.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

public class TAssociateNewReq {
	@Index(1)
	public String versionTag;
	@Index(2)
	public String adPkgName;

	public String getVersionTag() {
		return versionTag;
	}

	public void setVersionTag(String versionTag) {
		this.versionTag = versionTag;
	}

	public String getAdPkgName() {
		return adPkgName;
	}

	public void setAdPkgName(String adPkgName) {
		this.adPkgName = adPkgName;
	}

}
