/*
 * Default SystemInfo backed by the platform: time comes from System.currentTimeMillis, and each
 * network query fetches ConnectivityManager from the stored context anew.
 */
package com.melrelix.livesdk.commons.system;

import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class SystemInfoImpl implements SystemInfo {
    private Context context;
    private NotificationManager notificationManager;
    public SystemInfoImpl(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    }

    @Override
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    @Override
    public long getCurrentTime() {
        // Returns the same value as currentTimeMillis.
        return currentTimeMillis();
    }

    @Override
    public NetworkInfo getActiveNetworkInfo() {
        NetworkInfo info = null;
        ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, so callers must handle
        // null.
        if (connectivity != null) {
            info = connectivity.getActiveNetworkInfo();
        }
        return info;
    }

    @Override
    public Integer getNetworkType() {
        // Stays null when there is no connectivity service or no active network; otherwise it
        // holds a ConnectivityManager type constant such as TYPE_WIFI.
        Integer networkType = null;
        ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                networkType = info.getType();
            }
        }
        return networkType;
    }
}
