package com.melrelix.livesdk.commons.ui;

import android.support.v4.lqsoft.view.ViewPager;
import android.view.View;

/**
 * Shrinks the pages beside the current one to minScale, growing them back as they reach the
 * centre.
 */
public class ScalePageTransformer implements ViewPager.PageTransformer {

	private final float mMinScale;

	public ScalePageTransformer(float minScale) {
		mMinScale = minScale;
	}

	@Override
	public void transformPage(View page, float position) {
		// Clamped at 1, so farther pages stay at minScale; minScale 0.8 at position 0.5 gives 0.9.
		float distance = Math.min(Math.abs(position), 1f);
		float scale = 1f - (1f - mMinScale) * distance;
		page.setScaleX(scale);
		page.setScaleY(scale);
	}
}
