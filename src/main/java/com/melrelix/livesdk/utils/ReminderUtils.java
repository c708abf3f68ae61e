package com.melrelix.livesdk.utils;

import android.app.NotificationManager;
import android.content.Context;

public class ReminderUtils {

	/**
	 * Cancels only a notification posted with this id and no tag.
	 */
	public static void cancelNotification(Context context, int id) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(id);
	}
}
