package com.melrelix.livesdk.commons.init;

import com.melrelix.livesdk.commons.preference.SettingsPreference;

/**
 * Eager singleton that stores the SDK version and install time used to detect override installs.
 */
public class InitPreference extends SettingsPreference {

	private static InitPreference instance = new InitPreference();
	
	private InitPreference() {
		
	}

	public static InitPreference getInstance() {
		return instance;
	}
	
	// 当前版本
	public int getCurrentVersion() {
		return getIntValue("sdk_current_version");
	}
	
	public void setCurrentVersion(int currentVersion) {
		setIntValue("sdk_current_version", currentVersion);
	}
	
	// 当前应用的安装时间
	public long getLastInstallTime() {
		return getLongValue("app_last_install_time");
	}
	
	public void setLastInstallTime(long lastInstallTime) {
		setLongValue("app_last_install_time", lastInstallTime);
	}
	
}
