package com.melrelix.livesdk.modules.theme;

import com.melrelix.livesdk.commons.db.DataTable;
import com.melrelix.livesdk.commons.moduleframework.AbstractModule;
import com.melrelix.livesdk.modules.theme.table.ThemeCacheTable;
import com.melrelix.livesdk.modules.theme.table.ThemeLocalTable;

import java.util.Arrays;
import java.util.List;

public class ThemeModule extends AbstractModule {

	public static final String MODULE_NAME = "Theme";

	@Override
	public String getName() {
		return MODULE_NAME;
	}

	@Override
	public List<DataTable> getTables() {
		// Both theme tables are registered; ThemeCacheTable builds its schema with
		// ThemeLocalTable.createSql, so the two share columns.
		return Arrays.<DataTable>asList(new ThemeLocalTable(), new ThemeCacheTable());
	}

}
