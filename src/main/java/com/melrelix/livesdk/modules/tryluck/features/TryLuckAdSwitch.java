/*
 * Exposes the ad switch of the "TryLuck" module as feature 132. Enabling the feature stores true
 * in the ad switch of TryLuckPreference, and disabling it stores false, so the preference keeps
 * whichever state was applied last.
 */
package com.melrelix.livesdk.modules.tryluck.features;

import com.melrelix.livesdk.commons.moduleframework.BaseFeature2;
import com.melrelix.livesdk.commons.moduleframework.Module;
import com.melrelix.livesdk.commons.moduleframework.ModuleRegistry;
import com.melrelix.livesdk.modules.tryluck.TryLuckPreference;

public class TryLuckAdSwitch extends BaseFeature2{
	
	private static final int FEATURE = 132;
	
	@Override
	protected Module getModule() {
		return ModuleRegistry.getInstance().getModule("TryLuck");
	}

	@Override
	public int getFeatureId() {
		return FEATURE;
	}
	
	@Override
	public void enableFeature() {
		TryLuckPreference.getInstance().setAdSwitch(true);
	}

	@Override
	public void disableFeature() {
		TryLuckPreference.getInstance().setAdSwitch(false);
	}
}
