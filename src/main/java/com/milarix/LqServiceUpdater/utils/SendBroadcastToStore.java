/*
 * Broadcasts the current theme-service version. It prefers the version stored in the updater's
 * preferences and falls back to the meta-data of themeservice.jar in the app's files directory.
 * Nothing is sent when no application context is available or no version can be found.
 */
package com.milarix.LqServiceUpdater.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.milarix.LqServiceUpdater.commons.context.ApplicationContext;

import java.io.File;

public class SendBroadcastToStore
{
    public static final String ACTION_SEND_SERVICE_VERSION = "com.milarix.theme_service_version";

    public static void send()
    {
        Context context = ApplicationContext.getContext();
        if (context == null)
        {
            return;
        }

        // A stored 0 means no version is recorded, so the jar on disk is checked next.
        int version = SharedPrefsUtil.getThemeVersionInMemory(context);
        if (version == 0)
        {
            File file = new File(context.getFilesDir(), "themeservice.jar");
            if (file.exists())
            {
                // This yields 1000 when the jar exists but carries no version meta-data.
                version = ReadApkInfoUtils.getThemeServiceVersion(file.getAbsolutePath(), context);
            }
        }

        // Stays 0 only when nothing is stored and the jar is absent, and then no broadcast is
        // sent.
        if (version != 0)
        {
            Intent intent = new Intent(ACTION_SEND_SERVICE_VERSION);
            Log.i("LqServiceUpdater", "version: "+version);
            intent.putExtra("theme_service_version", version);
            context.sendBroadcast(intent);
        }
    };
}
