/*
 * Wraps the preference store named "LiveSDKSettings" in one shared instance that offers typed
 * getters and setters for string, boolean, long and int values. The first call to getInstance
 * creates the instance and fixes its context, and every later call returns that same object.
 * Setters skip null or empty keys, while getters pass the key straight to the store.
 */
package com.melrelix.livesdk.utils;

import android.content.Context;

import com.melrelix.livesdk.commons.preference.PreferenceFactory;
import com.melrelix.livesdk.commons.preference.PreferenceStore;

public class SettingsCache {

    private static SettingsCache instance;

    private Context context;
    private PreferenceStore preferences;
    
    public static final String[] STORE_LOCKER_CACHE_TIME_KEYS = {"store_locker_list_cache_time0","store_locker_list_cache_time1"};

    private SettingsCache(Context context) {
        this.context = context;
        preferences = PreferenceFactory.getPreference("LiveSDKSettings");
    }

    public static SettingsCache getInstance(Context context) {
        // Only the context passed on the first call is kept; the arguments of later calls are
        // ignored.
        if (instance == null) {
            instance = new SettingsCache(context);
        }
        return instance;
    }

    /**
     * 获取设置
     */
    public String getString(String key) {
        return preferences.getStringValue(key);
    }

    /**
     * 保存设置
     */
    public void setString(String key, String value) {
        // A null or empty key is dropped without writing anything and without raising an error,
        // and every setter here applies the same check.
        if (!StringUtils.isEmpty(key)) {
            preferences.setStringValue(key, value);
        }
    }
    
    /**
     * 获取设置
     */
    public boolean getBoolean(String key) {
        return preferences.getBooleanValue(key);
    }

    /**
     * 保存设置
     */
    public void setBoolean(String key, boolean value) {
        if(!StringUtils.isEmpty(key)) {
            preferences.setBooleanValue(key, value);
        }
    }
    
    public long getLong(String key) {
        return preferences.getLongValue(key);
    }
    
    public void setLong(String key, long value) {
        if(!StringUtils.isEmpty(key)) {
            preferences.setLongValue(key, value);
        }
    }
    
    public int getInt(String key) {
        return preferences.getIntValue(key);
    }
    
    public void setInt(String key, int value) {
        if(!StringUtils.isEmpty(key)) {
            preferences.setIntValue(key, value);
        }
    }
}
