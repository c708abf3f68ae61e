package com.melrelix.livesdk.modules.gpjump;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.melrelix.livesdk.utils.PackageUtils;

/**
 * Opens an app's page on Google Play: in the Play Store app when it is installed, else wherever
 * the address opens.
 */
public class GpJumpManager {

	private static final String GP_PACKAGE = "com.android.vending";

	private static GpJumpManager sInstance;

	public static synchronized GpJumpManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new GpJumpManager();
		}
		return sInstance;
	}

	/**
	 * The app's own address, or its Play Store page by package name when it has none.
	 */
	public void viewDetail(Context context, String resId, String url, String pkg) {
		String address = TextUtils.isEmpty(url) ? "market://details?id=" + pkg : url;
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (PackageUtils.isInstalled(context, GP_PACKAGE)) {
			intent.setPackage(GP_PACKAGE);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
