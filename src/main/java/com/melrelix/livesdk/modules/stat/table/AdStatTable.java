package com.melrelix.livesdk.modules.stat.table;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.melrelix.livesdk.commons.db.DataProvider;
import com.melrelix.livesdk.commons.db.DatabaseTable;

/**
 * The actions recorded for the stats upload, at TABLE_URI; isUpload marks the rows being sent.
 */
public class AdStatTable extends DatabaseTable {

	public static final String TABLE_NAME = "ad_stat";
	/**
	 * The uri the stats rows are inserted at: the table name under the provider's authority.
	 */
	public static final Uri TABLE_URI = Uri.parse("content://" + DataProvider.AUTHORITY + "/" + TABLE_NAME);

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
		// IF NOT EXISTS lets create run on a database that already holds the table. A row inserted
		// without them gets action 0 and isUpload 0.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" + BaseColumns._ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, desc TEXT, resourceId TEXT, scene TEXT,"
				+ " action INTEGER default 0, isUpload INTEGER default 0)");
	}
}
