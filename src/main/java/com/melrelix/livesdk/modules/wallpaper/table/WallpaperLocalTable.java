/*
 * Defines the wallpaper_local SQLite table: its name, version 2, a content URI under
 * DataProvider's authority, one public name constant per column, the statement that creates it,
 * and an upgrade step. create() builds the full schema for a new database. upgrade() first runs
 * the base class's upgrade, then adds groupid and tid only when an existing table lacks them. The
 * result is that both paths end with the same column set, and the constants can be used in queries
 * either way.
 */
package com.melrelix.livesdk.modules.wallpaper.table;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.melrelix.livesdk.commons.db.DataProvider;
import com.melrelix.livesdk.commons.db.DatabaseTable;
import com.melrelix.livesdk.utils.TableUtils;

public class WallpaperLocalTable extends DatabaseTable {

    public static final String TABLE_NAME = "wallpaper_local";
    public static final Uri LOCAL_WALLPAPER_URI = Uri.parse("content://" + DataProvider.AUTHORITY
            + "/" + TABLE_NAME);
    public static final int TABLE_VERSION = 2;

    /**
     * Re-exports the platform's _id name so callers can take every column name from this one
     * class.
     */
    public static final String _ID = BaseColumns._ID;
    public static final String WALLPAPER_ID = "wallpaperId";
    public static final String WALLPAPER_NAME = "name";
    public static final String WALLPAPER_SOURCE_TYPE = "sourceType";
    public static final String WALLPAPER_COLUMN = "column";
    public static final String WALLPAPER_TYPE = "type";
    public static final String WALLPAPER_AUTHOR = "author";
    public static final String WALLPAPER_VERSION = "version";
    public static final String WALLPAPER_SOURCE = "source";
    public static final String WALLPAPER_SIZE = "size";
    public static final String WALLPAPER_ICON_URL = "iconUrl";
    public static final String WALLPAPER_URL = "url";
    public static final String WALLPAPER_ICON_PATH = "iconPath";
    public static final String WALLPAPER_PREVIEW_URL = "previewUrl";
    public static final String WALLPAPER_PREVIEW_PATH = "previewPath";
    public static final String WALLPAPER_PATH = "path";
    public static final String WALLPAPER_PACKAGENAME = "packageName";
    public static final String WALLPAPER_DOWNLOAD_COUNT = "downloadCount";
    public static final String WALLPAPER_UPDATETIME = "updateTime";
    public static final String WALLPAPER_LOCALTIME = "localTime";
    public static final String WALLPAPER_DAILYICON = "dailyicon";
    public static final String WALLPAPER_DOWNLOAD_ID = "downloadId";
    public static final String WALLPAPER_GROUPID = "groupid";
    /**
     * The constant name differs from the stored column name, is_system_default, so raw SQL must
     * use the string value.
     */
    public static final String WALLPAPER_IS_SYSTEM = "is_system_default";
    public static final String WALLPAPER_TID = "tid";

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
            // SQLite gives VARCHAR(20) TEXT affinity and does not truncate to 20 characters, so
            // long URLs and paths are stored whole. Only sourceType, column, updateTime,
            // localTime, downloadId and is_system_default default to 0. Every other column is NULL
            // when not given.
            sql.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append("(")
                    .append(_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                    .append(WALLPAPER_ID).append(" VARCHAR(20),")
                    .append(WALLPAPER_NAME).append(" VARCHAR(20),")
                    .append(WALLPAPER_SOURCE_TYPE).append(" INTEGER default 0,")
                    .append(WALLPAPER_COLUMN).append(" INTEGER default 0,")
                    .append(WALLPAPER_TYPE).append(" VARCHAR(20),")
                    .append(WALLPAPER_AUTHOR).append(" VARCHAR(20),")
                    .append(WALLPAPER_VERSION).append(" VARCHAR(20),")
                    .append(WALLPAPER_SOURCE).append(" VARCHAR(20),")
                    .append(WALLPAPER_SIZE).append(" VARCHAR(20),")
                    .append(WALLPAPER_ICON_URL).append(" VARCHAR(20),")
                    .append(WALLPAPER_URL).append(" VARCHAR(20),")
                    .append(WALLPAPER_ICON_PATH).append(" VARCHAR(20),")
                    .append(WALLPAPER_PREVIEW_URL).append(" VARCHAR(20),")
                    .append(WALLPAPER_PREVIEW_PATH).append(" VARCHAR(20),")
                    .append(WALLPAPER_PATH).append(" VARCHAR(20),")
                    .append(WALLPAPER_PACKAGENAME).append(" VARCHAR(20),")
                    .append(WALLPAPER_DOWNLOAD_COUNT).append(" VARCHAR(20),")
                    .append(WALLPAPER_UPDATETIME).append(" INTEGER default 0,")
                    .append(WALLPAPER_LOCALTIME).append(" INTEGER default 0,")
                    .append(WALLPAPER_DAILYICON).append(" VARCHAR(20),")
                    .append(WALLPAPER_DOWNLOAD_ID).append(" INTEGER default 0,")
                    .append(WALLPAPER_GROUPID).append(" INTEGER,")
                    .append(WALLPAPER_IS_SYSTEM).append(" INTEGER default 0,")
                    .append(WALLPAPER_TID).append(" VARCHAR(20)")
                    .append(")");
            db.execSQL(sql.toString());
        }catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The base class's upgrade runs before the column checks below.
        super.upgrade(db, oldVersion, newVersion);
        // Each ALTER is guarded by columnExists, so upgrade adds nothing to a table built by the
        // current create(). Running it twice is also harmless. A table without groupid gets it
        // appended as an INTEGER, and existing rows read NULL there.
        boolean result = TableUtils.columnExists(db, TABLE_NAME, WALLPAPER_GROUPID);
        if (!result) {
            db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD " + WALLPAPER_GROUPID + " INTEGER");
        }
        // Same guard for tid, added as VARCHAR(20) to match the create() definition, so both paths
        // give the column the same declared type.
        if(!TableUtils.columnExists(db, TABLE_NAME, WALLPAPER_TID)){
            db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD " + WALLPAPER_TID + " VARCHAR(20)");
        }
    }

}
