/*
 * Chooses the PreferenceStore for a preference file name.
 */
package com.melrelix.livesdk.commons.preference;

public class PreferenceFactory {
	private static PreferenceStore defaultStore;

	public PreferenceFactory() {
	}

	/**
	 * A non-null defaultStore is returned for every name; otherwise each name gets its own cached
	 * ProviderPreference.
	 */
	public static PreferenceStore getPreference(String fileName) {
		if (defaultStore != null) {
			return defaultStore;
		}
		
		return ProviderPreference.getInstance(fileName);
	}
}
