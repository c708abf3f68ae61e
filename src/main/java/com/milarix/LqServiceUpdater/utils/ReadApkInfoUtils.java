/*
 * Reads integer meta-data from an APK or jar archive on disk through the package manager, without
 * installing it. A value of 0 stands for missing, unreadable or zero, and the theme-service
 * version uses a fallback in that case.
 */
package com.milarix.LqServiceUpdater.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class ReadApkInfoUtils
{
    public static final String KEY_CHANNEL_ID           = "milarix_channel_id";
    public static final String KEY_THEME_SERVICE_VERSION= "milarix_theme_service_version";
    public static final String KEY_EDITION_ID           = "milarix_edition_id";

    /**
     * Bundle.getInt gives 0 for a missing key or a non-integer value. Together with the catch-all,
     * this makes 0 the single "not found" result.
     */
    public static int getApkIntMetaData(String strApk, String key, Context context)
    {
        int result = 0;
        try
        {
            PackageInfo info = context
                    .getPackageManager()
                    .getPackageArchiveInfo(strApk,
                            PackageManager.GET_META_DATA);
            if (info != null)
            {
                ApplicationInfo appInfo = info.applicationInfo;
                if (appInfo != null
                        && appInfo.metaData != null)
                {
                    int value = appInfo.metaData.getInt(key);
                    if (value != 0)
                    {
                        result = value;
                    }
                }
            }
        } catch (Exception e)
        {
            // Any failure, such as an unparsable archive, is only logged, and the result stays 0.
            Log.i("LqServiceUpdater", e.toString());
        }

        return result;
    }

    public static int getThemeServiceVersion(String strApk, Context context)
    {
        int themeServiceVersion = getApkIntMetaData(strApk, KEY_THEME_SERVICE_VERSION, context);

        // If the archive lacks the key, the default is 1000, so this never returns 0.
        return (themeServiceVersion != 0) ? themeServiceVersion : 1000;
    }
}
