package com.android.launcher5;

import java.util.ArrayList;

/**
 * A folder on the workspace or in the hotseat, and the shortcuts it holds. Its icon and its open
 * view listen to its changes.
 */
public class FolderInfo extends ItemInfo {

    /** Whether the folder is open. */
    boolean opened;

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
        for (FolderListener listener : new ArrayList<FolderListener>(listeners)) {
            listener.onAdd(item);
        }
    }

    public void remove(ShortcutInfo item) {
        if (contents.remove(item)) {
            for (FolderListener listener : new ArrayList<FolderListener>(listeners)) {
                listener.onRemove(item);
            }
        }
    }

    void addListener(FolderListener listener) {
        listeners.add(listener);
    }

    /** Drops the listeners, e.g. of an icon that leaves the pages. */
    public void clearListener() {
        listeners.clear();
    }

    interface FolderListener {
        void onAdd(ShortcutInfo item);

        void onRemove(ShortcutInfo item);
    }
}
