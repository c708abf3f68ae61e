/*
 * Stand-in for the desktop settings screen, holding only what the built code takes from it: its
 * ClearUpMode, read and written by OLOpenConfigManager. The screen itself
 * (src/main/java/com/milarix/launcher5/desktopsetting/OLDesktopSettingActivity.java) stays out of
 * the build until the store SDK facade it calls, OLNQSDKLiveAdapter, compiles; then this file goes.
 * It lies outside its package's folder because pom.xml's exclude of the screen's path would leave
 * it out too.
 */
package com.milarix.launcher5.desktopsetting;

public class OLDesktopSettingActivity {

    /** How the desktop is arranged on a reload: apps in category folders, or one by one. */
    public enum ClearUpMode {
        Folder_mode, Normal_mode
    }
}
