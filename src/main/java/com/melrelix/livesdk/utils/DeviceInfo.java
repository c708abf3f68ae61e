/*
 * Gathers device and locale details and resolves which server host and URL to use. Telephony
 * identifiers fall back to a fixed string of zeros when they are unavailable. The server region
 * stored in SettingsCache under "serverregion" picks one of the two EnvInfo endpoints. The
 * external storage path is looked up once, kept in a static field, and also written to
 * SettingsCache so getCachedSdcardPath can read the saved value without querying Environment.
 */
package com.melrelix.livesdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.melrelix.livesdk.commons.info.EnvInfo;

import java.util.Locale;

/**
 * 用来收集客户端设备信息
 */
public class DeviceInfo {

    /**
     * Process-wide cache for getSdcardPath; it stays null until external storage is first seen
     * mounted, so earlier calls keep retrying the lookup.
     */
    private static String sdcardPath = null;

    /**
     * 获取手机的IMEI号码
     *
     * @return 没有获取到imei则使用15个0填充
     */
    public static String getImei(Context context) {
        TelephonyManager mTelephonyMgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imei = mTelephonyMgr.getDeviceId();
        if (TextUtils.isEmpty(imei)) {
            imei = "000000000000000";
        }
        return imei;
    }

    /**
     * @return 手机的IMSI号码,没有获取到imsi则使用15个0填充
     */
    public static String getImsi(Context context) {
        TelephonyManager mTelephonyMgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = mTelephonyMgr.getSubscriberId();
        if (TextUtils.isEmpty(imsi)) {
            imsi = "000000000000000";
        }
        return imsi;
    }

    /**
     * 获取语言.
     * <p/>
     * 如果返回值为31：表示语言为中文，否则返回1
     */
    public static String getLanguageCode() {
        Locale locale = Locale.getDefault();
        String languageCode = locale.getLanguage();
        String languageId = "1";
        // Only "zh" changes the result; "en" and every other language give "1".
        if (languageCode.equals("en")) {
            languageId = "1";
        } else if (languageCode.equals("zh")) {
            languageId = "31";
        } else {
            languageId = "1";
        }
        return languageId;
    }

    /**
     * @return 国家代码，如 CN
     */
    public static String getCountryCode() {
        Locale locale = Locale.getDefault();
        String countryCode = locale.getCountry();
        return countryCode;
    }

    /**
     * 网络是否可用。
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager mConnectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = mConnectivity.getActiveNetworkInfo();
        // Any reported active network counts as available; its connected state is not checked.
        return info != null;
    }

    /**
     * 获取服务器区域
     */
    public static int getServerRegion(Context context) {
        SettingsCache  sharedPreferences=SettingsCache.getInstance(context);
        return sharedPreferences.getInt("serverregion");

    }

    /**
     * 根据服务器分区，获取域名
     */
    public static String getServerHost(Context context) {
        int serverRegion = getServerRegion(context);
        // A stored region of 0 selects the region-0 host, and every other value selects the
        // region-1 host.
        return serverRegion == 0 ? EnvInfo.serverHostRegion0 : EnvInfo.serverHostRegion1;
    }

    /**
     * 根据服务器分区，获取访问url
     */
    public static String getServerUrl(Context context) {
        int serverRegion = getServerRegion(context);
        return serverRegion == 0 ? EnvInfo.serverUrlRegion0 : EnvInfo.serverUrlRegion1;
    }

    public static boolean hasSdcardPath(Context context) {
        return !StringUtils.isEmpty(getSdcardPath(context));
    }

    public static String getSdcardPath(Context context) {
        // Only the first successful lookup is cached; while storage is unmounted the field stays
        // null and nothing is persisted.
        if (sdcardPath == null) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                sdcardPath = Environment.getExternalStorageDirectory().toString();
            }
            if (sdcardPath != null) {
                // Persisted so that getCachedSdcardPath can return the path later.
                SettingsCache.getInstance(context).setString(
                        "sdcard_path", sdcardPath);
            }
        }
        return sdcardPath;
    }

    public static String getCachedSdcardPath(Context context) {
        SettingsCache sp = SettingsCache.getInstance(context);
        String path = sp.getString("sdcard_path");
        // An empty stored string becomes null, so callers only need to test for null.
        if (path == null || TextUtils.isEmpty(path)) {
            path = null;
        }
        return path;
    }
}
