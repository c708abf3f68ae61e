package com.melrelix.livesdk.modules.browserbandge;

import com.melrelix.livesdk.commons.moduleframework.AbstractModule;

public class BrowserBandgeModule extends AbstractModule {

	public static final String MODULE_NAME = "BrowserBandge";

	@Override
	public String getName() {
		return MODULE_NAME;
	}
}
