/*
 * Root layout of the theme picker that passes the bottom system-window inset to
 * OLThemePickerActivity. Inflating it under any other Context throws ClassCastException in the
 * constructor.
 */
package com.milarix.launcher5.theme;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class OLThemeRootView extends RelativeLayout {
	private final OLThemePickerActivity themePickerActivity;
	public OLThemeRootView(Context context, AttributeSet attrs) {
		super(context, attrs);
		themePickerActivity = (OLThemePickerActivity) context;
	}
	public OLThemeRootView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		themePickerActivity = (OLThemePickerActivity) context;
	}
	
	@Override
	protected boolean fitSystemWindows(Rect insets) {
		themePickerActivity.setThemeStripYOffset(insets.bottom);
		// Returning true consumes the insets, so no system-window padding is applied further down.
		return true;
	}
}
