/*
 * Decides whether to fetch the stub folder list again. It does so only when the enable flag is
 * set, a network is available, and the time since the stored last fetch reaches the Wi-Fi or
 * non-Wi-Fi interval.
 */
package com.melrelix.livesdk.modules.appstubfolder;

import android.content.Context;

import com.melrelix.livesdk.commons.AppContext;
import com.melrelix.livesdk.commons.system.SystemInfoFactory;
import com.melrelix.livesdk.utils.DeviceInfo;
import com.melrelix.livesdk.utils.NetworkUtils;

public class AppStubFolderPolicy {
    public static boolean needUpdateAppStubFolder() {
        AppStubFolderPreference preference = AppStubFolderPreference.getInstance();
        long now = SystemInfoFactory.getInstance().getCurrentTime();
        long lastVfTime = preference.getLongValue("last_get_stub_folder_time");
        // The stored intervals are in minutes, so multiplying by 60000 gives milliseconds; for
        // example, 30 becomes 1800000.
        long vf_freq_wifi = preference.getStubFolderFreqWifiInMinutes() * 60000L;
        long vf_freq_3g = preference.getStubFolderFreq3GInMinutes() * 60000L;
        // These are the fallbacks used when a stored interval is zero, and both products stay
        // within int range.
        final long ONE_WEEK = 7 * 24 * 60 * 60 * 1000;
        final long TWO_DAY = 2 * 24 * 60 * 60 * 1000;

        Context mContext = AppContext.getContext();
        
        if(preference.getBooleanValue("stub_folder_enable")){
            if (DeviceInfo.isNetworkAvailable(mContext)) {
                boolean wifi = NetworkUtils.isWifi(mContext);
                // wifi环境
                if (wifi) {
                    // Taking the absolute difference also treats a last-fetch time later than now
                    // as elapsed time.
                    long dva = Math.abs(now - lastVfTime);
                    if (vf_freq_wifi == 0) {
                        vf_freq_wifi = TWO_DAY;
                    }
                    return dva >= vf_freq_wifi ? true : false;
                } else {
                    // 3g环境
                    long dva = Math.abs(now - lastVfTime);
                    if (vf_freq_3g == 0) {
                        vf_freq_3g = ONE_WEEK;
                    }
                    return dva >= vf_freq_3g ? true : false;
                }
            }        
        }
            
        // This is reached when the flag is off or no network is available.
        return false;
    }

}
