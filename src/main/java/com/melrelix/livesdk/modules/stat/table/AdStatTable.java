package com.melrelix.livesdk.modules.stat.table;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.melrelix.livesdk.commons.db.DataProvider;
import com.melrelix.livesdk.commons.db.DatabaseTable;

/**
 * Recorded actions waiting for upload; isUpload marks the rows sent in the current batch.
 */
public class AdStatTable extends DatabaseTable {

	public static final String TABLE_NAME = "ad_stat";

	public static final int TABLE_VERSION = 1;

	public static final Uri TABLE_URI = Uri.parse("content://" + DataProvider.AUTHORITY + "/" + TABLE_NAME);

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
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, desc TEXT, resourceId TEXT,"
				+ " scene TEXT, action INTEGER, isUpload INTEGER default 0)");
	}
}
