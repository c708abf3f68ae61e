/*
 * Returns the SystemInfo to use: the injected one when set, otherwise a default SystemInfoImpl
 * created on the first call and reused afterwards.
 */
package com.melrelix.livesdk.commons.system;

import android.content.Context;

import com.melrelix.livesdk.commons.AppContext;

public class SystemInfoFactory {
    private static SystemInfo injectedInfo;
    private static SystemInfo defaultInfo;

    public static SystemInfo getInstance() {
        return getInstance(AppContext.getContext());
    }

    public static SystemInfo getInstance(Context context) {
        if (injectedInfo == null) {
            // The context only matters when the default is first created; later calls ignore the
            // one passed in.
            if (defaultInfo == null) {
                defaultInfo = new SystemInfoImpl(context);
            }

            return defaultInfo;
        } else {
            return injectedInfo;
        }
    }
}
