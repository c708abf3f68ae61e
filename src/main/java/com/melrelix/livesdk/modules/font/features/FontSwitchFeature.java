/*
 * Identifies the font on/off switch to BaseFeature2 by returning feature id 7 and the module that
 * ModuleRegistry holds under "Font".
 */
package com.melrelix.livesdk.modules.font.features;

import com.melrelix.livesdk.commons.moduleframework.BaseFeature2;
import com.melrelix.livesdk.commons.moduleframework.Module;
import com.melrelix.livesdk.commons.moduleframework.ModuleRegistry;

/**
 * 字体的关闭开启功能
 * 
 */
public class FontSwitchFeature extends BaseFeature2 {

	private static final int FEATURE = 7;

	@Override
	public int getFeatureId() {
		return FEATURE;
	}

	@Override
	protected Module getModule() {
		return ModuleRegistry.getInstance().getModule("Font");
	}
}
