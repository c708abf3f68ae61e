package com.melrelix.livesdk.modules.browserbandge;

import com.melrelix.livesdk.commons.moduleframework.AbstractModule;
import com.melrelix.livesdk.commons.moduleframework.Feature;
import com.melrelix.livesdk.modules.browserbandge.features.BrowserBandgeCheckUpdateFeature;

import java.util.Arrays;
import java.util.List;

/**
 * Module for the browser badge. Its only feature is BrowserBandgeCheckUpdateFeature.
 */
public class BrowserBandgeModule extends AbstractModule {

	public static final String MODULE_NAME = "BrowserBandge";

	@Override
	public String getName() {
		return MODULE_NAME;
	}

	@Override
	public List<Feature> getFeatures() {
		return Arrays.<Feature>asList(new BrowserBandgeCheckUpdateFeature());
	}
}
