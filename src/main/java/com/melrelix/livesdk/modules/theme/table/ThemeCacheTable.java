package com.melrelix.livesdk.modules.theme.table;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.melrelix.livesdk.commons.db.DataProvider;
import com.melrelix.livesdk.commons.db.DatabaseTable;

/**
 * The store's theme lists as last fetched, one row a theme and column, at THEME_CACHE_URI; the
 * columns are ThemeLocalTable's.
 */
public class ThemeCacheTable extends DatabaseTable {

	public static final String TABLE_NAME = "theme_cache";
	public static final Uri THEME_CACHE_URI = Uri.parse("content://" + DataProvider.AUTHORITY + "/" + TABLE_NAME);
	public static final int TABLE_VERSION = 1;

	@Override
	public String getName() {
		return TABLE_NAME;
	}

	@Override
	public int getVersion() {
		return TABLE_VERSION;
	}

	@Override
	public void create(SQLiteDatabase db) {
		// The schema comes from ThemeLocalTable.createSql, so a column added there appears in this
		// table too.
		db.execSQL(ThemeLocalTable.createSql(TABLE_NAME));
	}
}
