package com.melrelix.livesdk.modules.points;

import com.melrelix.livesdk.commons.net.ErrorCallback;
import com.melrelix.livesdk.modules.points.model.PointsInfo;

public interface GetPointsListener extends ErrorCallback {
	/**
	 * Called only after the totals and expiry are stored in PointsPreference.
	 */
	public void onGetPointsSucc(PointsInfo pointsInfo);
}
