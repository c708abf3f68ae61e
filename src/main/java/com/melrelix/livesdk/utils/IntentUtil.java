/*
 * Builds and fires intents for the SDK. It starts an updater service, broadcasts a theme-version
 * query, and opens wallpaper and theme detail screens, preview screens, a size-limit screen and
 * the launcher component. The preview methods start activities for a result with request codes 102
 * and 103 and record a stat action afterwards.
 */
package com.melrelix.livesdk.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.melrelix.livesdk.commons.AppContext;
import com.melrelix.livesdk.commons.downloadmanager.SizeLimitActivity;
import com.melrelix.livesdk.commons.info.AppInfo2;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.mydownloadmanager.ui.DownloadPreviewActivity;
import com.melrelix.livesdk.commons.mydownloadmanager.ui.DownloadThemePreviewActivity;
import com.melrelix.livesdk.modules.stat.StatManager;
import com.melrelix.livesdk.modules.theme.Theme;
import com.melrelix.livesdk.modules.theme.ThemeDetailActivity;
import com.melrelix.livesdk.modules.theme.ThemeDownloadFragment;
import com.melrelix.livesdk.modules.theme.ThemePreference;
import com.melrelix.livesdk.modules.wallpaper.Wallpaper;
import com.melrelix.livesdk.modules.wallpaper.WallpaperDetailActivity;
import com.melrelix.livesdk.modules.wallpaper.WallpaperDownloadFragment;

public class IntentUtil {

    private static final Logger log = LoggerFactory.getLogger("IntentUtil");
	

    
    /**
     * Starts the updater service before sending the broadcast. The preference value read here is
     * only logged.
     */
    public static void startServices(Context context){
        // 启动服务
        startUpdaterService(context);
        //发送广播
        int lastThemeType = ThemePreference.getInstance().getIntValue("filter_engine_ver");
        log.debug("startAndServiceVersion lastThemeType:" + lastThemeType);

         sendThemeVersionBroadcast(context);       
        
        
    }
    
    
    
    
    /**
     * Sends the same action and receiver class name twice: first to the external updater package,
     * then under the host app's own package name. Any exception is caught, so if the first
     * startService throws, the second is never attempted.
     */
    public static void startUpdaterService(Context context) {
        try {

            Intent intent = new Intent();
            intent.setAction("com.milarix.serviceupdater.action_start_service");
            intent.setClassName("com.milarix.LqServiceUpdater", "com.milarix.LqServiceUpdater.modules.lqtheme.GetVersionReceiver");
            context.startService(intent);

            log.debug("jumpMenuAct intent1:" + intent);
            final Intent packageIntent = new Intent();
            packageIntent.setAction("com.milarix.serviceupdater.action_start_service");
            packageIntent.setClassName(context.getPackageName(), "com.milarix.LqServiceUpdater.modules.lqtheme.GetVersionReceiver");
            context.startService(packageIntent);
            log.debug("jumpMenuAct intent2:" + packageIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Implicit broadcast with no package or extras, delivered to whichever receivers registered
     * for this action.
     */
    public static void sendThemeVersionBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.milarix.get_theme_service_version");
        context.sendBroadcast(intent);
        log.debug("jumpMenuAct intent:" + intent);
    }
    
    public static void startWallpaperDetail(Context context, Wallpaper wallpaper){
        Intent intent = new Intent(context, WallpaperDetailActivity.class);
        intent.putExtra("wallpaper", wallpaper);
        // CLEAR_TOP closes activities above an existing detail instance in the task. NEW_TASK is
        // required when the context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    
    
    public static void startThemeDetail(Context context, Theme theme) {
        Intent intent = new Intent(context, ThemeDetailActivity.class);
        intent.putExtra("theme", theme);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // getStrId is called on theme here, so a null theme throws NullPointerException before the
        // activity starts.
        Log.d("ThemeDebug", "startThemeDetailActivity id:" + theme.getStrId() + " name:" + theme.getStrName() + " " + theme);
        context.startActivity(intent);
    }
    
    
    public static void startThemePreview(ThemeDownloadFragment baseFragment, Theme theme) {
        Intent intent = new Intent(baseFragment.getActivity(), DownloadThemePreviewActivity.class);
        intent.setAction("preview_theme");
        intent.putExtra("preview_object", theme);
        // Request code 102 lets the fragment's onActivityResult tell this result apart from the
        // wallpaper preview's 103.
        baseFragment.startActivityForResult(intent, 102);
        StatManager.getInstance().onAction(0, "4016", "", 0, "");
    }
    
    
    public static void startWallpaperPreview(WallpaperDownloadFragment fragment, Wallpaper wallpaper){
        Intent intent = new Intent(fragment.getActivity(), DownloadPreviewActivity.class);
        intent.setAction("preview_wallpaper");
        intent.putExtra("preview_object", wallpaper);
        fragment.startActivityForResult(intent, 103);
        StatManager.getInstance().onAction(0, "4011", "", 0, "");
    }
    
    
    
    /**
     * Launches from the application context held by AppContext, which is why
     * FLAG_ACTIVITY_NEW_TASK is set. setClassName resolves SizeLimitActivity inside this app's
     * package.
     */
    public static void startSizeLimit(boolean isWifiRequired, Uri data){
    	Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(data);
        intent.setClassName(AppContext.getContext(), SizeLimitActivity.class.getName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isWifiRequired", isWifiRequired);
        AppContext.getContext().startActivity(intent);
    }
    
    public static void startLauncherComponent(Context context){
        try{
            Intent intent = new Intent();
            // The component comes from AppInfo2. Only ActivityNotFoundException is caught here;
            // any other failure propagates to the caller.
            intent.setComponent(AppInfo2.getLauncherComponent(context));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }catch(ActivityNotFoundException e){
            e.printStackTrace();
        }
    }
}
