/*
 * Binds feature id 3 to the module that ModuleRegistry returns for the name "Wallpaper", through
 * two overrides of BaseFeature2.
 */
package com.melrelix.livesdk.modules.wallpaper.features;

import com.melrelix.livesdk.commons.moduleframework.BaseFeature2;
import com.melrelix.livesdk.commons.moduleframework.Module;
import com.melrelix.livesdk.commons.moduleframework.ModuleRegistry;

public class WallpaperSwitchFeature extends BaseFeature2 {

    private final static int FEATURE = 3;

    @Override
    public int getFeatureId() {
        return FEATURE;
    }

    @Override
    protected Module getModule() {
        return ModuleRegistry.getInstance().getModule("Wallpaper");
    }
}
