package com.melrelix.livesdk.modules.points;

import com.melrelix.livesdk.modules.theme.ThemeListStoreListener;

/**
 * One request for the points themes: the offset asked for and who gets the answer.
 */
public class GetThemeListTag {
	/**
	 * Passed back with the list, so the listener knows which page arrived.
	 */
	public int offset;
	public ThemeListStoreListener listener;
}
