package com.melrelix.livesdk.modules.domainupdate;

import com.melrelix.livesdk.commons.moduleframework.AbstractModule;

public class DomainModule extends AbstractModule {

	public static final String MODULE_NAME = "Domain";

	@Override
	public String getName() {
		return MODULE_NAME;
	}

	@Override
	public void init() {
		// Registered at init and again on enable. Disabling does not unregister it.
		DomainManager.getInstance().register();
	}

	@Override
	protected void onEnabled(boolean enabled) {
		if (enabled) {
			DomainManager.getInstance().register();
		}
	}
}
