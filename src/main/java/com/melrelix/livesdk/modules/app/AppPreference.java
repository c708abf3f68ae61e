package com.melrelix.livesdk.modules.app;

import com.melrelix.livesdk.commons.preference.SettingsPreference;

/**
 * The app store's settings: whether it is switched on (the same "app_enable" the try-luck
 * request and the downloads screen read), and when each list was last fetched.
 */
public class AppPreference extends SettingsPreference {

	/**
	 * The store, the try-luck request and the downloads screen all read this same key.
	 */
	public static final String KEY_APP_ENABLE = "app_enable";
	/**
	 * The list name is appended, for example "last_get_app_list_3" for column 3 or
	 * "last_get_app_list_10_5" for category 5.
	 */
	public static final String KEY_LAST_GET_APP_LIST = "last_get_app_list_";

	private static AppPreference sInstance;

	private AppPreference() {
	}

	public static synchronized AppPreference getInstance() {
		if (sInstance == null) {
			sInstance = new AppPreference();
		}
		return sInstance;
	}

	public boolean isAppEnable() {
		return getBooleanValue(KEY_APP_ENABLE);
	}

	/**
	 * The time a list (a column, or a category of column 10) was last saved from the server.
	 */
	public long getLastGetAppList(String list) {
		return getLongValue(KEY_LAST_GET_APP_LIST + list);
	}

	public void setLastGetAppList(String list, long time) {
		setLongValue(KEY_LAST_GET_APP_LIST + list, time);
	}
}
