package com.melrelix.livesdk.modules.gpjump;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.melrelix.livesdk.modules.gpjump.table.GpCacheTable;

/**
 * Opens an app's page on Google Play and logs the package it was sent to (gp_ad_log).
 */
public class GpJumpManager {

	private static GpJumpManager instance;

	private GpJumpManager() {
	}

	public static synchronized GpJumpManager getInstance(Context context) {
		if (instance == null) {
			instance = new GpJumpManager();
		}
		return instance;
	}

	/**
	 * url when the resource gives one, else the market page of the package.
	 */
	public void viewDetail(Context context, String resId, String url, String pkg) {
		if (!TextUtils.isEmpty(pkg)) {
			ContentValues values = new ContentValues();
			values.put(GpCacheTable.PKG, pkg);
			values.put(GpCacheTable.REFER, 1);
			context.getContentResolver().insert(GpCacheTable.URI, values);
		}
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(TextUtils.isEmpty(url) ? "market://details?id=" + pkg : url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (android.content.ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
