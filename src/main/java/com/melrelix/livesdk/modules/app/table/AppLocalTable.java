package com.melrelix.livesdk.modules.app.table;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.melrelix.livesdk.commons.db.DataProvider;
import com.melrelix.livesdk.commons.db.DatabaseTable;

/**
 * The apps downloaded from the store, one row an app (appId, packageName and the cache's columns).
 */
public class AppLocalTable extends DatabaseTable {

	/**
	 * Same name as in LOCAL_APP_URI, so renaming the table also changes the content URI.
	 */
	public static final String TABLE_NAME = "app_local";
	public static final int TABLE_VERSION = 1;
	public static final Uri LOCAL_APP_URI = Uri.parse("content://" + DataProvider.AUTHORITY + "/" + TABLE_NAME);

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
		try {
			// Uses AppCacheTable's column list, so any change there changes this table too. IF NOT
			// EXISTS lets create run again on a database that already has the table.
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" + AppCacheTable.APP_COLUMNS + ")");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
