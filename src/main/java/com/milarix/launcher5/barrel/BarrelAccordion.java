/*
 * Squeezes each page horizontally toward its far edge as it scrolls, fading it in step.
 */
package com.milarix.launcher5.barrel;

import android.view.View;

public class BarrelAccordion extends Barrel {

    public BarrelAccordion(BarrelTarget target) {
        super(target, TRANSITION_EFFECT_ACCORDION);

    }

    @Override
    public void screenScrolled(View view, int whichScreen, float scroll) {
        // A scroll of -0.25 gives a width scale and alpha of 0.75, with the pivot on the left
        // edge.
        float f = 1 - Math.abs(scroll);
        view.setScaleX(f);
        view.setPivotX(scroll < 0 ? 0 : view.getMeasuredWidth());
        view.setPivotY(view.getMeasuredHeight() / 2.0f);
        view.setAlpha(f);
    }
}
