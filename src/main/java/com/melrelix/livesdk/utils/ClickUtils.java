package com.melrelix.livesdk.utils;

import android.os.SystemClock;

public class ClickUtils {

	private static final long FAST_CLICK_INTERVAL = 500;

	private static long sLastClickTime;

	/**
	 * True when the last click was less than half a second ago, so a double tap acts once.
	 */
	public static synchronized boolean isFastClick() {
		// One timestamp is shared by all callers. E.g. taps at 1000 and 1300 ms differ by 300,
		// under 500, so the second is fast.
		long now = SystemClock.elapsedRealtime();
		boolean fast = now - sLastClickTime < FAST_CLICK_INTERVAL;
		sLastClickTime = now;
		return fast;
	}

	public static boolean isEqual(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
