/*
 * Opens a resource's detail view by delegating to the GpJumpManager instance obtained for the
 * given context.
 */
package com.melrelix.livesdk.utils;

import android.content.Context;

import com.melrelix.livesdk.modules.gpjump.GpJumpManager;

public class GpJumpHelper {
	
	public static void startGpDetail(Context context, String resId, String url, String appPackage) {
		GpJumpManager gpJumpManager = GpJumpManager.getInstance(context);
		gpJumpManager.viewDetail(context, resId, url, appPackage);
	}
}
