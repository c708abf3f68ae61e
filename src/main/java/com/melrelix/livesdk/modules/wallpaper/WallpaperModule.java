package com.melrelix.livesdk.modules.wallpaper;

import com.melrelix.livesdk.commons.db.DataTable;
import com.melrelix.livesdk.commons.moduleframework.AbstractModule;
import com.melrelix.livesdk.commons.moduleframework.Feature;
import com.melrelix.livesdk.modules.wallpaper.features.WallpaperSwitchFeature;
import com.melrelix.livesdk.modules.wallpaper.table.WallpaperCacheTable;
import com.melrelix.livesdk.modules.wallpaper.table.WallpaperGroupTable;
import com.melrelix.livesdk.modules.wallpaper.table.WallpaperLocalTable;
import java.util.Arrays;
import java.util.List;

public class WallpaperModule extends AbstractModule {

	/**
	 * Also the literal logger name used by WallpaperDetailProtocol, so the two strings stay equal.
	 */
	public static final String MODULE_NAME = "Wallpaper";

	@Override
	public String getName() {
		return MODULE_NAME;
	}

	@Override
	public List<DataTable> getTables() {
		// A new list of new table objects on every call.
		return Arrays.<DataTable>asList(new WallpaperLocalTable(), new WallpaperGroupTable(), new WallpaperCacheTable());
	}

	@Override
	public List<Feature> getFeatures() {
		// The module's only feature, again a new instance on each call.
		return Arrays.<Feature>asList(new WallpaperSwitchFeature());
	}
}
