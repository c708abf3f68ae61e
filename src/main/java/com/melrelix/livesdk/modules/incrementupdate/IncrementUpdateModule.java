package com.melrelix.livesdk.modules.incrementupdate;

import com.melrelix.livesdk.commons.moduleframework.AbstractModule;
import com.melrelix.livesdk.commons.moduleframework.Feature;
import com.melrelix.livesdk.modules.incrementupdate.features.NewVersionCheckUpdateFeature;

import java.util.Arrays;
import java.util.List;

public class IncrementUpdateModule extends AbstractModule {

	public static final String MODULE_NAME = "IncrementUpdate";

	@Override
	public String getName() {
		return MODULE_NAME;
	}

	@Override
	public List<Feature> getFeatures() {
		// The only feature this module reports. RegularUpdateProtocol finds it by its feature id
		// when the server sends actions.
		return Arrays.<Feature>asList(new NewVersionCheckUpdateFeature());
	}
}
