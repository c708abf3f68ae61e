/*
 * Callback that delivers a list of RecommendApp on success; failures go through the contract
 * inherited from ErrorCallback.
 */
package com.melrelix.livesdk.modules.categoryfolder;

import com.melrelix.livesdk.commons.net.ErrorCallback;
import com.melrelix.livesdk.modules.categoryfolder.model.RecommendApp;

import java.util.List;

public interface RecommendAppsListener extends ErrorCallback {
	public void onSuccess(List<RecommendApp> recommendAppsList);
}
