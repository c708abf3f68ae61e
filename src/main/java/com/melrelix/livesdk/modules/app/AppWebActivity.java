/*
 * Shows a WebView that loads one fixed page when created, with zoom, JavaScript, DOM storage and
 * geolocation on; the back key steps back through its page history before leaving the activity.
 */
package com.melrelix.livesdk.modules.app;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melrelix.livesdk.commons.ui.base.BaseActvity;
import com.melrelix.livesdk.utils.ViewField;

public class AppWebActivity extends BaseActvity{

    @ViewField(resourceName = "wb_view")
    private WebView mWebView;
    @Override
    public String getContentViewLayoutName() {
        return "nq_app_web_activity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting a WebViewClient keeps link navigation inside this WebView instead of passing
        // each URL to another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient());
        WebSettings settings = mWebView.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // A wide viewport together with overview mode lays the page out at its own width and zooms
        // out so it fits the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSavePassword(true);
        settings.setSaveFormData(true);
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        // Geolocation data is stored under the app's private files directory.
        settings.setGeolocationDatabasePath(getFilesDir() + "/databases/");
        settings.setDomStorageEnabled(true);
        mWebView.loadUrl("https://www.rayjump.com/?s=YOUR_RAYJUMP_KEY&appId=YOUR_RAYJUMP_APP_ID");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the WebView has history, back goes to the previous page and returning true
        // consumes the key; otherwise the default handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
