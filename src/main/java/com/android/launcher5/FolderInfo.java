package com.android.launcher5;

import java.util.ArrayList;

/**
 * A folder on the workspace or in the hotseat, and the shortcuts it holds.
 */
public class FolderInfo extends ItemInfo {

    interface FolderListener {
        void onAdd(ShortcutInfo item);

        void onRemove(ShortcutInfo item);
    }

    private final ArrayList<ShortcutInfo> contents = new ArrayList<ShortcutInfo>();
    private final ArrayList<FolderListener> listeners = new ArrayList<FolderListener>();

    public FolderInfo() {
        itemType = LauncherSettings.Favorites.ITEM_TYPE_FOLDER;
    }

    public ArrayList<ShortcutInfo> getContents() {
        return contents;
    }

    public void add(ShortcutInfo item) {
        contents.add(item);
        for (FolderListener listener : listeners) {
            listener.onAdd(item);
        }
    }

    public void remove(ShortcutInfo item) {
        contents.remove(item);
        for (FolderListener listener : listeners) {
            listener.onRemove(item);
        }
    }

    void addListener(FolderListener listener) {
        listeners.add(listener);
    }

    public void clearListener() {
        listeners.clear();
    }
}
