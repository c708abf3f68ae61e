/*
 * Defines the SQLite cache table for app entries in the stub folder and exposes it through a
 * content URI built from the shared provider authority. Column names are public constants so other
 * code can build queries and ContentValues against the same strings. The create method builds a
 * single CREATE TABLE statement from those constants. The upgrade method leaves the schema as it
 * is.
 */
package com.melrelix.livesdk.modules.appstubfolder.table;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.melrelix.livesdk.commons.db.DataProvider;
import com.melrelix.livesdk.commons.db.DatabaseTable;

/**
 * Supplies the name, version and schema of one table to the DatabaseTable framework, which calls
 * getName, getVersion, create and upgrade.
 */
public class AppStubFolderAppCacheTable extends DatabaseTable {
    
    public static final String DATA_AUTHORITY = DataProvider.DATA_AUTHORITY;

    public static final String TABLE_NAME = "stubfolder_app_cache";
    public static final Uri TABLE_URI = Uri.parse("content://" + DATA_AUTHORITY + '/' + TABLE_NAME);

    /**
     * Returned by getVersion, so raising it is the signal to the framework that the schema changed
     * and upgrade should run.
     */
    public static final int TABLE_VERSION = 2;
    
    /**
     * Android cursor adapters expect a column named _id, and create makes it the auto-incremented
     * row key.
     */
    public static final String _ID = "_id";
    public static final String APP_ID = "appId";    
    public static final String APP_SOURCE_TYPE = "sourceType";
    public static final String APP_TYPE = "type";
    public static final String APP_CATEGORY1 = "Category1";
    public static final String APP_CATEGORY2 = "Category2";
    public static final String APP_NAME = "name";
    public static final String APP_DESCRIPTION = "description";
    public static final String APP_DEVELOPERS = "developers";
    public static final String APP_PRICE = "price";
    public static final String APP_POINT = "point";
    public static final String APP_RATE = "rate";
    public static final String APP_DOWNLOAD_COUNT = "downloadCount";
    public static final String APP_SIZE = "size";
    public static final String APP_ICON_URL = "iconUrl";
    public static final String APP_IMAGE_URL = "imageUrl";
    public static final String APP_URL = "appUrl";
    public static final String APP_GP_URL = "appGPUrl";
    public static final String APP_CLICK_ACTION_TYPE = "clickActionType";
    public static final String APP_DOWNLOAD_ACTION_TYPE = "downloadActionType";
    public static final String APP_PREVIEW_URL = "previewUrl";
    public static final String BANNER_PLATE = "bannerPlate";
    public static final String APP_COLUMN = "column";
    public static final String APP_ICON_PATH = "iconPath";
    public static final String APP_IMAGE_PATH = "imagePath";
    public static final String APP_PATH = "appPath";
    public static final String APP_PREVIEW_PATH = "previewPath";
    public static final String APP_PACKAGENAME = "packageName";
    public static final String APP_VERSION = "version";
    public static final String APP_UPDATETIME = "updateTime";
    public static final String APP_REWARDPOINTS = "rewardpoints";
    public static final String APP_TRACKID = "trackid";
    public static final String APP_LOCALTIME = "localTime";
    public static final String APP_SHORT_INTRO = "shortIntro";
    public static final String APP_AUDIO_URL = "audioUrl";
    public static final String APP_AUDIO_PATH = "audioPath";
    public static final String APP_VIDEO_URL = "videoUrl";
    public static final String APP_VIDEO_PATH= "videoPath";
    /**
     * Shares the string "enable" with APP_STUB_ENABLE, so both constants address the one INTEGER
     * enable column that create defines at index 38.
     */
    public static final String APP_GAME_ENABLE = "enable";
    public static final String APP_SHOW_TIME = "showTime";
    public static final String APP_SHOW_COUNT ="showCount";
    public static final String APP_PRELOAD_FAIL ="fail";
    public static final String APP_EFFECT = "effect";
    /**
     * Resolves to the same column as APP_GAME_ENABLE; create lists only that constant, so the
     * table has exactly one column with this name.
     */
    public static final String APP_STUB_ENABLE = "enable";
    
