package com.melrelix.livesdk.commons.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * A table a module keeps in DataProvider's database.
 */
public interface DataTable {

	String getName();

	int getVersion();

	/**
	 * DataProvider calls this for each module table when the database file is first created.
	 */
	void create(SQLiteDatabase db);

	void upgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
