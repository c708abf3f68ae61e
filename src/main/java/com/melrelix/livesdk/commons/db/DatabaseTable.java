package com.melrelix.livesdk.commons.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * A DataTable whose upgrade keeps the table as it is unless a subclass says otherwise.
 */
public abstract class DatabaseTable implements DataTable {

	/**
	 * Does nothing, so a version change leaves the table's rows and columns untouched.
	 */
	@Override
	public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
