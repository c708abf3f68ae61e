/*
 * Holds a resource id, a jump URL, a start time and an expiry time as longs, an int corner type
 * and a tId string, tagged @Index 1 to 6, with plain accessors.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

public class TBandge {

	@Index(1)
	public String resourceId;
	@Index(2)
	public String jumpUrl;
	/**
	 * Both times are longs defaulting to 0; nothing here keeps startTime before expirTime.
	 */
	@Index(3)
	public long startTime;
	@Index(4)
	public long expirTime;
	@Index(5)
	public int cornerType;
	@Index(6)
	public String tId;

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public String getJumpUrl() {
		return jumpUrl;
	}

	public void setJumpUrl(String jumpUrl) {
		this.jumpUrl = jumpUrl;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getExpirTime() {
		return expirTime;
	}

	public void setExpirTime(long expirTime) {
		this.expirTime = expirTime;
	}

	public int getCornerType() {
		return cornerType;
	}

	public void setCornerType(int cornerType) {
		this.cornerType = cornerType;
	}

    public String getTId() {
        return tId;
    }

    public void setTId(String tId) {
        this.tId = tId;
    }
}
