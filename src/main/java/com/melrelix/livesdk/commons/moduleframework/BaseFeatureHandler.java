package com.melrelix.livesdk.commons.moduleframework;

import java.util.Map;

/**
 * A FeatureHandler that ignores every action; subclasses handle the ones they need.
 */
public abstract class BaseFeatureHandler implements FeatureHandler {

	@Override
	public void enableFeature() {
	}

	@Override
	public void disableFeature() {
	}

	@Override
	public void updatePreferences(Map<String, String> updateInfo) {
	}

	@Override
	public void updateSearchConfig(Map<String, String> updateInfo) {
	}

	@Override
	public void updateDomain(Map<String, String> domain) {
	}

	@Override
	public void upgradeAssets(Map<String, String> unzipDir) {
	}

	@Override
	public void hasUpdate() {
	}

	@Override
	public boolean supportModuleLevelAction() {
		// The default is false; BaseFeature2, which switches whole modules, answers true.
		return false;
	}
}
