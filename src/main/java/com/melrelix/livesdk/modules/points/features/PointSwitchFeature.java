/*
 * Declares the points feature switch, with feature id 110, tied to the module registered under the
 * name Points in ModuleRegistry.
 */
package com.melrelix.livesdk.modules.points.features;

import com.melrelix.livesdk.commons.moduleframework.BaseFeature2;
import com.melrelix.livesdk.commons.moduleframework.Module;
import com.melrelix.livesdk.commons.moduleframework.ModuleRegistry;

public class PointSwitchFeature extends BaseFeature2 {

	private final int FEATURE = 110;

	@Override
	public int getFeatureId() {
		return FEATURE;
	}

	@Override
	protected Module getModule() {
		return ModuleRegistry.getInstance().getModule("Points");
	}
}
