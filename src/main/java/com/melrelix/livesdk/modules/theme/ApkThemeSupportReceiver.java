/*
 * Handles broadcasts that change the current theme or wallpaper. Two named actions pass an ID from
 * the intent to ThemeManager or WallpaperManager. Any other action is treated as coming from a
 * separate theme package: its first theme asset is copied into this app's private files and then
 * announced by a change-theme broadcast that stays inside this app. After that, the wallpaper is
 * reset to the default and the theme ID is recorded.
 */
package com.melrelix.livesdk.modules.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.modules.wallpaper.WallpaperManager;
import com.melrelix.livesdk.utils.ClickUtils;
import com.melrelix.livesdk.utils.StreamUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class ApkThemeSupportReceiver extends BroadcastReceiver{
    /**
     * The logger is shared by all instances under the Theme tag, and it records each action
     * received plus any failure in the package branch.
     */
    private static final Logger NqLog = LoggerFactory.getLogger("Theme");
    
    private static final String THEME_DIR = "theme";
    private static final String APK_THEME_FILE_NAME = "apk_theme.zip";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        NqLog.debug("onReceive action" + action);
        if (ClickUtils.isEqual(action, "com.milarix.theme.apply_receiver")){
            String themeId = intent.getStringExtra("themeId");
            ThemeManager.getInstance(context).setCurrentThemeIdAndWallpaperId(themeId);
        } else if (ClickUtils.isEqual(action, "com.milarix.theme.get_downloaded_receiver")) {
            // nothing to do for this action
        } else if (ClickUtils.isEqual(action, "com.milarix.wallpaper.apply_receiver")) {
            String wallpaperId = intent.getStringExtra("wallpaperId");
            WallpaperManager.getInstance(context).setCurrentWallpaperID(wallpaperId);
        } else {
            // Every action not matched above lands here, so the sender must supply the pkg extra;
            // if it is missing or empty, nothing happens.
            String pkg = intent.getStringExtra("pkg");
            NqLog.debug("收到主题apk广播，来自"+pkg);
            if (!TextUtils.isEmpty(pkg)) {
                try {
                    // This reads the other package's assets through its context; an unknown
                    // package throws, and the catch below only logs it.
                    Context apkThemeContext = context.createPackageContext(pkg, Context.CONTEXT_IGNORE_SECURITY);
                    AssetManager am = apkThemeContext.getAssets();
                    // Only the first entry listed under the theme folder is used; an empty listing
                    // throws and ends in the catch.
                    String apkThemeFile = am.list(THEME_DIR)[0];
                    String themeId = apkThemeFile;
                    // Only the last extension is cut off: "ocean.zip" gives ID "ocean", while
                    // "ocean" or ".zip" (dot at index 0) stay whole.
                    int index = apkThemeFile.lastIndexOf('.');
                    if (index > 0) {
                        themeId = apkThemeFile.substring(0, index);
                    }
                    // Every received theme overwrites this same private file, so only the latest
                    // one is kept.
                    FileOutputStream fos = context.openFileOutput(APK_THEME_FILE_NAME, Context.MODE_PRIVATE);
                    InputStream is = am.open(THEME_DIR + "/" + apkThemeFile);
                    StreamUtil.copyStream(is, fos);
                    Theme item = new Theme();
                    item.setStrId(themeId);
                    // The path is rebuilt from getFilesDir so that it points at the file
                    // openFileOutput just wrote.
                    File themeFile = new File(context.getFilesDir(), APK_THEME_FILE_NAME);
                    item.setStrThemePath(themeFile.getAbsolutePath());
                    applyTheme(context, item);
                } catch (Exception e) {
                    NqLog.error(e);
                }
            }
            
        }
    }
    
    /**
     * Returns true only when the theme is non-null and has a non-empty path, which is also the
     * only case that changes any state.
     */
    private boolean applyTheme(Context context, Theme theme) {
        boolean rjt = false;
        if (theme != null && !TextUtils.isEmpty(theme.getStrThemePath())) {
            Intent intent = new Intent();
            // The broadcast is limited to this app's own package, so only its receivers see the
            // theme change.
            intent.setPackage(context.getPackageName());
            intent.setAction("com.lqlauncher.changetheme");
            intent.putExtra("theme_path", theme.getStrThemePath());
            context.sendBroadcast(intent);
            rjt = true;
            WallpaperManager.getInstance(context).setCurrentWallpaperID("wallpaper_default");
            ThemeManager.getInstance(context).setCurrentThemeID(theme.getStrId());

        }
        
        return rjt;
    }
}
