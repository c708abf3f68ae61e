/*
 * Declares a version-1 SQLite table, reached through a content URI on the data provider's
 * authority, that holds one row per package name with an integer column defaulting to 0; upgrade
 * does nothing.
 */
package com.melrelix.livesdk.modules.gpjump.table;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.melrelix.livesdk.commons.db.DataProvider;
import com.melrelix.livesdk.commons.db.DataTable;

public class GpCacheTable implements DataTable {

	private static final String TABLE_NAME = "gp_ad_log";
	public static final Uri URI = Uri.parse("content://"
			+ DataProvider.AUTHORITY + "/" + TABLE_NAME);
	
	public static final String PKG = "pkg";
	public static final String REFER = "refer";

	@Override
	public String getName() {
		return TABLE_NAME;
	}

	@Override
	public int getVersion() {
		return 1;
	}

	@Override
	public void create(SQLiteDatabase db) {
		try {
			// IF NOT EXISTS makes repeated create calls harmless, and SQL errors are only printed,
			// not rethrown.
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" + PKG
					+ " VARCHAR(20) PRIMARY KEY," + REFER + " INTEGER default 0)");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
