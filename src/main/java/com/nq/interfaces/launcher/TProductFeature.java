/*
 * One product feature's state, as carried in the TRegularUpdateReq list: a numeric id, an enabled
 * flag, a status code and a version tag string, each numbered by @Index.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

/**
 * 产品特性
 */
public class TProductFeature {

    @Index(1)
    public int featureId;

    @Index(2)
    public int enabled; //是否启用

    /**
     * A status code separate from enabled; both are ints that default to 0.
     */
    @Index(3)
    public int status;

    @Index(4)
    public String versionTag;// 相当于一个版本信息

	public int getFeatureId() {
		return featureId;
	}

	public void setFeatureId(int featureId) {
		this.featureId = featureId;
	}

	public int getEnabled() {
		return enabled;
	}

	public void setEnabled(int enabled) {
		this.enabled = enabled;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getVersionTag() {
		return versionTag;
	}

	public void setVersionTag(String versionTag) {
		this.versionTag = versionTag;
	}
}
