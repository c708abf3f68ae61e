/*
 * Callback that delivers one IconApp on success, with error reporting inherited from
 * ErrorCallback.
 */
package com.melrelix.livesdk.modules.categoryfolder;

import com.melrelix.livesdk.commons.net.ErrorCallback;
import com.melrelix.livesdk.modules.categoryfolder.model.IconApp;

public interface AppStubListener extends ErrorCallback {
	public void onSuccess(IconApp iconApp);
}
