package com.melrelix.livesdk.modules.push;

import com.melrelix.livesdk.commons.moduleframework.AbstractModule;

/**
 * A module with a name only; it overrides nothing else.
 */
public class PushModule extends AbstractModule {

	public static final String MODULE_NAME = "Push";

	@Override
	public String getName() {
		return MODULE_NAME;
	}
}
