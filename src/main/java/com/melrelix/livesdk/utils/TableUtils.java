package com.melrelix.livesdk.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class TableUtils {

	/**
	 * Whether the table has the column, for upgrades that add columns.
	 */
	public static boolean columnExists(SQLiteDatabase db, String table, String column) {
		// LIMIT 0 returns no rows, yet the cursor still names every column.
		Cursor c = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
		try {
			return c.getColumnIndex(column) >= 0;
		} finally {
			c.close();
		}
	}
}
