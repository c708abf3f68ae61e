/*
 * Callback for a font list request, adding a per-column success result to NetworkErrorCallback's
 * error cases.
 */
package com.melrelix.livesdk.modules.font;

import com.melrelix.livesdk.commons.net.NetworkErrorCallback;

import java.util.List;

public interface FontListStoreListener extends NetworkErrorCallback {
	void onGetFontListSucc(int column, List<NqFont> fonts);
}
