package com.melrelix.livesdk.commons.info;

/**
 * Debug switches, read from the system property livesdk.debug: bit 1 turns on the SDK's log,
 * bit 2 tags network traffic per thread.
 */
public class DebugFlags {

	private static final int FLAG_DEBUG = 1;
	private static final int FLAG_TRAFFIC_TAGGING = 2;

	/**
	 * Integer.getInteger falls back to the default when the property is unset or not a number. For
	 * example, livesdk.debug=3 turns on both bits.
	 */
	private static int sDebugFlag = Integer.getInteger("livesdk.debug", 0);

	public static void init() {
		// Passing the current value as the default keeps it when the property has since gone or is
		// malformed.
		sDebugFlag = Integer.getInteger("livesdk.debug", sDebugFlag);
	}

	public static int getDebugFlag() {
		return sDebugFlag;
	}

	public static boolean isDebug() {
		return (sDebugFlag & FLAG_DEBUG) != 0;
	}

	public static boolean isDebugEnabled() {
		return isDebug();
	}

	public static boolean isTrafficTaggingEnabled() {
		return (sDebugFlag & FLAG_TRAFFIC_TAGGING) != 0;
	}
}
