/*
 * Adds a success callback for one category page to the network error callbacks.
 */
package com.melrelix.livesdk.modules.app;

import com.melrelix.livesdk.commons.net.NetworkErrorCallback;

import java.util.List;

public interface AppCateListListener extends NetworkErrorCallback {
	public void getCateListSucc(int column, int offset, List<App> apps,
			String pageAidParams);
}
