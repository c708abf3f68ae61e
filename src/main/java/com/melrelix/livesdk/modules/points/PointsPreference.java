package com.melrelix.livesdk.modules.points;

import com.melrelix.livesdk.commons.preference.SettingsPreference;

/**
 * The points module's settings: whether the points centre is on ("point_center_enable").
 */
public class PointsPreference extends SettingsPreference {

	private static PointsPreference instance;

	private PointsPreference() {
	}

	/**
	 * One shared instance, created on first use under the class lock.
	 */
	public static synchronized PointsPreference getInstance() {
		if (instance == null) {
			instance = new PointsPreference();
		}
		return instance;
	}

	/**
	 * Written by PointModule.onEnabled.
	 */
	public boolean isPointCenterEnable() {
		return getBooleanValue("point_center_enable");
	}
}
