package com.melrelix.livesdk.commons.ui;

/**
 * Whether the SDK's screens inflate through CustomLayoutInflater, which lets the screen create
 * each view first (support fragments are declared in the layouts).
 */
public class CustomInflaterConfig {

	/**
	 * With false, BaseFragmentActivity hands out the system inflater unchanged.
	 */
	private static final boolean ENABLED = true;

	public static boolean isEnabled() {
		return ENABLED;
	}
}
