/*
 * Process-wide singleton built on SettingsPreference. The time of the last download check is
 * persisted through the inherited long accessors. The two comma-separated id strings are kept only
 * in fields of this instance, so they are empty again after the process restarts.
 */
package com.melrelix.livesdk.commons.mydownloadmanager;

import com.melrelix.livesdk.commons.preference.SettingsPreference;

public class DownloadPreferences extends SettingsPreference {
    
    private static DownloadPreferences instance = null;
    
    private String ids = "";
    private String appIds = "";
    
    private DownloadPreferences() {

    }
    
    public static DownloadPreferences getInstance() {
        if (instance == null) {
            instance = new DownloadPreferences();
        }
        return instance;
    }
    
    public long getLastCheckTime() {
        return getLongValue("last_check_download");
    }

    public void setLastCheckTime(long time) {
        setLongValue("last_check_download", time);
    }
    
    public String[] getIdArray() {
        // String.split drops trailing empty entries, so "a,b," gives {"a","b"}, while "a,,b" keeps
        // the empty middle entry.
        return ids != null ? ids.split(",") : null;
    }
    
    /**
     * Synchronized with getAppIds and setAppIds, so this call and setAppIds never run at the same
     * time on this instance.
     */
    public synchronized String[] getAppIdArray() {
        return appIds != null ? appIds.split(",") : null;
    }
    
    public String getIds() {
        return ids;
    }
    
    public void setIds(String ids) {
        this.ids = ids;
    }
    
    public synchronized String getAppIds() {
        return appIds;
    }
    
    public synchronized void setAppIds(String appIds) {
        this.appIds = appIds;
    }
    
}
