/*
 * Reward points response: a map from string keys to integer response codes, plus a TPointsInfo
 * from the userinfo package.
 */
package com.nq.interfaces.launcher;

import com.nq.interfaces.userinfo.TPointsInfo;
import com.nq.thriftcommon.annotaion.Index;

import java.util.Map;

public class TRewardPointsResp {
	/**
	 * Map values are boxed Integers, so looking up an absent key gives null, not 0.
	 */
	@Index(1)
	public Map<String, Integer> respCodes;
	
	@Index(2)
	public TPointsInfo pointsInfo;

	public Map<String, Integer> getRespCodes() {
		return respCodes;
	}

	public void setRespCodes(Map<String, Integer> respCodes) {
		this.respCodes = respCodes;
	}

	public TPointsInfo getPointsInfo() {
		return pointsInfo;
	}

	public void setPointsInfo(TPointsInfo pointsInfo) {
		this.pointsInfo = pointsInfo;
	}
}
