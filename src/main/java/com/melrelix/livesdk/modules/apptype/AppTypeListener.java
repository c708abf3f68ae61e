package com.melrelix.livesdk.modules.apptype;

import com.melrelix.livesdk.commons.net.ErrorCallback;

import java.util.Map;

/**
 * The store's type of each asked package: package name to its category code (those of
 * OLSpecialFolderUtils).
 */
public interface AppTypeListener extends ErrorCallback {

	/**
	 * Packages the store did not classify are absent from the map.
	 */
	public void onGetAppTypeSucc(Map<String, Integer> appTypes);
}
