package com.melrelix.livesdk.modules.regularupdate;

import com.melrelix.livesdk.commons.moduleframework.AbstractModule;

/**
 * Keeps RegularUpdateManager listening for the period checks wherever the module runs.
 */
public class RegularUpdateModule extends AbstractModule {

	public static final String MODULE_NAME = "RegularUpdate";

	@Override
	public String getName() {
		return MODULE_NAME;
	}

	@Override
	public void init() {
		// Creating the manager registers it on the event bus. Later calls return the same
		// instance.
		RegularUpdateManager.getInstance();
	}

	@Override
	protected void onEnabled(boolean enabled) {
		if (enabled) {
			RegularUpdateManager.getInstance();
		}
	}
}
