package com.melrelix.livesdk.modules.appstub;

import com.melrelix.livesdk.commons.moduleframework.AbstractModule;

/**
 * Module entry for app stubs, known to the framework by MODULE_NAME.
 */
public class AppStubModule extends AbstractModule {

	public static final String MODULE_NAME = "AppStub";

	@Override
	public String getName() {
		return MODULE_NAME;
	}
}
