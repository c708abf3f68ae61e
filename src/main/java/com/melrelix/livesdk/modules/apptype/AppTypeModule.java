package com.melrelix.livesdk.modules.apptype;

import com.melrelix.livesdk.commons.moduleframework.AbstractModule;

/**
 * Module entry for app types, known to the framework as AppType.
 */
public class AppTypeModule extends AbstractModule {

	public static final String MODULE_NAME = "AppType";

	@Override
	public String getName() {
		return MODULE_NAME;
	}
}
