package com.android.launcher5;

import android.net.Uri;

/**
 * Columns and values of the launcher's favorites table.
 */
public class LauncherSettings {

    public static final class Favorites {
        public static final String TABLE_NAME = "favorites";

        /**
         * Built on LauncherProvider.AUTHORITY; ids returned by insert are appended to this uri.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + LauncherProvider.AUTHORITY
                + "/" + TABLE_NAME);

        public static final String _ID = "_id";
        public static final String TITLE = "title";
        /** The launch intent, written with Intent.toUri(0). */
        public static final String INTENT = "intent";
        /**
         * Holds one of the CONTAINER_ values below or a folder row's _id.
         */
        public static final String CONTAINER = "container";
        public static final String SCREEN = "screen";
        public static final String CELLX = "cellX";
        public static final String CELLY = "cellY";
        public static final String SPANX = "spanX";
        public static final String SPANY = "spanY";
        public static final String ITEM_TYPE = "itemType";
        /** An app widget's bound id and its provider, written with ComponentName.flattenToString(). */
        public static final String APPWIDGET_ID = "appWidgetId";
        public static final String APPWIDGET_PROVIDER = "appWidgetProvider";

        /**
         * Negative, so they never equal the positive row ids SQLite assigns to folders.
         */
        public static final int CONTAINER_DESKTOP = -100;
        public static final int CONTAINER_HOTSEAT = -101;

        /**
         * These values are stored in the itemType column; changing one leaves existing rows with
         * the old meaning.
         */
        public static final int ITEM_TYPE_APPLICATION = 0;
        public static final int ITEM_TYPE_SHORTCUT = 1;
        public static final int ITEM_TYPE_FOLDER = 2;
        public static final int ITEM_TYPE_APPWIDGET = 4;
        /** The store's game folder (OLGameFolderInfo). */
        public static final int ITEM_TYPE_GAME_FOLDER = 1020;
    }
}