    public AppStubFolderAppCacheTable() {
    }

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
        try {
            // The trailing index comments give each column's position in a SELECT * cursor, so
            // cursor.getInt(20) reads clickActionType. The effect column, at index 42, closes the
            // list with ')' instead of ','. SQLite does not enforce VARCHAR lengths, so text
            // longer than 20 or 50 characters is stored in full. INTEGER columns default to 0 when
            // an insert omits them, while VARCHAR columns default to NULL. Because the statement
            // uses IF NOT EXISTS, running it on an existing table changes nothing, even if that
            // table lacks newer columns.
            db.execSQL(new StringBuilder().append( "CREATE TABLE IF NOT EXISTS ").append( TABLE_NAME ).append('(')
            .append( _ID ).append( " INTEGER PRIMARY KEY AUTOINCREMENT" ).append( ',' )//0
            .append( APP_ID ).append( " VARCHAR(20)" ).append(',')//1
            .append( APP_SOURCE_TYPE ).append( " INTEGER default 0").append(',')//2
            .append( BANNER_PLATE ).append( " INTEGER default 0").append(',')//3
            .append( APP_COLUMN ).append( " INTEGER default 0").append(',')//4
            .append( APP_TYPE ).append( " VARCHAR(20)" ).append(',')//5
            .append( APP_CATEGORY1 ).append( " VARCHAR(20)" ).append(',')//6
            .append( APP_CATEGORY2 ).append( " VARCHAR(20)" ).append(',')//7
            .append( APP_NAME ).append( " VARCHAR(20)" ).append(',')//8
            .append( APP_DESCRIPTION ).append( " VARCHAR(50)" ).append(',')//9
            .append( APP_DEVELOPERS ).append( " VARCHAR(20)" ).append(',')//10
            .append( APP_PRICE ).append( " VARCHAR(20)" ).append(',')//11
            .append( APP_POINT ).append( " VARCHAR(20)" ).append(',')//12
            .append( APP_RATE ).append( " VARCHAR(20)" ).append(',')//13
            .append( APP_DOWNLOAD_COUNT ).append( " VARCHAR(20)" ).append(',')//14
            .append( APP_SIZE ).append( " VARCHAR(20)" ).append(',')//15
            .append( APP_ICON_URL ).append( " VARCHAR(20)" ).append(',')//16
            .append( APP_IMAGE_URL).append( " VARCHAR(20)" ).append(',')//17
            .append( APP_URL ).append( " VARCHAR(20)" ).append(',')//18
            .append( APP_GP_URL ).append( " VARCHAR(20)" ).append(',')//19
            .append( APP_CLICK_ACTION_TYPE ).append( " INTEGER default 0" ).append(',')//20
            .append( APP_DOWNLOAD_ACTION_TYPE ).append( " INTEGER default 0" ).append(',')//21
            .append( APP_PREVIEW_URL ).append( " VARCHAR(20)" ).append(',')//22
            .append( APP_ICON_PATH ).append( " VARCHAR(20)" ).append(',')//23
            .append( APP_IMAGE_PATH ).append( " VARCHAR(20)" ).append(',')//24
            .append( APP_PATH ).append( " VARCHAR(20)" ).append(',')//25
            .append( APP_PREVIEW_PATH ).append( " VARCHAR(20)" ).append(',')//26
            .append( APP_PACKAGENAME ).append( " VARCHAR(20)" ).append(',')//27
            .append( APP_VERSION ).append( " VARCHAR(20)" ).append(',')//28
            .append( APP_UPDATETIME ).append( " INTEGER default 0" ).append(',')//29
            .append( APP_REWARDPOINTS ).append( " INTEGER default 0" ).append(',')//30
            .append( APP_TRACKID ).append( " VARCHAR(20)" ).append(',')//31
            .append( APP_LOCALTIME ).append( " INTEGER default 0" ).append(',')//32
            .append( APP_SHORT_INTRO ).append( " VARCHAR(20)" ).append(',')//33
            .append( APP_AUDIO_URL ).append( " VARCHAR(20)" ).append(',')//34
            .append( APP_AUDIO_PATH).append( " VARCHAR(20)" ).append(',')//35
            .append( APP_VIDEO_URL ).append( " VARCHAR(20)" ).append(',')//36
            .append( APP_VIDEO_PATH).append( " VARCHAR(20)" ).append(',')//37
            .append( APP_GAME_ENABLE).append( " INTEGER default 0" ).append(',')//38
            .append( APP_SHOW_TIME).append( " VARCHAR(20)" ).append(',')//39
            .append( APP_SHOW_COUNT).append( " INTEGER default 0" ).append(',')//40
            .append( APP_PRELOAD_FAIL).append( " INTEGER default 0" ).append(',')//41
            .append( APP_EFFECT ).append( " INTEGER default 0" ).append(')').toString());
        } catch (SQLException e) {
            // android.database.SQLException is unchecked and is only printed here, so a failed
            // create returns normally and the caller is not told.
            e.printStackTrace();
        }
    }

    /**
     * Makes no change for any pair of versions, so a table created under an earlier schema keeps
     * its old columns after the version rises to 2.
     */
    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
    
}
