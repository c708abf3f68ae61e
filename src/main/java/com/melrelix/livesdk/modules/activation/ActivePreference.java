package com.melrelix.livesdk.modules.activation;

import com.melrelix.livesdk.commons.preference.SettingsPreference;

/**
 * Activation state: whether the app was installed over an earlier copy.
 */
public class ActivePreference extends SettingsPreference {

	/**
	 * Stored key; renaming it loses the flag already saved.
	 */
	private static final String KEY_OVERRIDE_INSTALL = "override_install";

	private static ActivePreference instance;

	private ActivePreference() {
	}

	/**
	 * Made once under the class lock, so every caller shares one instance.
	 */
	public static synchronized ActivePreference getInstance() {
		if (instance == null) {
			instance = new ActivePreference();
		}
		return instance;
	}

	public boolean isOverrideInstall() {
		return getBooleanValue(KEY_OVERRIDE_INSTALL);
	}

	public void setOverrideInstall(boolean overrideInstall) {
		setBooleanValue(KEY_OVERRIDE_INSTALL, overrideInstall);
	}
}
