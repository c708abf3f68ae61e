/*
 * Thin typed wrappers over SharedPreferences that open the named file in private mode for each
 * call. The current theme version has its own accessors, fixed to the updater's own file and key,
 * and 0 there means no version is recorded. SendBroadcastToStore reads that value before it falls
 * back to the jar on disk.
 */
package com.milarix.LqServiceUpdater.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsUtil
{
    public static final String UPDATE_ADSDK_SUCCESS     = "adsdk_update_success";               //广告SDK更新成功

    public static final String UPDATE_THEME_SUCCESS     = "theme_update_success";               //主题数据更新成功

    public static final String LAST_CHECK_TIME          = "last_check_unpdate_time";            //最后检查更新时间

    /**
     * The preferences file that holds the current theme version.
     */
    public static final String UPDATER_SETTING          = "LqServiceUpdater";                   //updater自己的SharedPreferences

    public static final String CURRENT_THEME_VERSION    = "current_theme_version";              //用来记录当前theme的版本。

    public static final String ADSDK_SETTING            = "AdSDKSettings";                      //广告SDK的SharedPreferences

    /**
     * Each putValue overload writes one key with commit(), which blocks until the write finishes.
     * The boolean success result is ignored.
     */
    public static void putValue(Context context, String spName, String key, int value)
    {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();

        edit.putInt(key, value);
        edit.commit();
    }

    public static void putValue(Context context, String spName, String key, boolean value)
    {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();

        edit.putBoolean(key, value);
        edit.commit();
    }

    public static void putValue(Context context, String spName, String key, String value)
    {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();

        edit.putString(key, value);
        edit.commit();
    }

    public static void putValue(Context context, String spName, String key, long value)
    {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();

        edit.putLong(key, value);
        edit.commit();
    }

    /**
     * Each getValue overload returns def when the key is absent. SharedPreferences throws
     * ClassCastException if the key was stored with a different type.
     */
    public static int getValue(Context context, String spName, String key, int def)
    {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);

        int value = sp.getInt(key, def);

        return value;
    }

    public static boolean getValue(Context context, String spName, String key, boolean def)
    {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);

        boolean value = sp.getBoolean(key, def);

        return value;
    }

    public static String getValue(Context context, String spName, String key, String def)
    {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);

        String value = sp.getString(key, def);

        return value;
    }

    public static long getValue(Context context, String spName, String key, long def)
    {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);

        long value = sp.getLong(key, def);

        return value;
    }

    /**
     * Reads from the persisted preferences file despite the method name. A result of 0 means no
     * version has been stored.
     */
    public static int getThemeVersionInMemory(Context context)
    {
        SharedPreferences sp = context.getSharedPreferences(UPDATER_SETTING, Context.MODE_PRIVATE);

        int value = sp.getInt(CURRENT_THEME_VERSION, 0);

        return value;
    }

    /**
     * Writes synchronously, so a read made right afterwards sees the new value.
     */
    public static void setThemeVersionInMemory(Context context, int value)
    {
        SharedPreferences sp = context.getSharedPreferences(UPDATER_SETTING, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();

        edit.putInt(CURRENT_THEME_VERSION, value);
        edit.commit();
    }
}
