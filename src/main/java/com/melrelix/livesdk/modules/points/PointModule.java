package com.melrelix.livesdk.modules.points;

import com.melrelix.livesdk.commons.moduleframework.AbstractModule;
import com.melrelix.livesdk.commons.moduleframework.Feature;
import com.melrelix.livesdk.modules.points.features.PointSwitchFeature;

import java.util.Arrays;
import java.util.List;

public class PointModule extends AbstractModule {

	public static final String MODULE_NAME = "Points";

	@Override
	public String getName() {
		return MODULE_NAME;
	}

	/**
	 * The points centre is on while the module is.
	 */
	@Override
	protected void onEnabled(boolean enabled) {
		// Mirrors the module's state into the key that isPointCenterEnable reads, so the flag
		// follows each enable and disable.
		PointsPreference.getInstance().setBooleanValue("point_center_enable", enabled);
	}

	@Override
	public List<Feature> getFeatures() {
		return Arrays.<Feature>asList(new PointSwitchFeature());
	}
}
