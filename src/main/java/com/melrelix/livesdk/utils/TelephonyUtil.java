package com.melrelix.livesdk.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The phone's identifiers, or null where the phone has none or does not give them out.
 */
public class TelephonyUtil {

	public static String getImei(Context context) {
		// Without phone-state permission these calls throw SecurityException, which becomes null
		// here.
		try {
			return getTelephonyManager(context).getDeviceId();
		} catch (SecurityException e) {
			return null;
		}
	}

	public static String getImsi(Context context) {
		try {
			return getTelephonyManager(context).getSubscriberId();
		} catch (SecurityException e) {
			return null;
		}
	}

	private static TelephonyManager getTelephonyManager(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}
}
