/*
 * Static settings helpers with no instance state. Two flags are read from boolean resources and
 * one through an OLR lookup by name. The rest are stored in the default SharedPreferences. Each
 * setter writes with commit, which completes synchronously on the calling thread. Each getter
 * returns a fixed default when its key was never written.
 */
package com.milarix.launcher5.nqsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.milarix.launcher5.resources.OLR;

public class OLConfigManager {

	private static final String CONFIG_KEY_HAVE_NQ_LIVE_SDK = "have_nq_live_sdk";
	private static final String CONFIG_KEY_UNINSTALL_APK_FILE_SIZE_KEY = "config_key_uninstall_apk_file_size";
	private static final String CONFIG_KEY_APP_VERSIONNAME = "config_key_versionname";
	private static final String CONFIG_KEY_IS_WALLPAPER_CHANGED = "config_key_is_wallpaper_changed";
	private static final String CONFIG_KEY_FIRST_RUN_4_WALLPAPER_CHANGED = "config_key_first_run_4_wallpaper_changed";
	private static final String CONFIG_KEY_LAST_BLUR_PROGRESS_KEY = "config_key_last_blur_progress";

	public static boolean haveLiveSDK(Context context) {
		// The resource id is looked up by name. Only a positive id means the value is defined; any
		// other id yields false.
		int rid = OLR.getBooleanValue(context, CONFIG_KEY_HAVE_NQ_LIVE_SDK);
		if (rid > 0) {
			return OLR.getBoolean(context, rid);
		}
		return false;
	}

	public static long getLastUninstallApkFileSize(Context context, String appFilePath) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// The key is the prefix joined to the path, so each APK path has its own entry. It reads 0
		// when nothing has been stored.
		long apkFileSize = sp.getLong(CONFIG_KEY_UNINSTALL_APK_FILE_SIZE_KEY + appFilePath, 0L);
		return apkFileSize;
	}

	public static void setLastUninstallApkFileSize(Context context, long apkFileSize, String appFilePath) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = sp.edit();
		editor.putLong(CONFIG_KEY_UNINSTALL_APK_FILE_SIZE_KEY + appFilePath, apkFileSize);
		editor.commit();
	}

	public static boolean canDeleteUnavailableApp(Context context) {
		// Comes from the app's resources, not from preferences, so no setter here changes it.
		return context.getResources().getBoolean(com.android.launcher5.mi.changhong.R.bool.config_can_delete_unavailable_app);
	}

	public static boolean isLoadXMl(Context context) {
		return context.getResources().getBoolean(com.android.launcher5.mi.changhong.R.bool.config_loadXMLorLoadDb);
	}

	public static void setVersionName(Context context, String value) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = sp.edit();
		// Only written here; the class has no matching getter.
		editor.putString(CONFIG_KEY_APP_VERSIONNAME, value);
		editor.commit();
	}

	public static boolean isWallpaperChanged(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		boolean isChanged = sp.getBoolean(CONFIG_KEY_IS_WALLPAPER_CHANGED, false);
		return isChanged;
	}

	public static void setWallpaperChanged(Context context, boolean isChanged) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = sp.edit();
		editor.putBoolean(CONFIG_KEY_IS_WALLPAPER_CHANGED, isChanged);
		editor.commit();
	}

	public static boolean isFirstRun4WallpaperChanged(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// Defaults to true, so a read before any set reports a first run.
		boolean isFirstRun = sp.getBoolean(CONFIG_KEY_FIRST_RUN_4_WALLPAPER_CHANGED, true);
		return isFirstRun;
	}

	public static void setFirstRun4WallpaperChanged(Context context, boolean isFirstRun) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = sp.edit();
		editor.putBoolean(CONFIG_KEY_FIRST_RUN_4_WALLPAPER_CHANGED, isFirstRun);
		editor.commit();
	}

	public static void setThemeMD5(Context context, String key, String md5) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = sp.edit();
		// The caller's key is stored as given with no prefix. It shares the default preferences
		// namespace with every other key here.
		editor.putString(key, md5);
		editor.commit();
	}

	public static String getThemeMD5(Context context, String key) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns null when no hash has been stored under the key.
		String value = sp.getString(key, null);
		return value;
	}

	public static void setThemeSize(Context context, String key, long value) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = sp.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public static long getThemeSize(Context context, String key) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns -1 when no size is stored, which keeps it distinct from a stored size of 0.
		long value = sp.getLong(key, -1);
		return value;
	}

	public static int getLastBlurProgress(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// Reads 0 until a progress value has been saved.
		return sp.getInt(CONFIG_KEY_LAST_BLUR_PROGRESS_KEY, 0);
	}

	public static void setLastBlurProgress(Context context, int value) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = sp.edit();
		editor.putInt(CONFIG_KEY_LAST_BLUR_PROGRESS_KEY, value);
		editor.commit();
	}
}
