package com.melrelix.livesdk.modules.points;

import com.melrelix.livesdk.commons.net.ErrorCallback;
import com.melrelix.livesdk.modules.app.App;

import java.util.List;

public interface AppListListener extends ErrorCallback {
	/**
	 * offset is the one the page was asked from, passed back unchanged.
	 */
	public void onGetAppListSucc(int offset, List<App> apps);
}
