package com.melrelix.livesdk.modules.points;

import com.melrelix.livesdk.commons.net.ErrorCallback;
import com.melrelix.livesdk.modules.points.model.ConsumePointsResp;

/**
 * The server's answer to spending points on a resource.
 */
public interface ConsumePointsListener extends ErrorCallback {
	/**
	 * Per ConsumePointsResp, respCode 0 or 1 lets the resource be used; any other code means too
	 * few points.
	 */
	void onComsumeSucc(ConsumePointsResp resp);
}
