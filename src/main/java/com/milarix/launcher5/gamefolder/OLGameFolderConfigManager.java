/*
 * Keeps one path string per app resource id in a single private SharedPreferences file. The setter
 * writes a path, the getter reads it back or returns null when no entry exists, and the remover
 * deletes the entry. Writes use commit, which saves synchronously before returning.
 * canDeleteGameFolder only forwards to the live SDK adapter.
 */
package com.milarix.launcher5.gamefolder;

import android.content.Context;
import android.content.SharedPreferences;

import com.milarix.launcher5.nqsdk.OLNQSDKLiveAdapter;

public class OLGameFolderConfigManager {
	
	public static final String GF_DASHAPP_PREFERENCES = "gamefolder_dashapp_preferences";
	
	private static final int MODE = Context.MODE_PRIVATE;
	
	public static String getDashAppPath(Context context, String appResId) {
		SharedPreferences sp = context.getSharedPreferences(GF_DASHAPP_PREFERENCES, MODE);
		return sp.getString(appResId, null);
	}
	
	public static void setDashAppPath(Context context, String appResId, String appPath) {
		SharedPreferences sp = context.getSharedPreferences(GF_DASHAPP_PREFERENCES, MODE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(appResId, appPath);
		editor.commit();
	}
	
	public static void removeDashAppPath(Context context, String appResId) {
		SharedPreferences sp = context.getSharedPreferences(GF_DASHAPP_PREFERENCES, MODE);
		SharedPreferences.Editor editor = sp.edit();
		editor.remove(appResId);
		editor.commit();
	}

	public static boolean canDeleteGameFolder(Context context) {
		
		return OLNQSDKLiveAdapter.canDeleteGameFolder(context);
    }
	
}
