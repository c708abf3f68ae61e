package com.melrelix.livesdk.modules.font;

import com.melrelix.livesdk.commons.AppContext;
import com.melrelix.livesdk.commons.db.DataTable;
import com.melrelix.livesdk.commons.moduleframework.AbstractModule;
import com.melrelix.livesdk.commons.moduleframework.Feature;
import com.melrelix.livesdk.modules.font.features.FontSwitchFeature;
import com.melrelix.livesdk.modules.font.table.FontCacheTable;
import com.melrelix.livesdk.modules.font.table.FontLocalTable;

import java.util.Arrays;
import java.util.List;

/**
 * The font store, registered under "Font", the name its switch feature looks up.
 */
public class FontModule extends AbstractModule {

	public static final String MODULE_NAME = "Font";

	@Override
	public String getName() {
		return MODULE_NAME;
	}

	@Override
	public void init() {
		// The applied font is restored when the module initialises, so text drawn afterwards uses
		// it.
		FontManager.getInstance(AppContext.getContext()).restoreFont();
	}

	@Override
	public List<DataTable> getTables() {
		// Both font tables belong to this module: the store lists and the downloaded fonts.
		return Arrays.<DataTable>asList(new FontCacheTable(), new FontLocalTable());
	}

	@Override
	public List<Feature> getFeatures() {
		return Arrays.<Feature>asList(new FontSwitchFeature());
	}
}
