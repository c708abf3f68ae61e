/*
 * Callback that receives a fetched App detail, with errors via ErrorCallback.
 */
package com.melrelix.livesdk.modules.app;

import com.melrelix.livesdk.commons.net.ErrorCallback;

public interface AppDetailListener extends ErrorCallback
{
	public void onGetDetailSucc(App app);
}
