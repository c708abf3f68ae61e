package com.melrelix.livesdk.commons.moduleframework;

/**
 * Handler of a feature that only checks for updates: subclasses implement hasUpdate.
 */
public abstract class FeatureUpdateHandler extends BaseFeatureHandler {

	/**
	 * Redeclaring it abstract forces every subclass to implement it instead of inheriting the
	 * empty one.
	 */
	@Override
	public abstract void hasUpdate();
}
