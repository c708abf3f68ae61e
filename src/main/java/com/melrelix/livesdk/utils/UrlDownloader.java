/*
 * Downloads a URL to a local file through HttpURLConnection and reports whether StreamUtil saved
 * the body.
 */
package com.melrelix.livesdk.utils;

import android.text.TextUtils;

import com.melrelix.livesdk.commons.log.Log2;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UrlDownloader {

    public static boolean downloadFile(String url, String outfile) {
    	boolean success = false;
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        InputStream in = null;
        HttpURLConnection connection = null;
        try {
            URL Url = new URL(url);
            connection = (HttpURLConnection) Url.openConnection();
            // Connecting and each read may each block for up to 10 seconds before timing out.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setInstanceFollowRedirects(true);
            // Only status 200 is saved. Any other status returns false without writing the file.
            if (connection.getResponseCode() == 200) {
                in = connection.getInputStream();
                success = StreamUtil.saveStream(outfile, in);
            }
        } catch (Exception e) {
            // Any failure, including a malformed URL, is logged and leaves success false.
            Log2.error(e);
        } finally {
            // Runs on every path, closing the stream and releasing the connection even after an
            // exception.
            StreamUtil.closeStream(in);
            if (connection != null) {
                connection.disconnect();
            }
        }
        return success;
    }
}
