/*
 * Applies a theme zip named in an incoming broadcast. When the action matches and the file exists,
 * it parses the zip into an OLTheme and records the zip's size. It then passes the path resolved
 * by the LqThemeParser to LqService and refreshes the wallpaper. It hands the theme to
 * OLResourceManager only when parsing succeeded.
 */
package com.milarix.launcher5.iconfilter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.launcher5.LauncherAppState;
import com.milarix.LqServiceUpdater.LqService;
import com.milarix.launcher5.iconfilter.parser.LqThemeParser;
import com.milarix.launcher5.nqsdk.OLConfigManager;
import com.milarix.launcher5.nqsdk.OLNQSDKLiveAdapter;
import com.milarix.launcher5.theme.OLTheme;
import com.milarix.launcher5.theme.resources.OLResourceManager;
import com.milarix.launcher5.theme.utils.OLThemeFileUtils;

import java.io.File;

public class ApplyReceiver extends BroadcastReceiver {

	public final static String ACTION_APPLY_THEME = "appley_theme_ztefs";

	public final static String RESID = "resId";
	public final static String PATH = "themePath";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if (ACTION_APPLY_THEME.equals(action)) {

			String resId = intent.getStringExtra(RESID);
			
			Log.d("lty", "dpb ApplyReceiver resId:" + resId);
			
			String themeFilePath = intent.getStringExtra(PATH);
			
			Log.d("lty", "themeFilePath:" + themeFilePath);
			
			// A broadcast without the themePath extra gives a null path, and new File(null) throws
			// NullPointerException.
			File file = new File(themeFilePath);
			
			if (file.exists()) {
				OLTheme olTheme = OLThemeFileUtils.parseZipFileToTheme(file);
				String fileName = file.getName();
				// Strips the last extension, so "blue.zip" becomes "blue", stored as size key
				// "blue.jar" and resId "built_in-blue". A name with no dot makes lastIndexOf
				// return -1, and substring then throws.
				fileName = fileName.substring(0, fileName.lastIndexOf("."));
				OLConfigManager.setThemeSize(context, fileName + ".jar", file.length());
				
				if(olTheme!=null){
					olTheme.fileName = fileName;
					olTheme.resId = "built_in-" + fileName;
				}

				LqThemeParser lqThemeParser = LauncherAppState.getInstance().getLqThemeParser();
				String applyPath = lqThemeParser.getApplyThemeFilePath(context, themeFilePath);
				Log.d("lty", "notifyLqThemeChanged:" + applyPath);
				// The LqService notification and wallpaper refresh run even when parsing returned
				// null.
				LqService.getInstance().notifyLqThemeChanged(applyPath);
				LqService.getInstance().applyWallpaper(true);
				
				if (olTheme != null) {
					OLNQSDKLiveAdapter.setCurrentThemeID(context, olTheme.resId);
					olTheme.themeType = 3;
					OLResourceManager.getInstance().applyTheme(olTheme);
				}
			}
		}
	}
}
