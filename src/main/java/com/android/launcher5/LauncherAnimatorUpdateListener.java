/*
 * Turns a ValueAnimator's float value into a complementary pair: b is the animated value and a is
 * 1 − b, so 0.25 gives a = 0.75.
 */
package com.android.launcher5;

import android.animation.ValueAnimator;

abstract class LauncherAnimatorUpdateListener implements
        ValueAnimator.AnimatorUpdateListener {
    /**
     * 动画更新。
     * @param a 为1时处于开始。
     * @param b 为1时处于结尾。
     */
    abstract void onAnimationUpdate(float a, float b);

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float b = (Float) animation.getAnimatedValue();
        float a = 1f - b;
        this.onAnimationUpdate(a, b);
    }
}
