/*
 * Spins a page about its center by up to 180 degrees as it scrolls, fading it out.
 */
package com.milarix.launcher5.barrel;

import android.view.View;

public class BarrelRotate extends Barrel {

    public BarrelRotate(BarrelTarget target) {
        super(target, TRANSITION_EFFECT_ROTATE);
    }

    @Override
    public void screenScrolled(View view, int whichScreen, float scroll) {
        // A scroll of 0.5 gives 90 degrees of rotation and an alpha of 0.5.
        float rotate = 180.0f*scroll;
        float f = 1 - Math.abs(scroll);
        view.setPivotX(view.getMeasuredWidth() * 0.5f);
        view.setPivotY(view.getMeasuredHeight() * 0.5f);
        view.setRotation(rotate);
        view.setAlpha(f);
    }
}
