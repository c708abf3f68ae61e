/*
 * Static tables of four tab type codes, their enable-setting keys, and nine rows of visibility
 * values for five views. The values 0 and 8 equal View.VISIBLE and View.GONE, so a row entry can
 * go straight to setVisibility. The fifth column is visible only in the eighth row.
 */
package com.melrelix.livesdk.commons.ui.base;

public class EnableConfig {


	public static final int TAB_TYPES[] = { 1,
			2, 3,
			4 };

	/**
	 * Same length and order as TAB_TYPES. THEME_ENABLE_KEYS repeats its first three keys.
	 */
	public static final String ENABLE_KEYS[] = {
			"theme_enable",
			"wallpaper_enable",
			"font_enable",
			"app_enable" };

	public static final String THEME_ENABLE_KEYS[] = {
			"theme_enable",
			"wallpaper_enable",
			"font_enable" };

	/**
	 * 8代表GONE，0代表Visible
	 *   -------------------------------------
	 *   0, 8, 8, 8, 8,              ____0
	 *   8, 0, 8, 8, 8,              ____1
	 *   0, 8, 0, 8, 8,              ____0,2
	 *   0, 0, 8, 8, 8,              ____0,1
	 *   8, 0, 8, 0, 8,              ____1,3
	 *   0, 0, 0, 8, 8,              ____0,1,2
	 *   8, 0, 0, 0, 8,              ____1,2,3
	 *   8, 0, 8, 0, 0,              ____1,3,4
	 *   0, 0, 0, 0, 8,              ____0,1,2,3
	 *   
	 */
	public static final int[][] VISIBILITY_MATRIX = {
					{0,8,8,8,8},
					{8,0,8,8,8},
					{0,8,0,8,8},
					{0,0,8,8,8},
					{8,0,8,0,8},
					{0,0,0,8,8},
					{8,0,0,0,8},
					{8,0,8,0,0},
					{0,0,0,0,8},
	};

}
