/*
 * Stores the status bar and navigation bar heights as ints in the default SharedPreferences and
 * reads them back; the getters return 0 when the context is null or no value was stored. The
 * status bar getter can also be limited to a minimum SDK level. isNonDrawerLauncher returns true
 * for any context.
 */
package com.milarix.launcher5.desktopsetting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

public class OLLauncherConfigManager {

    public static final int ORIENTATION_PORTRAIT = 1;
    public static final int ORIENTATION_USER = 2;

    /** 状态栏高度Key */
    private static String CONFIG_KEY_STATUS_BAR_HEIGHT = "status_bar_height";

    /** 虚拟键高度Key */
    private static String CONFIG_KEY_NAVIGATION_BAR_HEIGHT = "navigation_bar_height";

    public static void setMarginStatusBarHeight(Context context, int statusBarHeight) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(CONFIG_KEY_STATUS_BAR_HEIGHT, statusBarHeight);
        // commit writes synchronously and blocks until the value is saved.
        editor.commit();
    }

    /**
     * 获取状态栏高度
     * 
     * @param context
     * @param constraintSdkNum
     *            限制SDK版本，若不进行限制，传-1
     * @return
     */
    public static int getMarginStatusBarHeight(Context context, int constraintSdkNum) {
        int marginStatusBarHeight = 0;

        // With constraintSdkNum 21 on an SDK 19 device, the preference is not read and 0 is
        // returned; passing -1 skips the version check.
        if (context != null && (constraintSdkNum == -1 || Build.VERSION.SDK_INT >= constraintSdkNum)) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            marginStatusBarHeight = sp.getInt(CONFIG_KEY_STATUS_BAR_HEIGHT, 0);
        }

        return marginStatusBarHeight;
    }

    public static void setMarginNavigationBarHeight(Context context, int statusBarHeight) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        // The parameter is named statusBarHeight, but the value is stored under the navigation bar
        // key.
        editor.putInt(CONFIG_KEY_NAVIGATION_BAR_HEIGHT, statusBarHeight);
        editor.commit();
    }
    
    /**
     * 获取虚拟键高度
     * 
     * @param context
     * @return
     */
    public static int getMarginNavigationHeight(Context context) {
        int marginStatusBarHeight = 0;

        if(context != null){
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            marginStatusBarHeight = sp.getInt(CONFIG_KEY_NAVIGATION_BAR_HEIGHT, 0);
        }

        return marginStatusBarHeight;
    }

    public static boolean isNonDrawerLauncher(Context context) {
        return true;
    }

}
