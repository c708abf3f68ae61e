/*
 * Forwards launcher requests to the live SDK through the StoreNavigator singleton and handles the
 * update-check dialogs. Most public methods first return a default (nothing, false or null) when
 * the context is null or OLConfigManager.haveLiveSDK reports false. They then fetch
 * StoreNavigator.getInstance, forward their arguments, and print and swallow any exception, so
 * callers never see an SDK failure. The update flow is the only stateful part. checkUpdate keeps
 * one DialogUpdateListener and the activity it was built for in static fields, and
 * resumeCheckUpdate throttles checks through a timestamp in the default shared preferences.
 * Results arrive either as return values or through the listener the caller passes in.
 */
package com.milarix.launcher5.nqsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import com.milarix.launcher5.resources.OLR;
import com.milarix.launcher5.update.NoUpdateDialog;
import com.milarix.launcher5.update.UpdateDialog;
import com.milarix.launcher5.utils.OLInstallUtils;
import com.milarix.launcher5.utils.OLToastUtil;
import com.melrelix.livesdk.StoreNavigator;
import com.melrelix.livesdk.UpdateListener;
import com.melrelix.livesdk.commons.image.ImageLoadListener;
import com.melrelix.livesdk.commons.net.UpdateCallback;
import com.melrelix.livesdk.modules.app.App;
import com.melrelix.livesdk.modules.app.AppStatus;
import com.melrelix.livesdk.modules.appstubfolder.model.AppStubFolder;
import com.melrelix.livesdk.modules.apptype.AppTypeListener;
import com.melrelix.livesdk.modules.association.AssociationManager;
import com.melrelix.livesdk.modules.daily.Daily;
import com.melrelix.livesdk.modules.daily.DailyListListener;
import com.melrelix.livesdk.modules.gamefolder_v2.AdvertisementListListener;
import com.melrelix.livesdk.modules.theme.Theme;
import com.melrelix.livesdk.modules.theme.ThemeListListener;
import com.melrelix.livesdk.modules.wallpaper.Wallpaper;
import com.melrelix.livesdk.modules.wallpaper.WallpaperListListener;
import com.melrelix.livesdk.modules.weather.CityListener;
import com.melrelix.livesdk.modules.weather.WeatherListener;
import com.melrelix.livesdk.modules.weather.WeatherUpdateListener;
import com.melrelix.livesdk.modules.weather.model.City;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Every member is static and the class is never instantiated here; its only mutable state is
 * mRuningActivity and mDialogUpdateListener, both touched only by checkUpdate.
 */
public class OLNQSDKLiveAdapter {

	public static final String ADD_GAME_FOLDER_ACTION = "com.milarix.launcher.action.ADD_GAME_FOLDER";

    public static final int ACTION_LOG_CLICK_DASHICON = 0;
    public static final int ACTION_LOG_DELETEDASHICON = 1;
    public static final int ACTION_LOG_DELETEDASHFOLDER = 2;
    public static final int ACTION_LOG_CREATEDASHFOLDER = 0;
    public static final int ACTION_LOG_OPENDASHFOLDER = 1;
    public static final int ACTION_LOG_CLICK_DASHFOLDER_DASHICON = 3;

    public static final String  CURRENT_WALLPAPER_LIVEWALLPAPER = "current_wallpaper_livewallpaper";
	
	public static final String DEFAULT_ICON_ID = "milarix1234567890";

    public static final int CREAT_GAMEFOLDER_ACTION = 0;
	public static final int OPEN_GAMEFOLDER_ACTION = 1;
	public static final int REMOVE_GAMEFOLDER_ACTION = 2;
	public static final int COLOSE_GAMEFOLDER_RECOMMEND_ACTION = 3;
	public static final int PRE_OPEN_GAMEFOLDER_ACTION = 4;
	
	/**
	 * FROM_LAUNCHER is the source value the two-argument listener overloads fill in for their
	 * callers.
	 */
	public static final int FROM_LOCKER = 1;
	public static final int FROM_LAUNCHER = 2;
	
	public static final int DAILY_ACTION_DISPLAY = 0;
	public static final int DAILY_ACTION_GOTO_STORE = 1;
	
	/**
	 * These three values equal the literals 0, 1 and 2 that the update dialog flow passes to
	 * onIncrementUpdateAction for display, accept and decline.
	 */
	public static final int INCREMENT_UPDATE_DISPLAY = 0;
	public static final int INCREMENT_UPDATE_POSITIVE = 1;
	public static final int INCREMENT_UPDATE_NEGATIVE = 2;
	
	public static final int COLUMN_TO_SHOW_APP_ONLINE = 0;
	public static final int COLUMN_TO_SHOW_THEME_ONLINE = 1;
	public static final int COLUMN_TO_SHOW_WALLPAPER_ONLINE = 2;
	
	public static final String NQ_MARKET_WIDGET_BROADCAST_ACTION = "com.nq.live.appWidgetUpdate";
	
	/**
	 * Preference key holding the wall-clock milliseconds of the last throttled check, written by
	 * setUpdateTime and read by getUpdateTime.
	 */
	private static final String DOWNLOAD_FINISH_UPDATE = "download_finish_update";
	public static final String NOTIFICATION_UPGRADE = "notification_upgrade";
    
