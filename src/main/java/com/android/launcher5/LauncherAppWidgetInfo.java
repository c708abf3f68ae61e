package com.android.launcher5;

import android.content.ComponentName;
import android.content.ContentValues;

/**
 * An app widget on the home screen: its bound id and its provider.
 */
public class LauncherAppWidgetInfo extends ItemInfo {

    public int appWidgetId;

    public ComponentName providerName;

    /**
     * The item type is fixed here, so the row this item writes is always an app widget row.
     */
    LauncherAppWidgetInfo(int appWidgetId, ComponentName providerName) {
        itemType = LauncherSettings.Favorites.ITEM_TYPE_APPWIDGET;
        this.appWidgetId = appWidgetId;
        this.providerName = providerName;
    }

    @Override
    void onAddToDatabase(ContentValues values) {
        super.onAddToDatabase(values);
        values.put(LauncherSettings.Favorites.APPWIDGET_ID, appWidgetId);
        // Stored flattened, and read back with ComponentName.unflattenFromString. A null provider
        // throws here.
        values.put(LauncherSettings.Favorites.APPWIDGET_PROVIDER, providerName.flattenToString());
    }
}
