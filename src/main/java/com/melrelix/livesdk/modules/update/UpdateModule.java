package com.melrelix.livesdk.modules.update;

import com.melrelix.livesdk.commons.moduleframework.AbstractModule;

/**
 * Only the name is given here; this module declares no tables.
 */
public class UpdateModule extends AbstractModule {

	public static final String MODULE_NAME = "Update";

	@Override
	public String getName() {
		return MODULE_NAME;
	}
}
