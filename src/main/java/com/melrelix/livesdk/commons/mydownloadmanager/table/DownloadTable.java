package com.melrelix.livesdk.commons.mydownloadmanager.table;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.melrelix.livesdk.commons.db.DataProvider;
import com.melrelix.livesdk.commons.db.DatabaseTable;

/**
 * One row per download the SDK started: the system download id, the resource and its type
 * (0 app, 1 wallpaper, 2 theme, 4 font) and whether the file is complete.
 */
public class DownloadTable extends DatabaseTable {

	public static final String TABLE_NAME = "download";
	/**
	 * Built from TABLE_NAME under the shared provider authority, so renaming the table also
	 * changes this URI.
	 */
	public static final Uri DOWNLOAD_URI = Uri.parse("content://" + DataProvider.AUTHORITY + "/" + TABLE_NAME);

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
		// IF NOT EXISTS lets create run on a database that already has the table; AUTOINCREMENT
		// keeps the _ID values of deleted rows from being reused.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" + BaseColumns._ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, downloadId INTEGER, resId VARCHAR(50),"
				+ " type INTEGER default 0, is_finish INTEGER default 0, icon_url TEXT, name TEXT,"
				+ " totalSize INTEGER default 0, destPath TEXT, packagename TEXT)");
	}
}
