package com.melrelix.livesdk.modules.weather;

import com.melrelix.livesdk.commons.moduleframework.AbstractModule;

/**
 * Names the module; the name is also the weather manager's logger name.
 */
public class WeatherModule extends AbstractModule {

	public static final String MODULE_NAME = "Weather";

	@Override
	public String getName() {
		return MODULE_NAME;
	}
}
