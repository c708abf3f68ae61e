package com.melrelix.livesdk.modules.mustinstall;

import com.melrelix.livesdk.commons.moduleframework.AbstractModule;

/**
 * A module with a name only; it overrides nothing else.
 */
public class MustInstallModule extends AbstractModule {

	public static final String MODULE_NAME = "MustInstall";

	@Override
	public String getName() {
		return MODULE_NAME;
	}
}
