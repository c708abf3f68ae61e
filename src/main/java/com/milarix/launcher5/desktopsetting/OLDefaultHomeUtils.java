package com.milarix.launcher5.desktopsetting;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 默认桌面：查询和清除首选HOME
 */
public class OLDefaultHomeUtils {

    /**
     * True when one of this app's activities is the preferred HOME.
     */
    public static boolean hasMeBeenChosen(Context context) {
        List<IntentFilter> filters = new ArrayList<IntentFilter>();
        List<ComponentName> activities = new ArrayList<ComponentName>();
        context.getPackageManager().getPreferredActivities(filters, activities, context.getPackageName());
        for (IntentFilter filter : filters) {
            if (filter.hasCategory(Intent.CATEGORY_HOME)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A new HOME activity (MockHome) voids the preferred HOME; starting HOME then lets the user
     * pick one, after which MockHome is hidden again.
     */
    public static void clearDefaultLauncher(Context context) {
        PackageManager pm = context.getPackageManager();
        ComponentName mockHome = new ComponentName(context, MockHome.class);
        pm.setComponentEnabledSetting(mockHome, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(home);

        pm.setComponentEnabledSetting(mockHome, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                PackageManager.DONT_KILL_APP);
    }
}
