package com.milarix.launcher.stub;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

/**
 * Stand-in for the apps a phone ships with: puts their launcher activities into Robolectric's
 * package manager, as the device's own apps would be, so the home screen has apps to show.
 */
public class DeviceApps {

    /** Package, launcher activity and name of each app. */
    private static final String[][] APPS = {
            { "com.android.dialer", "com.android.dialer.DialtactsActivity", "Phone" },
            { "com.android.contacts", "com.android.contacts.activities.PeopleActivity", "Contacts" },
            { "com.android.mms", "com.android.mms.ui.ConversationList", "Messaging" },
            { "com.android.browser", "com.android.browser.BrowserActivity", "Browser" },
            { "com.android.settings", "com.android.settings.Settings", "Settings" },
            { "com.android.camera2", "com.android.camera.CameraLauncher", "Camera" },
            { "com.android.gallery3d", "com.android.gallery3d.app.GalleryActivity", "Gallery" },
            { "com.android.calendar", "com.android.calendar.AllInOneActivity", "Calendar" },
            { "com.android.deskclock", "com.android.deskclock.DeskClock", "Clock" },
            { "com.android.calculator2", "com.android.calculator2.Calculator", "Calculator" },
            { "com.android.email", "com.android.email.activity.Welcome", "Email" },
            { "com.android.music", "com.android.music.MusicBrowserActivity", "Music" },
    };

    public static void install(PackageManager pm) {
        for (String[] app : APPS) {
            installLauncherApp(pm, app[0], app[1], app[2]);
        }
    }

    /** Installs an app whose activity answers the launcher's MAIN/LAUNCHER query. */
    public static void installLauncherApp(PackageManager pm, String pkg, String cls, String label) {
        ComponentName component = new ComponentName(pkg, cls);
        ActivityInfo activity = shadowOf(pm).addActivityIfNotPresent(component);
        activity.exported = true;
        activity.enabled = true;
        activity.nonLocalizedLabel = label;
        shadowOf(pm).addOrUpdateActivity(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(component, filter);
    }

    /** Removes an app installed by installLauncherApp. */
    public static void uninstallLauncherApp(PackageManager pm, String pkg, String cls) {
        shadowOf(pm).clearIntentFilterForActivity(new ComponentName(pkg, cls));
        shadowOf(pm).removePackage(pkg);
    }
}
