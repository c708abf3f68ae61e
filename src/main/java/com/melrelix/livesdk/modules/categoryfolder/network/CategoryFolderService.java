/*
 * Hands a recommended-apps-by-category request, wrapped as a GetRecommendAppsProtocol built from
 * the caller's tag, to the executor inherited from ExecutorHolder.
 */
package com.melrelix.livesdk.modules.categoryfolder.network;

import com.melrelix.livesdk.commons.net.ExecutorHolder;
import com.melrelix.livesdk.modules.categoryfolder.GetRecommendAppTag;

public class CategoryFolderService extends ExecutorHolder {
	public void getRecommendAppsByCategory(GetRecommendAppTag tag) {
		getExecutor().submit(new GetRecommendAppsProtocol(tag));
	}
}
