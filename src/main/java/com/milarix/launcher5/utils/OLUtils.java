package com.milarix.launcher5.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class OLUtils {

	/**
	 * The display's full size in pixels: {width, height}.
	 */
	public static int[] getScreenSize(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getRealMetrics(dm);
		return new int[] { dm.widthPixels, dm.heightPixels };
	}
}
