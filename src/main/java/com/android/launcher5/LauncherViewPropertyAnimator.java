package com.android.launcher5;

import android.animation.TimeInterpolator;
import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Collects a view's property changes and runs them together on start(), through the view's own
 * ViewPropertyAnimator.
 */
public class LauncherViewPropertyAnimator {
    private final View mTarget;
    private boolean mHasTranslationY;
    /**
     * Values are kept after start(), so calling start() again animates to the same targets.
     */
    private float mTranslationY;
    private boolean mHasAlpha;
    private float mAlpha;
    private TimeInterpolator mInterpolator;

    public LauncherViewPropertyAnimator(View target) {
        mTarget = target;
    }

    public LauncherViewPropertyAnimator translationY(float value) {
        mHasTranslationY = true;
        mTranslationY = value;
        return this;
    }

    public LauncherViewPropertyAnimator alpha(float value) {
        mHasAlpha = true;
        mAlpha = value;
        return this;
    }

    public LauncherViewPropertyAnimator setInterpolator(TimeInterpolator interpolator) {
        mInterpolator = interpolator;
        return this;
    }

    public void start() {
        // View.animate() returns the same animator each time for a view. Properties not set here
        // keep running if already animating.
        ViewPropertyAnimator animator = mTarget.animate();
        if (mHasTranslationY) {
            animator.translationY(mTranslationY);
        }
        if (mHasAlpha) {
            animator.alpha(mAlpha);
        }
        // Without an interpolator the view's animator keeps whichever one it was last given.
        if (mInterpolator != null) {
            animator.setInterpolator(mInterpolator);
        }
        animator.start();
    }

    public void cancel() {
        // Cancels everything on the view's animator, including animations that were not started
        // through this object.
        mTarget.animate().cancel();
    }
}
