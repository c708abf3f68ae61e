package com.android.launcher5;

import android.content.ContentValues;

/**
 * An item of the home screen: where it sits and what kind it is.
 */
public class ItemInfo {

    public static final int NO_ID = -1;

    public long id = NO_ID;

    /** One of LauncherSettings.Favorites.ITEM_TYPE_*. */
    public int itemType;

    /** CONTAINER_DESKTOP, CONTAINER_HOTSEAT or the id of the folder holding it. */
    public long container = NO_ID;

    public long screenId = -1;

    public int cellX = -1;
    public int cellY = -1;

    int spanX = 1;
    int spanY = 1;

    public CharSequence title;

    public ItemInfo() {
    }

    void onAddToDatabase(ContentValues values) {
        values.put(LauncherSettings.Favorites.ITEM_TYPE, itemType);
        values.put(LauncherSettings.Favorites.CONTAINER, container);
        values.put(LauncherSettings.Favorites.SCREEN, screenId);
        values.put(LauncherSettings.Favorites.CELLX, cellX);
        values.put(LauncherSettings.Favorites.CELLY, cellY);
        values.put(LauncherSettings.Favorites.SPANX, spanX);
        values.put(LauncherSettings.Favorites.SPANY, spanY);
        values.put(LauncherSettings.Favorites.TITLE, title != null ? title.toString() : null);
    }
}
