package com.melrelix.livesdk.modules.installedrecommend;

import com.melrelix.livesdk.commons.moduleframework.AbstractModule;

/**
 * A module with a name only; it overrides nothing else.
 */
public class InstalledRecommendModule extends AbstractModule {

	public static final String MODULE_NAME = "InstalledRecommend";

	@Override
	public String getName() {
		return MODULE_NAME;
	}
}
