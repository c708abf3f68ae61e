package com.melrelix.livesdk.modules.theme;

import com.melrelix.livesdk.commons.moduleframework.AbstractModule;

public class ThemeModule extends AbstractModule {

	public static final String MODULE_NAME = "Theme";

	@Override
	public String getName() {
		return MODULE_NAME;
	}
}
