package com.melrelix.livesdk.modules.banner;

import com.melrelix.livesdk.commons.moduleframework.AbstractModule;

/**
 * Module entry for banners, known to the framework as Banner.
 */
public class BannerModule extends AbstractModule {

	public static final String MODULE_NAME = "Banner";

	@Override
	public String getName() {
		return MODULE_NAME;
	}
}
