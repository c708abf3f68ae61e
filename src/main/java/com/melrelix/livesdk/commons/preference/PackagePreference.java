/*
 * Preference group backed by the store named LiveSDKPkgs.
 */
package com.melrelix.livesdk.commons.preference;

public class PackagePreference extends BasePreference {

	public PackagePreference() {
		super("LiveSDKPkgs");
	}
}
