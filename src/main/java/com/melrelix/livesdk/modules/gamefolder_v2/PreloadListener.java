/*
 * Callback for a preload: success hands over the preloaded App, and network failures come through
 * NetworkErrorCallback.
 */
package com.melrelix.livesdk.modules.gamefolder_v2;

import com.melrelix.livesdk.commons.net.NetworkErrorCallback;
import com.melrelix.livesdk.modules.app.App;

public interface PreloadListener extends NetworkErrorCallback{
	public void onPreloadSucc(App app);
}
