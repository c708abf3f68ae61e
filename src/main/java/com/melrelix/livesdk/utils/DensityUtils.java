package com.melrelix.livesdk.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

public class DensityUtils {

	public static int dp2px(Context context, float dp) {
		// Adding 0.5 rounds to the nearest pixel for positive dp. E.g. 3dp at density 1.5 is 4.5,
		// giving 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static void enterFullScreen(Activity activity) {
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public static void exitFullScreen(Activity activity) {
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}
