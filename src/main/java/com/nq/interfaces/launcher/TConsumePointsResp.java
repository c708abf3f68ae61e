/*
 * Pairs an int response code with a TPointsInfo from the userinfo package, tagged @Index 1 and 2;
 * pointsInfo is null until set.
 */
package com.nq.interfaces.launcher;

import com.nq.interfaces.userinfo.TPointsInfo;
import com.nq.thriftcommon.annotaion.Index;

public class TConsumePointsResp {
	@Index(1)
	public int respCode;
	@Index(2)
	public TPointsInfo pointsInfo;

	public int getRespCode() {
		return respCode;
	}

	public void setRespCode(int respCode) {
		this.respCode = respCode;
	}

	public TPointsInfo getPointsInfo() {
		return pointsInfo;
	}

	public void setPointsInfo(TPointsInfo pointsInfo) {
		this.pointsInfo = pointsInfo;
	}

}
