/*
 * Defines the wallpapergroup_cache SQLite table: its name, version 2, a content URI under
 * DataProvider's authority, the column name constants, and the statement that creates it. Callers
 * can use the public static names to build queries and values that match the schema.
 */
package com.melrelix.livesdk.modules.wallpaper.table;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.melrelix.livesdk.commons.db.DataProvider;
import com.melrelix.livesdk.commons.db.DatabaseTable;

public class WallpaperGroupTable extends DatabaseTable {
    public static final String TABLE_NAME = "wallpapergroup_cache";
    public static final Uri TABLE_URI = Uri.parse("content://" + DataProvider.AUTHORITY
            + "/" + TABLE_NAME);

    public static final int TABLE_VERSION = 2;

    public static final String GROUP_NAME = "groupName";
    public static final String GROUP_TIME = "time";
    public static final String GROUP_TEXTCOLOR = "textcolor";
    public static final String GROUP_DESC = "desc";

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
        try{
            StringBuilder sql = new StringBuilder();
            // IF NOT EXISTS makes a repeated create() a no-op on an existing table. _id
            // auto-increments, and the other four columns have no defaults, so any column left
            // unset is stored as NULL.
            sql.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append("(")
            .append(BaseColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
            .append(GROUP_NAME).append(" VARCHAR(20),")
            .append(GROUP_TIME).append(" INTEGER,")
            .append(GROUP_TEXTCOLOR).append(" VARCHAR(20),")
            .append(GROUP_DESC).append(" VARCHAR(20)")
            .append(")");
            db.execSQL(sql.toString());


        }catch (SQLException e) {
            e.printStackTrace();
        }
    }


}
