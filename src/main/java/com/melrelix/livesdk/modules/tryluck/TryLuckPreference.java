/*
 * Lazily created singleton over SettingsPreference that holds try-luck state: the enable flag,
 * whether the shortcut icon was created, the ad switch, and the times of the last resource and ad
 * fetches. Each accessor pair reads and writes one key constant.
 */
package com.melrelix.livesdk.modules.tryluck;

import com.melrelix.livesdk.commons.preference.SettingsPreference;

public class TryLuckPreference extends SettingsPreference {

    public static final String KEY_TRYLUCK_ENABLE = "tryluck_enable";

    public static final String KEY_ICON_CREATE = "icon_create";

    public static final String KEY_LAST_GET_LUCK_RESOURCE = "last_get_luck_resource";

    public static final String KEY_AD_SWITCH = "ad_switch";

    public static final String KEY_LAST_GET_AD_TIME = "last_get_ad_time";

    private static TryLuckPreference sInstance = null;

    private TryLuckPreference() {
    }

    public static TryLuckPreference getInstance() {
        if (sInstance == null) {
            sInstance = new TryLuckPreference();
        }

        return sInstance;
    }

    public void setTryLuckEnable(boolean enable) {
        setBooleanValue(KEY_TRYLUCK_ENABLE, enable);
    }

    public boolean isTryLuckEnable() {
        return getBooleanValue(KEY_TRYLUCK_ENABLE);
    }

    public void setIconCreate(boolean create) {
        setBooleanValue(KEY_ICON_CREATE, create);
    }

    /**
     * TryLuckManager reads this in init and before each shortcut attempt. It becomes true only
     * after the shortcut broadcast has been sent.
     */
    public boolean getIconCreate() {
        return getBooleanValue(KEY_ICON_CREATE);
    }

    public void setLastGetLuckResource(long time) {
        setLongValue(KEY_LAST_GET_LUCK_RESOURCE, time);
    }

    /**
     * showOneResource subtracts this from the current time and refreshes when the gap is at least
     * 1 800 000 ms.
     */
    public long getLastGetLuckResource() {
        return getLongValue(KEY_LAST_GET_LUCK_RESOURCE);
    }

    public boolean getAdSwitch() {
        return getBooleanValue(KEY_AD_SWITCH);
    }

    /**
     * TryLuckModule.onAppFirstInit sets this to true.
     */
    public void setAdSwitch(boolean enable) {
        setBooleanValue(KEY_AD_SWITCH, enable);
    }

    public long getLastGetAdTime() {
        return getLongValue(KEY_LAST_GET_AD_TIME);
    }

    public void setLastGetAdTime(long time) {
        setLongValue(KEY_LAST_GET_AD_TIME, time);
    }
}
