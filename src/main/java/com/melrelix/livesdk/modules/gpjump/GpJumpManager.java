package com.melrelix.livesdk.modules.gpjump;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;

/**
 * Sends the user to a resource's page on Google Play.
 */
public class GpJumpManager {

	private static final Logger NqLog = LoggerFactory.getLogger("GpJump");

	private static GpJumpManager sInstance;

	private GpJumpManager() {
	}

	/**
	 * The context is not used; there is one manager per process.
	 */
	public static synchronized GpJumpManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new GpJumpManager();
		}
		return sInstance;
	}

	/**
	 * Opens the resource's store url, or the package's market page when it has none.
	 */
	public void viewDetail(Context context, String resId, String url, String pkg) {
		Uri uri = Uri.parse(TextUtils.isEmpty(url) ? "market://details?id=" + pkg : url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// NEW_TASK lets the activity start from a context that is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			NqLog.error(e);
		}
	}
}
