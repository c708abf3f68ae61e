package com.melrelix.livesdk.commons.prefetch;

import com.melrelix.livesdk.commons.moduleframework.AbstractModule;

/**
 * A module with no behaviour here beyond its name.
 */
public class PrefetchModule extends AbstractModule {

	public static final String MODULE_NAME = "Prefetch";

	@Override
	public String getName() {
		return MODULE_NAME;
	}
}
