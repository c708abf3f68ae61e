package com.melrelix.livesdk.modules.appstubfolder;

import com.melrelix.livesdk.commons.preference.SettingsPreference;

/**
 * The app-stub folders' settings: whether the module is on ("stub_folder_enable"), when the
 * folders were last fetched, and how often to fetch them on Wi-Fi and on mobile data (minutes;
 * unset is 0, for which AppStubFolderPolicy takes its own intervals).
 */
public class AppStubFolderPreference extends SettingsPreference {

	public static final String KEY_STUB_FOLDER_ENABLE = "stub_folder_enable";
	/**
	 * Written by AppStubFolderManager on every successful fetch, with SystemInfoFactory's current
	 * time.
	 */
	public static final String KEY_LAST_GET_STUB_FOLDER_TIME = "last_get_stub_folder_time";
	public static final String KEY_STUB_FOLDER_FREQ_WIFI = "stub_folder_freq_wifi";
	public static final String KEY_STUB_FOLDER_FREQ_3G = "stub_folder_freq_3g";

	private static AppStubFolderPreference sInstance;

	private AppStubFolderPreference() {
	}

	/**
	 * Created on first use. Synchronized so two threads cannot each make an instance.
	 */
	public static synchronized AppStubFolderPreference getInstance() {
		if (sInstance == null) {
			sInstance = new AppStubFolderPreference();
		}
		return sInstance;
	}

	/**
	 * Minutes between fetches on Wi-Fi. A value of 0 means no interval is set.
	 */
	public int getStubFolderFreqWifiInMinutes() {
		return getIntValue(KEY_STUB_FOLDER_FREQ_WIFI);
	}

	public int getStubFolderFreq3GInMinutes() {
		return getIntValue(KEY_STUB_FOLDER_FREQ_3G);
	}
}
