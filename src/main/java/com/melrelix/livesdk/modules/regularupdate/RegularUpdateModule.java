package com.melrelix.livesdk.modules.regularupdate;

import com.melrelix.livesdk.commons.moduleframework.AbstractModule;

public class RegularUpdateModule extends AbstractModule {

	public static final String MODULE_NAME = "RegularUpdate";

	@Override
	public String getName() {
		return MODULE_NAME;
	}
}
