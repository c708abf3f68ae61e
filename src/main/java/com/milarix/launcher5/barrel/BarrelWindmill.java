/*
 * Swings a page along an arc around a pivot far above the page (up) or far below it (down), while
 * sliding it sideways by its own width times the scroll.
 */
package com.milarix.launcher5.barrel;

import android.view.View;

public class BarrelWindmill extends Barrel {

    public BarrelWindmill(BarrelTarget target, boolean in) {
        super(target, in ? TRANSITION_EFFECT_WINDMILL_UP : TRANSITION_EFFECT_WINDMILL_DOWN);

    }

    @Override
    public void screenScrolled(View view, int whichScreen, float scroll) {
        // Up rotates by +35 degrees per unit of scroll and down by -35, so a scroll of 0.5 turns
        // the page 17.5 degrees.
        float rotate = (mEffectID == TRANSITION_EFFECT_WINDMILL_UP ? TRANSITION_SCREEN_ROTATION
                : -TRANSITION_SCREEN_ROTATION) * scroll;
        float translate = view.getMeasuredWidth() * scroll;
        // The distance from the page to the pivot at which half the width covers half the peak
        // angle. For a width of 1000 this is 500 / tan(17.5°) ≈ 1586 pixels.
        float radius = (view.getMeasuredWidth()*0.5f / (float)Math.tan(Math.toRadians(TRANSITION_SCREEN_ROTATION / 2)));

        view.setPivotX(view.getMeasuredWidth() * 0.5f);
        if (mEffectID == TRANSITION_EFFECT_WINDMILL_UP) {
            view.setPivotY(-radius);
        } else {
            // Down places the pivot the same distance below the page's bottom edge.
            view.setPivotY(view.getMeasuredHeight()+ radius);
        }
        view.setRotation(rotate);
        view.setTranslationX(translate);
    }
}