	/**
	 * One hour is 3,600,000 ms, so the 7 * 24 * HOUR_TIME used in resumeCheckUpdate works out to
	 * 604,800,000 ms.
	 */
	private static final long HOUR_TIME = 60 * 60 * 1000;
	private static final long DAY_HOUR = 24;
	private static final long DAY = 7;//全量更新间隔天数
    /**
     * Activity last passed to a successful checkUpdate. The next caller is compared against it to
     * decide whether the cached dialog listener must be rebuilt, and the static reference lasts
     * until it is replaced.
     */
    private static Activity mRuningActivity = null;
	
    /**
     * commit writes synchronously on the calling thread, so getUpdateTime sees the new value right
     * away. The key lives in the app's default preferences file.
     */
    private static void setUpdateTime(Context context){
    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
    	SharedPreferences.Editor editor = sp.edit();
    	editor.putLong(DOWNLOAD_FINISH_UPDATE, System.currentTimeMillis());
    	editor.commit();
    }
    
    /**
     * Returns 0 when nothing was ever stored. Any current time minus 0 is far beyond a week, so
     * the first resumeCheckUpdate that passes the update gate always runs a check.
     */
    private static long getUpdateTime(Context context){
    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
    	long screenCount = sp.getLong(DOWNLOAD_FINISH_UPDATE, 0);
    	return screenCount;
    }
    
	public static void registerOnUpdateListener(Context context, UpdateListener lister) {
		// Delegates with FROM_LAUNCHER as the source.
		registerOnUpdateListener(context, lister, FROM_LAUNCHER);
    }
	
    public static void registerOnUpdateListener(Context context, UpdateListener lister, int from) {
        if (context == null || !OLConfigManager.haveLiveSDK(context)) {
            return;
        }
        try {
            // The listener is handed straight to the SDK singleton, so the caller must keep the
            // same instance to pass to unregisterOnUpdateListener later.
            StoreNavigator launcherSDK = StoreNavigator.getInstance(context);
            launcherSDK.registerUpdateListener(lister);
         } catch (Exception e) {
             e.printStackTrace();
         }
    }
	
	public static void unregisterOnUpdateListener(Context context, UpdateListener lister) {
		unregisterOnUpdateListener(context, lister, FROM_LAUNCHER);
    }
    
    public static void unregisterOnUpdateListener(Context context, UpdateListener lister, int from) {
        if (context == null || !OLConfigManager.haveLiveSDK(context)) {
            return;
        }
        try {
            StoreNavigator launcherSDK = StoreNavigator.getInstance(context);
            launcherSDK.unregisterUpdateListener(lister);
 
         } catch (Exception e) {
             e.printStackTrace();
         }
    }
	
