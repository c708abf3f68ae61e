package com.melrelix.livesdk.modules.incrementupdate;

import com.melrelix.livesdk.commons.moduleframework.AbstractModule;

public class IncrementUpdateModule extends AbstractModule {

	public static final String MODULE_NAME = "IncrementUpdate";

	@Override
	public String getName() {
		return MODULE_NAME;
	}
}
