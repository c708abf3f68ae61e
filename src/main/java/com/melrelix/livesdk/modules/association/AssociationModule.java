package com.melrelix.livesdk.modules.association;

import com.melrelix.livesdk.commons.moduleframework.AbstractModule;

/**
 * Module entry for associations, known to the framework as Association.
 */
public class AssociationModule extends AbstractModule {

	public static final String MODULE_NAME = "Association";

	@Override
	public String getName() {
		return MODULE_NAME;
	}
}
