/*
 * Appends device details to the shared other-info string in UserInfoFactory as extra query-style
 * parameters, and reads the Android ID. Both appends run asynchronously, so the string may not
 * hold them yet when the call returns.
 */
package com.melrelix.livesdk.commons.net;

import android.content.Context;
import android.provider.Settings;
import android.webkit.WebView;

import com.melrelix.livesdk.commons.AppContext;

import java.net.URLEncoder;

public class NetRequestExtras {
    public static void appendAdvertisingId() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The advertising ID is fetched on a new thread of its own, and whatever it
                // returns is appended as &adv_id=.
                String adv_id = AdvertisingIdHelper.getAdvertisingId(AppContext.getContext());
                String otherInfo = UserInfoFactory.getOtherInfo();
                UserInfoFactory.setOtherInfo(otherInfo + "&adv_id=" + adv_id);
            }
        }).start();
    }

    public static void appendUserAgent(final Context context) {
        AppContext.post(new Runnable() {
            @Override
            public void run() {
                String otherInfo = UserInfoFactory.getOtherInfo();
                try {
                    WebView wv = new WebView(context);
                    // The WebView default user agent is URL-encoded as UTF-8 before being appended
                    // as &ua=; on any exception the string is left unchanged.
                    String ua = URLEncoder.encode(wv.getSettings().getUserAgentString(), "UTF-8");
                    UserInfoFactory.setOtherInfo(otherInfo + "&ua=" + ua);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static String getAndroidId() {
        Context context = AppContext.getContext();
        return Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    }

}
