package com.melrelix.livesdk.modules.points;

import com.melrelix.livesdk.commons.moduleframework.AbstractModule;

public class PointModule extends AbstractModule {

	public static final String MODULE_NAME = "Points";

	@Override
	public String getName() {
		return MODULE_NAME;
	}
}
