package com.melrelix.livesdk.modules.gamefolder_v2;

import com.melrelix.livesdk.commons.moduleframework.AbstractModule;

public class GameFolderV2Module extends AbstractModule {

	/**
	 * This is the value getName returns; the class overrides nothing else.
	 */
	public static final String MODULE_NAME = "GameFolderV2";

	@Override
	public String getName() {
		return MODULE_NAME;
	}
}
