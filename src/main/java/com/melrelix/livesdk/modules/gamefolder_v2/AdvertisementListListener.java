/*
 * Callback for an advertisement list request: success delivers the list of App entries, and errors
 * come through the inherited ErrorCallback methods.
 */
package com.melrelix.livesdk.modules.gamefolder_v2;

import com.melrelix.livesdk.commons.net.ErrorCallback;
import com.melrelix.livesdk.modules.app.App;

import java.util.List;

public interface AdvertisementListListener extends ErrorCallback{
	
	public void getAdvertisementListSucc(List<App> apps);

}
