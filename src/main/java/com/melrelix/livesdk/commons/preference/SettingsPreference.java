/*
 * Preference group backed by the store named LiveSDKSettings, shared with its subclasses.
 */
package com.melrelix.livesdk.commons.preference;

public class SettingsPreference extends BasePreference {

	public SettingsPreference() {
		super("LiveSDKSettings");
	}
}
