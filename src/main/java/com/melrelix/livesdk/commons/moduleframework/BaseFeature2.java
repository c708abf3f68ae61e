package com.melrelix.livesdk.commons.moduleframework;

import java.util.Map;

/**
 * A feature that switches its module: enabled while the module can be enabled, and enabling or
 * disabling the feature enables or disables the module. It is its own handler.
 */
public abstract class BaseFeature2 extends BaseFeature implements FeatureHandler {

	protected abstract Module getModule();

	@Override
	public abstract int getFeatureId();

	@Override
	public boolean isEnabled() {
		Module module = getModule();
		// Without a module the feature reads as disabled, and enabling or disabling it does
		// nothing.
		return module != null && module.canEnabled();
	}

	@Override
	public int getStatus() {
		// 1 means enabled and 0 means disabled.
		return isEnabled() ? 1 : 0;
	}

	@Override
	public FeatureHandler getHandler() {
		return this;
	}

	@Override
	public void enableFeature() {
		Module module = getModule();
		if (module != null) {
			module.setEnabled(true);
		}
	}

	@Override
	public void disableFeature() {
		Module module = getModule();
		if (module != null) {
			module.setEnabled(false);
		}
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
		// This answers true where BaseFeatureHandler answers false, because this feature's actions
		// switch the whole module.
		return true;
	}
}
