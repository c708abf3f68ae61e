package com.android.launcher5;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Makes the launcher's animators.
 */
public class LauncherAnimUtils {

    /**
     * A new, empty set on each call; no set is shared between callers.
     */
    public static AnimatorSet createAnimatorSet() {
        return new AnimatorSet();
    }

    public static ObjectAnimator ofFloat(View target, String propertyName, float... values) {
        return ObjectAnimator.ofFloat(target, propertyName, values);
    }

    /** An animator of the values alone, for the view's update listeners. */
    public static ValueAnimator ofFloat(View target, float... values) {
        return ValueAnimator.ofFloat(values);
    }

    public static ObjectAnimator ofPropertyValuesHolder(View target, PropertyValuesHolder... values) {
        return ObjectAnimator.ofPropertyValuesHolder(target, values);
    }

    public static ValueAnimator ofLauncherPropertyValuesHolder(View target,
            LauncherPropertyValuesHolder... values) {
        // One platform holder for each launcher holder, in the same order, with the same property
        // name and values.
        PropertyValuesHolder[] holders = new PropertyValuesHolder[values.length];
        for (int i = 0; i < values.length; i++) {
            holders[i] = PropertyValuesHolder.ofFloat(values[i].mPropertyName, values[i].mValues);
        }
        // Returned as a ValueAnimator, but it is an ObjectAnimator that drives the target's named
        // properties.
        return ObjectAnimator.ofPropertyValuesHolder(target, holders);
    }

    /** A property of a view and the values it runs through. */
    public static class LauncherPropertyValuesHolder {
        final String mPropertyName;
        final float[] mValues;

        /**
         * Only ofFloat builds one. The values array is kept as it was passed.
         */
        private LauncherPropertyValuesHolder(String propertyName, float... values) {
            mPropertyName = propertyName;
            mValues = values;
        }

        public static LauncherPropertyValuesHolder ofFloat(String propertyName, float... values) {
            return new LauncherPropertyValuesHolder(propertyName, values);
        }
    }
}
