/*
 * Callback for app-list fetch results, adding a success method to network error handling.
 */
package com.melrelix.livesdk.modules.app;

import com.melrelix.livesdk.commons.net.NetworkErrorCallback;

import java.util.List;

public interface AppListStoreListener extends NetworkErrorCallback {

	void onGetAppListSucc(int type,int totalCount,List<App> apps);

}
