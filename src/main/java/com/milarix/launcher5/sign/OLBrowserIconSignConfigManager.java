/*
 * Persists one browser Intent in default shared preferences as a URI string and parses it back,
 * returning null when nothing is stored or parsing fails.
 */
package com.milarix.launcher5.sign;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import java.net.URISyntaxException;

/**
 * 标记管理
 *
 */
public class OLBrowserIconSignConfigManager {

    private static final String CONFIG_KEY_APP_SIGN_ICON_BROWSER = "app_sign_browser";

    /**
     * 设置浏览器标识信息
     * @param c 上下文环境
     * @param intent 浏览器的intent
     */
    public static void setAppSignBrowser(Context c, Intent intent) {
        // toURI produces a string that Intent.parseUri with flags 0 reads back.
        String intentString = intent.toURI();
        // commit() writes synchronously, and its success flag is ignored.
        PreferenceManager.getDefaultSharedPreferences(c).edit()
                .putString(CONFIG_KEY_APP_SIGN_ICON_BROWSER, intentString).commit();
    }

    /**
     * 获取浏览器标识信息
     * @param c 上下文环境
     */
    public static Intent getAppSignBrowser(Context c) {
        try {
            String signBrowser = PreferenceManager.getDefaultSharedPreferences(c).getString(
                    CONFIG_KEY_APP_SIGN_ICON_BROWSER, "");
            // The empty default means nothing has been stored.
            if (!signBrowser.equals("")) {
                Intent intent = Intent.parseUri(signBrowser, 0);

                return intent;
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
