package com.melrelix.livesdk.modules.theme;

import com.melrelix.livesdk.commons.preference.SettingsPreference;

/**
 * The theme module's settings, such as the icon-filter engine version "filter_engine_ver".
 */
public class ThemePreference extends SettingsPreference {

	private static ThemePreference instance;

	private ThemePreference() {
	}

	/**
	 * Synchronized, so threads asking at the same moment for the first time still share one
	 * instance.
	 */
	public static synchronized ThemePreference getInstance() {
		if (instance == null) {
			instance = new ThemePreference();
		}
		return instance;
	}
}
