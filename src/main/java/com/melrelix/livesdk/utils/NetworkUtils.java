/*
 * Reduces the device's connection state, read through SystemInfoFactory, to one of three labels:
 * no connection, Wi-Fi, or anything else.
 */
package com.melrelix.livesdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melrelix.livesdk.commons.system.SystemInfoFactory;

public class NetworkUtils {

    /**
     * 网络是否联接
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo ni = SystemInfoFactory.getInstance(context).getActiveNetworkInfo();
        if (ni != null && ni.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isWifi(Context context) {
        Integer networkType = SystemInfoFactory.getInstance(context).getNetworkType();
        // A null network type counts as not Wi-Fi.
        return networkType != null && networkType.intValue() == ConnectivityManager.TYPE_WIFI;
    }

    public static String getNetworkType(Context context) {
        // Connectivity is checked first, so any connected type other than Wi-Fi, including a null
        // type, yields "gprs".
        if (!isNetworkConnected(context)) {
            return "nonetwork";
        }

        if (isWifi(context)) {
            return "wifi";
        } else {
            return "gprs";
        }
    }
}
