package com.android.launcher5;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * An item that launches an activity: an app on the workspace, in the hotseat or in a folder.
 */
public class ShortcutInfo extends ItemInfo {

    /** The intent started when the item is tapped. */
    public Intent intent;

    /** The icon is the item's own (a dash folder's), not the one of an app its intent names. */
    public boolean customIcon;

    public ShortcutInfo() {
        // Items made this way default to a plain shortcut; the other constructor marks an
        // installed app.
        itemType = LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT;
    }

    /** A shortcut to the launcher activity of an installed app. */
    ShortcutInfo(ComponentName componentName, CharSequence title) {
        itemType = LauncherSettings.Favorites.ITEM_TYPE_APPLICATION;
        this.title = title;
        setComponentName(componentName);
    }

    public void setComponentName(ComponentName componentName) {
        intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(componentName);
        // Started as its own task, and an existing task is reset and brought forward, as when an
        // app is opened from the launcher.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }

    public ComponentName getComponentName() {
        // Null when the item has no intent yet.
        return intent != null ? intent.getComponent() : null;
    }

    public Bitmap getIcon(IconCache iconCache) {
        return iconCache.getIcon(intent);
    }

    @Override
    void onAddToDatabase(ContentValues values) {
        super.onAddToDatabase(values);
        // The intent is stored as its URI string; an item without one stores null.
        values.put(LauncherSettings.Favorites.INTENT, intent != null ? intent.toUri(0) : null);
    }
}
