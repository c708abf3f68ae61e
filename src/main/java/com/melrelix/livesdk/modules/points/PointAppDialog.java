package com.melrelix.livesdk.modules.points;

import android.content.Context;

/**
 * Tells the user their points do not cover the theme.
 */
public class PointAppDialog extends PointNotEnoughDialog {

	/**
	 * theme is a style resource id for Dialog, not the theme being bought.
	 */
	public PointAppDialog(Context context, int theme, String themeId) {
		super(context, theme);
	}
}
