package com.android.launcher5;

import android.content.ComponentName;

/**
 * An installed app's launcher activity, as the app list knows it.
 */
public class AppInfo extends ItemInfo {

    /**
     * The activity launched; makeShortcut() hands it, with the title, to the workspace item.
     */
    private final ComponentName componentName;

    AppInfo(ComponentName componentName, CharSequence title) {
        this.componentName = componentName;
        this.title = title;
        itemType = LauncherSettings.Favorites.ITEM_TYPE_APPLICATION;
    }

    public ComponentName getComponentName() {
        return componentName;
    }

    /** The workspace item that launches this app. */
    ShortcutInfo makeShortcut() {
        return new ShortcutInfo(componentName, title);
    }
}