	public static void initSDK(Context context){		
    	if (context == null || !OLConfigManager.haveLiveSDK(context)) {
            return;
        }
    	try{
	       StoreNavigator launcherSDK = StoreNavigator.getInstance(context);
	       // A failure here is only printed; later wrappers still call getInstance and run
	       // regardless of whether init succeeded.
	       launcherSDK.init();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
	}
	
    public static void onRegister(Context context) {
        if (context == null || !OLConfigManager.haveLiveSDK(context)) {
            return;
        }
    }

    public static void onDailyAction(Context context, Object daily, Object action) {
        if (context == null || !OLConfigManager.haveLiveSDK(context)) {
            return;
        }
        try {
            // Both parameters are typed Object and are forwarded only when they are a Daily and an
            // Integer. Any other type, and null, is dropped silently, and the instanceof test also
            // keeps the unboxing below from ever meeting null.
            if (daily instanceof Daily && action instanceof Integer) {
                Daily myDaily = (Daily) daily;
                int mAction = (Integer) action;
                
                StoreNavigator launcherSDK = StoreNavigator.getInstance(context);
                launcherSDK.onDailyAction(myDaily, mAction);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * False comes back when the SDK is missing, when it reports no update and when the call
     * throws, so a false result cannot tell "no update" from "could not ask".
     */
    public static boolean isHaveUpdate(Context context){
    	boolean result = false;
    	if (context == null || !OLConfigManager.haveLiveSDK(context)) {
    		return result;
    	}
    	try {
    		StoreNavigator launcherSDK = StoreNavigator.getInstance(context);
    		result = launcherSDK.hasIncrementUpdate();
    		
    	} catch (Exception e){
    		e.printStackTrace();
    	}
		return result;
    }
    
    /**
     * Callback passed to StoreNavigator.checkUpdate. Each toast or dialog it produces is posted
     * with runOnUiThread, so the callbacks may arrive on any thread. Its two dialogs and the timer
     * are created lazily and reused for later results on the same listener.
     */
    private static class DialogUpdateListener implements UpdateCallback {
    	
    	private Activity mActivity = null;
    	private UpdateDialog mUpdateDialog = null;
    	private NoUpdateDialog mNoUpdateDialog = null;
    	/**
    	 * One Timer per listener, so every close task it schedules runs on that same background
    	 * thread.
    	 */
    	private Timer mCloseDialogTimer = null;
    	
    	public DialogUpdateListener(Activity activity) {
    		mActivity = activity;
    	}
    	
    	// Closes the "no update" dialog after 3 seconds
    	private void startCloseDialogTask() {
    		// Each no-update result schedules a further task. A task dismisses only while the
    		// dialog is still showing, so tasks left over after the first dismissal do nothing.
    		if (mCloseDialogTimer == null) {
    			mCloseDialogTimer = new Timer();
    		}
    		mCloseDialogTimer.schedule(new CloseDialogTask(), 3000L);
    	}

		@Override
		public void onErr() {
			if(mActivity != null){
    			mActivity.runOnUiThread(new Runnable() {
    				@Override
    				public void run() {
    					if (mActivity != null) {
    					    OLToastUtil.showMessage(mActivity, OLR.string.check_network);
    					}
    				}
    			});
    		}
		}

		@Override
		public void getUpdateSucc(Bundle bundle) {
			// getBoolean yields false when "needUpdate" is absent, so a bundle without that key
			// takes the no-update branch. The strings are read here and captured as finals for the
			// UI runnable.
			boolean needUpdate = bundle.getBoolean("needUpdate");
			final String apkpath = bundle.getString("apkpath");
			final String title = bundle.getString("title");
			final String content = bundle.getString("content");
			if(needUpdate){
				if(mActivity != null){
	    			mActivity.runOnUiThread(new Runnable(){
	
						@Override
						public void run() {
							if (mActivity != null) {
								try{
					    			// The update dialog is built once per listener and shown again
					    			// on later results. Each time, the title, content and both
					    			// button handlers are set anew from that result's bundle.
					    			if(mUpdateDialog == null){
					    				mUpdateDialog = new UpdateDialog(mActivity, OLR.style.Dialog);
					    			}
					    			mUpdateDialog.show();
					    			mUpdateDialog.setDialogTitle(title);
					    			mUpdateDialog.setDialogContent(content);
					    			mUpdateDialog.setNegativeButton(OLR.string.dialog_update_no, new UpdateDialog.OnNegativeClickListener() {
										
										@Override
										public void onClick(View v) {
											// Declining reports 2 and closes the dialog without
											// installing or downloading anything.
											StoreNavigator.getInstance(mActivity).onIncrementUpdateAction(2);
							    			mUpdateDialog.dismiss();
										}
									});
					    			mUpdateDialog.setPositiveButton(OLR.string.dialog_update_yes, new UpdateDialog.OnPositiveClickListener() {
					    				
					    				@Override
					    				public void onClick(View v) {
					    					if (mActivity != null) {
					    						// Accepting reports 1 first. A non-empty apkpath
					    						// installs that file directly, while a null or empty
					    						// one calls downloadNewApk, which goes through the
					    						// SDK guard again.
					    						StoreNavigator.getInstance(mActivity).onIncrementUpdateAction(1);
					    						if(apkpath != null && !apkpath.equals("")){
					    							OLInstallUtils.installNewApk(mActivity, new File(apkpath));
					    						} else {
					            		    		downloadNewApk(mActivity);
					    						}
					    		    	        mUpdateDialog.dismiss();
					    					}
					    				}
					    			});
					    			// The display report (0) is sent only after the dialog is
					    			// shown and both buttons are wired. If any earlier step
					    			// throws, the catch also skips this report.
					    			StoreNavigator.getInstance(mActivity).onIncrementUpdateAction(0);
								} catch (Exception e) {
						        	e.printStackTrace();
					    		}
				    		}
						}
	    			});
	    		}
			} else {
				if(mActivity != null){
		            mActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (mActivity != null) {
								try{
									// The no-update dialog is also built once and reused.
									// startCloseDialogTask sits outside the try, so the close task
									// is scheduled even when show threw.
									if(mNoUpdateDialog== null){
										mNoUpdateDialog = new NoUpdateDialog(mActivity, OLR.style.Dialog);
									}
									mNoUpdateDialog.show();
								} catch (Exception e){
						        	e.printStackTrace();
					    		}
					            startCloseDialogTask();
							}
						}
		            });
	    		}
			}
		}

    	/**
    	 * Runs on the Timer thread. It checks isShowing there, then posts the report and the
    	 * dismiss to the UI thread, since dialogs must be touched there.
    	 */
    	final class CloseDialogTask extends TimerTask{
			@Override
			public void run() {
				if (mNoUpdateDialog != null && mNoUpdateDialog.isShowing() && mActivity != null) {
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// An automatic close reports 2, the same value as the decline button.
							StoreNavigator.getInstance(mActivity).onIncrementUpdateAction(2);
							try{
								mNoUpdateDialog.dismiss();
								
							} catch (Exception e){
					        	e.printStackTrace();
				    		}
						}
					});
				}
			}
		}
    }
    
    /**
     * Listener shared by successive checkUpdate calls and paired with mRuningActivity.
     */
    private static DialogUpdateListener mDialogUpdateListener = null;
    
    public static void checkUpdate(Activity activity){
    	if (activity == null || !OLConfigManager.haveLiveSDK(activity)) {
            return;
        }
        try {
            // Worked case: the first call from activity A builds listener(A) and records A. A
            // second call from A reuses it along with its dialogs. A call from B builds
            // listener(B) with fresh dialogs, so no dialog is shown on a stale activity.
            if(mDialogUpdateListener == null || (mRuningActivity != null && mRuningActivity != activity)) {
            	mDialogUpdateListener = new DialogUpdateListener(activity);
            }
	        
	        // The "checking" toast appears before the SDK request, so the user sees it even when
	        // that request then throws.
	        Toast.makeText(activity, activity.getResources().getString(OLR.string.check_update), Toast.LENGTH_SHORT).show();
	        
            StoreNavigator launcherSDK = StoreNavigator.getInstance(activity);
            launcherSDK.checkUpdate(mDialogUpdateListener);
        	// The activity is recorded only after the SDK call returns normally; an exception
        	// leaves the previous value.
        	mRuningActivity = activity;
            
        } catch (Exception e) {
            e.printStackTrace();
       }
    }
    
    /**
     * Two gates must pass. The SDK must report an update, and more than a week must have passed
     * since the stored time.
     */
    public static void resumeCheckUpdate(Activity activity) {
        if (activity == null || !OLConfigManager.haveLiveSDK(activity)) {
            return;
        }
        try {
            if (OLNQSDKLiveAdapter.isHaveUpdate(activity)){
                // Stored at T: resuming at T+6 days gives 518,400,000 ms, which is not above
                // 604,800,000, so nothing happens. At T+8 days the check runs. If the clock moves
                // backwards the difference goes negative and checks wait.
                if (System.currentTimeMillis() - getUpdateTime(activity) > 7 * 24 * HOUR_TIME) {
                    // The time is stored before checkUpdate runs, so a check that fails or is
                    // ignored still holds the next one off for a week.
                    setUpdateTime(activity);
                    checkUpdate(activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
	public static void feedBack(Context context){
		if (context == null || !OLConfigManager.haveLiveSDK(context)) {
            return;
        }
        try {
            StoreNavigator launcherSDK = StoreNavigator.getInstance(context);
            launcherSDK.feedBack();
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * Also reached from the update dialog's accept button when the SDK gave no local apk path.
	 */
	public static void downloadNewApk(Context context){
		if (context == null || !OLConfigManager.haveLiveSDK(context)) {
            return;
        }
        try {
            StoreNavigator launcherSDK = StoreNavigator.getInstance(context);
            launcherSDK.downloadNewApk();
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	public static String getShareLink(Context context){
		// Null when the SDK is missing or the call throws.
		String shareLink = null;
		if (context == null || !OLConfigManager.haveLiveSDK(context))
            return shareLink;
        try {
            StoreNavigator launcherSDK = StoreNavigator.getInstance(context);
            shareLink = launcherSDK.getShareLink();
        } catch (Exception e) {
            e.printStackTrace();
        }
		return shareLink;
	}
	
    public static void gotoStore(Context context, int columnToShow, int from) {
        if (context == null || !OLConfigManager.haveLiveSDK(context)) {
            return;
        }
        try {
            StoreNavigator launcherSDK = StoreNavigator.getInstance(context);
            launcherSDK.gotoStore(columnToShow, from);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	public static void getDailyList(Context context, DailyListListener lister) {
	    if (context == null || !OLConfigManager.haveLiveSDK(context))
            return;
        try {
            Resources res = context.getResources();
            StoreNavigator launcherSDK = StoreNavigator.getInstance(context);
            // Country and language come from string resources, which Android resolves for the
            // device's current configuration.
            launcherSDK.getDailyList(res.getString(OLR.string.country), res.getString(OLR.string.language), lister);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
    
    public static void getDailyListForIntex(Context context, int count, DailyListListener lister) {
        if (context == null || !OLConfigManager.haveLiveSDK(context))
            return;
        try {
            StoreNavigator launcherSDK = StoreNavigator.getInstance(context);
            launcherSDK.getDailyListForIntex(count, lister);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
    
	public static void gotoDetail(Context context, Daily daily){
		if (context == null || !OLConfigManager.haveLiveSDK(context)) {
            return;
        }
        try {
            // A null daily is ignored without reaching the SDK.
            if(daily != null){
                StoreNavigator launcherSDK = StoreNavigator.getInstance(context);
                launcherSDK.gotoDetail(daily);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
    
    public static boolean applyWallpaper(Context context, Object wallpaper){
		// False for a missing SDK, a null or non-Wallpaper argument, or an exception; otherwise
		// the SDK's own answer.
		boolean result = false;
    	if (context == null || !OLConfigManager.haveLiveSDK(context) || wallpaper == null) {
            return result;
        }
        try {
            StoreNavigator launcherSDK = StoreNavigator.getInstance(context);
            if (wallpaper instanceof Wallpaper) {
                result = launcherSDK.applyWallpaper((Wallpaper)wallpaper);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    
    public static boolean applyTheme(Context context, Object theme){
		// Same pattern as applyWallpaper, but forwarding only Theme instances.
		boolean result = false;
    	if (context == null || !OLConfigManager.haveLiveSDK(context) || theme == null) {
            return result;
        }
        try {
        	StoreNavigator launcherSDK = StoreNavigator.getInstance(context);
        	if (theme instanceof Theme) {
				result = launcherSDK.applyTheme((Theme)theme);
        	}
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    
    public static void deleteWallpaper(Context context, Object wallpaper){
    	if (context == null || !OLConfigManager.haveLiveSDK(context) || wallpaper == null) {
            return;
        }
        try {
            StoreNavigator launcherSDK = StoreNavigator.getInstance(context);
            if (wallpaper instanceof Wallpaper) {
                launcherSDK.deleteWallpaper((Wallpaper)wallpaper);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void deleteTheme(Context context, String packageName){
    	// A null or empty package name returns before the SDK is touched.
    	if (context == null || !OLConfigManager.haveLiveSDK(context) || packageName == null || packageName.equals("")) {
            return;
        }
        try {
        	StoreNavigator launcherSDK = StoreNavigator.getInstance(context);
        	launcherSDK.deleteTheme(packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void getLocalWallpaper(Context context, WallpaperListListener lister){
    	if (context == null || !OLConfigManager.haveLiveSDK(context)) {
            return;
        }
        try {
        	StoreNavigator launcherSDK = StoreNavigator.getInstance(context);
        	launcherSDK.getLocalWallpapers(lister);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static String getCurrentWallpaperID(Context context){
    	// These two getters and the two setters below skip the context and haveLiveSDK guard and
    	// rely only on the catch. The getters then return null.
    	String resId = null;
    	try {
			StoreNavigator launcherSDK = StoreNavigator.getInstance(context);
			resId = launcherSDK.getCurrentWallpaperId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resId;
    }
    
    public static String getCurrentThemeID(Context context){
    	String resId = null;
    	try {
    		StoreNavigator launcherSDK = StoreNavigator.getInstance(context);
			resId = launcherSDK.getCurrentThemeId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resId;
    }
    
    public static void setCurrentThemeID(Context context, String currentThemeID){
    	try {
			StoreNavigator launcherSDK = StoreNavigator.getInstance(context);
			launcherSDK.setCurrentThemeId(currentThemeID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void setCurrentWallpaperId(Context context, String currentWallpaperId){
    	try {
    		StoreNavigator launcherSDK = StoreNavigator.getInstance(context);
			launcherSDK.setCurrentWallpaperId(currentWallpaperId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The five getIconBitmap overloads are chosen at compile time by the declared type of the
     * second argument. An untyped null literal there does not compile, because all five match
     * equally.
     */
    public static void getIconBitmap(Context context, Wallpaper wallpaper, ImageLoadListener lister){
    	if (context == null || !OLConfigManager.haveLiveSDK(context)) {
            return;
        }
    	try{
    		StoreNavigator launcherSDK = StoreNavigator.getInstance(context);
	    	launcherSDK.getWallpaperIcon(wallpaper, lister);
    	} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    public static void getIconBitmap(Context context, Theme theme, ImageLoadListener lister){
    	if (context == null || !OLConfigManager.haveLiveSDK(context)) {
            return;
        }
    	try{
	    	StoreNavigator launcherSDK = StoreNavigator.getInstance(context);
	    	launcherSDK.getThemeIcon(theme, lister);
    	} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    public static void getIconBitmap(Context context, Daily daily, ImageLoadListener lister){
    	if (context == null || !OLConfigManager.haveLiveSDK(context)) {
            return;
        }
    	try{
    		StoreNavigator launcherSDK = StoreNavigator.getInstance(context);
	    	launcherSDK.getDailyIcon(daily, lister);
    	} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    public static void getIconBitmap(Context context, App app, ImageLoadListener lister){
    	if (context == null || !OLConfigManager.haveLiveSDK(context)) {
            return;
        }
    	try{
    		StoreNavigator launcherSDK = StoreNavigator.getInstance(context);
	    	launcherSDK.getAppIcon(app, lister);
    	} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
    public static void getIconBitmap(Context context, AppStubFolder appstubfolder, ImageLoadListener lister){
    	if (context == null || !OLConfigManager.haveLiveSDK(context)) {
            return;
        }
    	try{
    		StoreNavigator launcherSDK = StoreNavigator.getInstance(context);
	    	launcherSDK.getAppStubFolderIcon(appstubfolder, lister);
    	} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    public static void registerWeatherUpdateListener(Context context, ArrayList<String> mCities, WeatherUpdateListener lister) {
    	if (context == null || !OLConfigManager.haveLiveSDK(context)) {
            return;
        }
        try {
        	StoreNavigator launcherSDK = StoreNavigator.getInstance(context);
        	// The city list is passed to the SDK as given, without checking for null or empty.
        	launcherSDK.registerWeatherUpdateListener(mCities, lister);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void unRegisterWeatherUpdateListener(Context context, WeatherUpdateListener lister) {
    	if (context == null || !OLConfigManager.haveLiveSDK(context)) {
            return;
        }
        try {
            StoreNavigator launcherSDK = StoreNavigator.getInstance(context);
        	launcherSDK.unregisterWeatherUpdateListener(lister);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	public static void getWeather(Context context, Object city, WeatherListener lister) {
		if (context == null || !OLConfigManager.haveLiveSDK(context)) {
            return;
        }
		try{
            Resources res = context.getResources();
            // The unit value 5 and the 0 argument are fixed here and shared with the other
            // getWeather overload.
            int unit = 5;
            String language = res.getString(OLR.string.language);
            // Forwards only when city is a City and the listener is non-null. An empty city id is
            // sent as null, and a null id makes equals throw, which the catch absorbs, so no
            // request is sent.
            if(city != null && city instanceof City){
                if(lister != null){
                    StoreNavigator launcherSDK = StoreNavigator.getInstance(context);
                    City mCity = (City)city;
                    if(mCity == null || mCity.getCityId().equals("")) {
                        launcherSDK.getWeather(null, language, unit, 0, lister);
                    } else {
                    	launcherSDK.getWeather(mCity.getCityId(), language, unit, 0, lister);
                        
                    }
                }
            }
		}catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void getWeather(Context context, String cityID, String language, WeatherListener lister) {
		if (context == null || !OLConfigManager.haveLiveSDK(context)) {
            return;
        }
		try{
            int unit = 5;
            // Unlike the City overload, cityID and language go through unchanged, null or empty
            // included; only a null listener stops the call.
            if(lister != null){
                StoreNavigator launcherSDK = StoreNavigator.getInstance(context);
                launcherSDK.getWeather(cityID, language, unit, 0, lister);
            }
		}catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static List<City> getHotCities(Context context, String langCode){
    	// Null on a missing SDK or an exception, which callers must tell apart from an empty list.
    	List<City> result = null;
    	if (context == null || !OLConfigManager.haveLiveSDK(context)) {
    		return result;
    	}
		try {
			StoreNavigator launcherSDK = StoreNavigator.getInstance(context);
			result = launcherSDK.getHotCities(langCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    
    public static void getCity(Context context, String cityName, CityListener lister){
    	if (context == null || !OLConfigManager.haveLiveSDK(context)) {
            return;
        }
    	try{
            Resources res = context.getResources();
            String language = res.getString(OLR.string.language);
            // A null or empty city name is skipped; the language comes from resources as in
            // getWeather.
            if(cityName != null && cityName.length() > 0){
                StoreNavigator launcherSDK = StoreNavigator.getInstance(context);
                launcherSDK.getCity(cityName, language, lister);
            }
    	}catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void getLocalTheme(Context context, ThemeListListener lister){
    	if (context == null || !OLConfigManager.haveLiveSDK(context)) {
            return;
        }
        try {
        	StoreNavigator launcherSDK = StoreNavigator.getInstance(context);
        	launcherSDK.getLocalThemes(lister);
        } catch (Exception e) {
            e.printStackTrace();
        }	
    }

    public static void onResume(Context context) {
        if (context == null || !OLConfigManager.haveLiveSDK(context)) {
            return;
        }
        try {
            StoreNavigator launcherSDK = StoreNavigator.getInstance(context);
            launcherSDK.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void onActiveApp(Context context, String pkgName, int from, int type) {
        if (context == null || !OLConfigManager.haveLiveSDK(context)) {
            return;
        }
        try {
            // A null package name is dropped before the SDK is fetched.
            if (pkgName != null) {
            	StoreNavigator launcherSDK = StoreNavigator.getInstance(context);
            	launcherSDK.onActiveApp(pkgName, from, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void onPreRestoreDefault(Context context){
    	if (context == null || !OLConfigManager.haveLiveSDK(context)) {
            return;
        }
        try{
            StoreNavigator launcherSDK = StoreNavigator.getInstance(context);
            launcherSDK.onPreRestoreDefault();
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void onBandgeClick(Context context, Intent intent){
    	// The guard and the SDK instance both use the application context, while the caller's own
    	// context is what onBadgeClick receives.
    	if (context == null || !OLConfigManager.haveLiveSDK(context.getApplicationContext())) {
            return;
        }
    	try{
    		StoreNavigator launcherSDK = StoreNavigator.getInstance(context.getApplicationContext());
    		launcherSDK.onBadgeClick(context, intent);
    	} catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void onBandgeDisplay(Context context, Intent intent){
    	// The guard checks the application context, but the instance here is fetched with the
    	// context as passed.
    	if (context == null || !OLConfigManager.haveLiveSDK(context.getApplicationContext())) {
            return;
        }
    	try{
    		StoreNavigator launcherSDK = StoreNavigator.getInstance(context);
    		launcherSDK.onBadgeDisplay(intent);
    	} catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onAppStubClick(Context activityContext, String resId, String packageName, int type){
    	// The guard checks the application context, while the instance is fetched with the context
    	// as given; resId and type go through unchanged.
    	if (activityContext == null || !OLConfigManager.haveLiveSDK(activityContext.getApplicationContext())) {
            return;
        }    	
    	try{
            StoreNavigator.getInstance(activityContext).onAppStubClick(resId, packageName, type);
    	} catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static boolean isGame(Context context, String packageName){
    	// False when the SDK is missing or the query throws.
    	boolean result = false;
    	if (context == null || !OLConfigManager.haveLiveSDK(context.getApplicationContext())) {
            return result;
        }
    	try {
            StoreNavigator launcherSDK = StoreNavigator.getInstance(context);
    		result = launcherSDK.isGame(packageName);
    	} catch (Exception e){
    		e.printStackTrace();
    	}
    	
    	return result;
    }
    
    public static void getPreviewBitmap(Context context, App app, ImageLoadListener imageLoadListener){
    	if (context == null || !OLConfigManager.haveLiveSDK(context)) {
    		return;
    	}
    	try {
    		StoreNavigator launcherSDK = StoreNavigator.getInstance(context);
    		// The second argument to getAppPreviewBitmap is always the fixed value 0.
    		launcherSDK.getAppPreviewBitmap(app, 0, imageLoadListener);
    	} catch (Exception e){
    		e.printStackTrace();
    	}
    }
    
    public static void onGameFolderDetailDisplay(Context activityContext, App mApp){
    	if (activityContext == null || !OLConfigManager.haveLiveSDK(activityContext)) {
            return;
        }
    	try{
    		StoreNavigator launcherSDK = StoreNavigator.getInstance(activityContext);
    		launcherSDK.onGameFolderDetailDisplay(mApp);
    	} catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static AppStatus getAppStatus(Context context, App app){
    	AppStatus result = null;
    	if (context == null || !OLConfigManager.haveLiveSDK(context)) {
    		return result;
    	}
    	try{
            StoreNavigator launcherSDK = StoreNavigator.getInstance(context);
    		// Null on a missing SDK or failure.
    		result = launcherSDK.getAppStatus(app);
    	}catch (Exception e){
    		e.printStackTrace();
    	}
    	return result;
    }
    
    public static void onAppDownload(Context activityContext, App mApp){
    	if (activityContext == null || !OLConfigManager.haveLiveSDK(activityContext)) {
    		return;
    	}
    	try {
    		StoreNavigator launcherSDK = StoreNavigator.getInstance(activityContext);
    		launcherSDK.onAppDownload(mApp);
    	} catch (Exception e){
    		e.printStackTrace();
    	}
    }
    
    public static void getGameList(Context activityContext, AdvertisementListListener lister, int count){
    	if (activityContext == null || !OLConfigManager.haveLiveSDK(activityContext)) {
    		return;
    	}
    	try {
            StoreNavigator launcherSDK = StoreNavigator.getInstance(activityContext);
            // The wrapper takes (lister, count) but the SDK receives (count, lister).
            launcherSDK.getGameList(count, lister);
    	}catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    public static void onGameFolderChickGame(Context activityContext, long fdId, App mApp){
    	if (activityContext == null || !OLConfigManager.haveLiveSDK(activityContext)) {
    		return;
    	}
    	try {
            StoreNavigator launcherSDK = StoreNavigator.getInstance(activityContext);
            // Forwards to the SDK's onGameFolderClickGame with the folder id and app unchanged.
            launcherSDK.onGameFolderClickGame(fdId, mApp);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    public static void onGameFolderJoystickClick(Context activityContext){
    	if (activityContext == null || !OLConfigManager.haveLiveSDK(activityContext)) {
    		return;
    	}
    	try {
            StoreNavigator launcherSDK = StoreNavigator.getInstance(activityContext);
            launcherSDK.onGameFolderJoystickClick();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    public static void onGameFolderAction(Context activityContext, long fdId, int action){
    	if (activityContext == null || !OLConfigManager.haveLiveSDK(activityContext)) {
    		return;
    	}
    	try {
            StoreNavigator launcherSDK = StoreNavigator.getInstance(activityContext);
            // The folder id and action code go through unchanged; this class does not check the
            // action value.
            launcherSDK.onGameFolderAction(fdId, action);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    public static void requestSendGameBroadcast(Context context){
		if (context == null || !OLConfigManager.haveLiveSDK(context)) {
			return;
		}
		try {
			StoreNavigator launcherSDK = StoreNavigator.getInstance(context);
			// The cast gives the null argument the static type String for overload resolution.
			launcherSDK.requestSendGameBroadcast((String)null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
     * 获取本地集合机及其所有对象
     * 
     * @param context
     *            必填,上下文对象
     */
    public static List<AppStubFolder> getAppStubFolderList(Context context){
    	List<AppStubFolder> result = null;
    	// The guard checks the application context, but the instance comes from the context as
    	// given; the result is null on failure.
    	if (context == null || !OLConfigManager.haveLiveSDK(context.getApplicationContext())) {
    		return result;
    	}
    	try {
             StoreNavigator launcherSDK = StoreNavigator.getInstance(context);
             result = launcherSDK.getAppStubFolderList();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	
    	return result;
    }
    
    /**
     * 根据appID获取一个集合机对象
     * 
     * @param context
     *            必填,上下文对象
     * @param appId
     *            AppStubFolder对象的appId
     */
    public static AppStubFolder getAppStubFolder(Context context, long appId){
    	AppStubFolder result = null;
    	if (context == null || !OLConfigManager.haveLiveSDK(context)) {
    		return result;
    	}
    	try {
            StoreNavigator launcherSDK = StoreNavigator.getInstance(context);
            // The appId is passed unchanged; null means the SDK is missing, the call failed, or
            // the SDK itself returned null.
            result = launcherSDK.getAppStubFolder(appId);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	
    	return result;
    }
    
    /**
     * 集合机动作
     * 
     * @param context
     *            必填,上下文对象
     * @param appStubId
     *            集合机的APPID
     */
    public static void onAppStubFolderAction(Context context, long appStubId, int action) {
    	if (context == null || !OLConfigManager.haveLiveSDK(context)) {
    		return;
    	}
    	try {
            StoreNavigator launcherSDK = StoreNavigator.getInstance(context);
            // The stub id and action are forwarded unchanged, as in onGameFolderAction.
            launcherSDK.onAppStubFolderAction(appStubId, action);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    /**
     * 外部获取集合机对应包名的intent信息
     * 
     * @param context
     *            必填,上下文对象
     * @param pkgApp
     *            集合机中单个App对象
     */
    public static Intent getAppStubIntentByApp(Context context, App pkgApp){
    	Intent result = null;
    	// Null when the SDK is missing or the call throws, so callers must check before starting
    	// the intent.
    	if (context == null || !OLConfigManager.haveLiveSDK(context.getApplicationContext())) {
    		return result;
    	}
    	try{
    	    StoreNavigator launcherSDK = StoreNavigator.getInstance(context);
    		result = launcherSDK.getAppStubIntent(pkgApp);
    	}catch (Exception e) {
    		e.printStackTrace();
    	}
    	return result;
    }
    
    public static void getAssociationApps(Context context,String packageName,final AssociationManager.AssocationListener assocationListener){
    	if (context == null || !OLConfigManager.haveLiveSDK(context.getApplicationContext())) {
    		// Unlike the other wrappers, failures reach the listener. onErr runs both when the
    		// guard fails and when the SDK call throws, so the listener hears back on every
    		// failing path inside this method.
    		assocationListener.onErr();
    		return;
    	}
    	try {
            StoreNavigator launcherSDK = StoreNavigator.getInstance(context);
            launcherSDK.getAssociationApps(packageName, assocationListener);
            
        }catch (Exception e) {
            e.printStackTrace();
            assocationListener.onErr();
        }
    }
    
    public static void onRelatedAppDownload(final Context context,App related){
    	if (context == null || !OLConfigManager.haveLiveSDK(context.getApplicationContext())) {
    		return;
    	}
    	try {
            StoreNavigator launcherSDK = StoreNavigator.getInstance(context);
    		// The related app is forwarded unchanged; failures are only printed.
    		launcherSDK.onRelatedAppDownload(related);
    	} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    public static void onAssociationAppClick(Context context,String pkgName,int action){
    	if (context == null || !OLConfigManager.haveLiveSDK(context.getApplicationContext())) {
    		return;
    	}
    	try {
            StoreNavigator launcherSDK = StoreNavigator.getInstance(context);
            // Package name and action go through unchanged, with no null check on pkgName.
            launcherSDK.onAssociationAppClick(pkgName,action);
    	} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    public static void onAction(Context context,int type,String desc,String resourceId,int actionType, String scene){
    	if (context == null || !OLConfigManager.haveLiveSDK(context)) {
            return;
        }
        try {
            StoreNavigator launcherSDK = StoreNavigator.getInstance(context);
            // All five values are forwarded in the same order, unchecked.
            launcherSDK.onAction(type, desc, resourceId, actionType, scene);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static boolean canDeleteGameFolder(Context context){
        // False when the SDK is missing or throws, so a failed query counts as "cannot delete".
        boolean canDeleteGameFolder = false;
        if(context == null || !OLConfigManager.haveLiveSDK(context)){
            return canDeleteGameFolder;
        }
        try{
        	StoreNavigator launcherSDK = StoreNavigator.getInstance(context);
        	canDeleteGameFolder = launcherSDK.canDeleteGameFolder();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return canDeleteGameFolder;
    }
    
    public static boolean canDeleteDashFolder(Context context){
        // Same default-false rule as canDeleteGameFolder.
        boolean canDeleteDashFolder= false;
        if(context == null || !OLConfigManager.haveLiveSDK(context)){
            return canDeleteDashFolder;
        }
        try{
        	StoreNavigator launcherSDK = StoreNavigator.getInstance(context);
        	canDeleteDashFolder = launcherSDK.canDeleteDashFolder();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return canDeleteDashFolder;
    }
    
    public static void clickSearchBox(Context context){
    	if (context == null || !OLConfigManager.haveLiveSDK(context.getApplicationContext())) {
    		return;
    	}
    	try {
    		StoreNavigator launcherSDK = StoreNavigator.getInstance(context);
    		// Guarded on the application context like the other search and app-type wrappers
    		// below.
    		launcherSDK.clickSearchBox();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    public static void gotoSearchViewDetail(Context context, String keyWord){
    	if (context == null || !OLConfigManager.haveLiveSDK(context.getApplicationContext())) {
    		return;
    	}
    	try {
    		StoreNavigator launcherSDK = StoreNavigator.getInstance(context);
    		// The keyword is forwarded as given, null or empty included.
    		launcherSDK.gotoSearchViewDetail(keyWord);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    public static void getAppType(Context context, List<String> pkgNames, boolean isAppTypeMined, AppTypeListener lister){
    	if (context == null || !OLConfigManager.haveLiveSDK(context.getApplicationContext())) {
    		return;
    	}
    	try {
    		StoreNavigator launcherSDK = StoreNavigator.getInstance(context);
    		// The flag is passed to the SDK as is; the results come back only through the
    		// listener.
    		launcherSDK.getAppType(pkgNames, isAppTypeMined, lister);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }

    public static void getLocalAppType(Context context, List<String> pkgNames, boolean isNeedCache, AppTypeListener lister) {
        if (context == null || !OLConfigManager.haveLiveSDK(context.getApplicationContext())) {
            return;
        }

        try {
            StoreNavigator launcherSDK = StoreNavigator.getInstance(context);
            // Same shape as getAppType, but calling the SDK's getLocalAppType with the cache flag.
            launcherSDK.getLocalAppType(pkgNames, isNeedCache, lister);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
