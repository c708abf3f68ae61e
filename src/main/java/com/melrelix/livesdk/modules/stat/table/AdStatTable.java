package com.melrelix.livesdk.modules.stat.table;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.melrelix.livesdk.commons.db.DataProvider;
import com.melrelix.livesdk.commons.db.DatabaseTable;

/**
 * The user actions waiting to be uploaded, one row an action.
 */
public class AdStatTable extends DatabaseTable {

	public static final String TABLE_NAME = "ad_stat";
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
		try {
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(_id INTEGER PRIMARY KEY AUTOINCREMENT"
					+ ",desc TEXT,resourceId TEXT,scene TEXT,action INTEGER default 0,isUpload INTEGER default 0)");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
