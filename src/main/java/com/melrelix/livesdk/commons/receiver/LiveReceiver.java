package com.melrelix.livesdk.commons.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.melrelix.livesdk.commons.service.BackgroundService;

/**
 * Registered in the background-service process: on these system events it asks BackgroundService
 * for a period check, which runs at most once every 30 minutes.
 */
public class LiveReceiver extends BroadcastReceiver {

	/**
	 * Actions this receiver is meant for; onReceive does not check which one arrived.
	 */
	public static final String ACTION_A = Intent.ACTION_SCREEN_ON;
	public static final String ACTION_B = Intent.ACTION_USER_PRESENT;
	public static final String ACTION_C = ConnectivityManager.CONNECTIVITY_ACTION;
	public static final String ACTION_D = Intent.ACTION_TIME_CHANGED;
	public static final String ACTION_E = Intent.ACTION_TIMEZONE_CHANGED;
	public static final String ACTION_F = Intent.ACTION_DATE_CHANGED;
	public static final String ACTION_G = Intent.ACTION_POWER_CONNECTED;
	public static final String ACTION_H = Intent.ACTION_POWER_DISCONNECTED;
	public static final String ACTION_I = Intent.ACTION_LOCALE_CHANGED;

	private static final String ACTION_PERIOD_CHECK = "com.melrelix.live.BackgroundService.requestPeriodCheck";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Every broadcast, whatever its action, becomes the same period-check request; the
		// 30-minute limit is left to BackgroundService.
		Intent i = new Intent(context, BackgroundService.class);
		i.setAction(ACTION_PERIOD_CHECK);
		context.startService(i);
	}
}
