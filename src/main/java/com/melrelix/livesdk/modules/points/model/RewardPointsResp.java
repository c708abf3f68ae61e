package com.melrelix.livesdk.modules.points.model;

import com.nq.interfaces.launcher.TRewardPointsResp;

/**
 * The answer to a points reward: the user's points after it.
 */
public class RewardPointsResp {

	public PointsInfo pointInfo;

	public RewardPointsResp(TRewardPointsResp resp) {
		// The reward event's info is this same object.
		pointInfo = new PointsInfo(resp.pointsInfo);
	}
}
