/*
 * Interpolator following 1 - base^-t + drift*t, divided by its value at t=1, so it starts at 0 and
 * ends exactly at 1. With base 2 and drift 0, the curve at t=1 is 0.5, which gives a scale of 2,
 * and t=0.5 maps to about 0.586.
 */
package com.milarix.launcher5.interpolator;

import android.animation.TimeInterpolator;

/**
 * 该类用于自定义进入动画的插值引擎
 */
public class OLLogDecelerateInterpolator implements TimeInterpolator {
    int mBase;
    int mDrift;
    final float mLogScale;
    public OLLogDecelerateInterpolator(int base, int drift) {
        mBase = base;
        mDrift = drift;
        mLogScale = 1f / computeLog(1, mBase, mDrift);
    }

    static float computeLog(float t, int base, int drift) {
        return (float)-Math.pow(base, -t) + 1 + (drift * t);
    }

	@Override
	public float getInterpolation(float t) {
		 return computeLog(t, mBase, mDrift) * mLogScale;
	}
}
