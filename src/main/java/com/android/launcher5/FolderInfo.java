package com.android.launcher5;

import java.util.ArrayList;

/**
 * A folder on the workspace or in the hotseat, and the shortcuts it holds.
 */
public class FolderInfo extends ItemInfo {

    private final ArrayList<ShortcutInfo> contents = new ArrayList<ShortcutInfo>();

    public FolderInfo() {
        itemType = LauncherSettings.Favorites.ITEM_TYPE_FOLDER;
    }

    public ArrayList<ShortcutInfo> getContents() {
        return contents;
    }
}
