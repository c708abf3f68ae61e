package com.melrelix.livesdk.modules.stat;

import com.melrelix.livesdk.commons.moduleframework.AbstractModule;

public class StatModule extends AbstractModule {

	public static final String MODULE_NAME = "Stat";

	@Override
	public String getName() {
		return MODULE_NAME;
	}
}
