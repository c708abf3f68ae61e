/*
 * Callback for a points reward request that adds a success path, receiving the response, to
 * ErrorCallback.
 */
package com.melrelix.livesdk.modules.points;

import com.melrelix.livesdk.commons.net.ErrorCallback;
import com.melrelix.livesdk.modules.points.model.RewardPointsResp;

public interface RewardPointsListener extends ErrorCallback {
	public void onRewardSucc(RewardPointsResp rewardPointsResp);
}
