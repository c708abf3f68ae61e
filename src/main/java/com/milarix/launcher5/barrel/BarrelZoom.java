/*
 * Scales and fades a page as it scrolls. Zoom in shrinks the page, and zoom out enlarges it while
 * also shifting it sideways.
 */
package com.milarix.launcher5.barrel;

import android.view.View;

public class BarrelZoom extends Barrel {

    public BarrelZoom(BarrelTarget target, boolean in) {
        super(target, in ? TRANSITION_EFFECT_ZOOM_IN : TRANSITION_EFFECT_ZOOM_OUT);
    }

    @Override
    public void screenScrolled(View view, int whichScreen, float scroll) {
        // At a scroll of 0.5, zoom in gives a scale of 1 - 0.5 = 0.5, and zoom out gives 1 +
        // 0.5*0.5 = 1.25. Alpha is 0.5 in both cases.
        float scaleFactor = mEffectID == TRANSITION_EFFECT_ZOOM_OUT ? TRANSITION_SCALE_FACTOR : -1.0f;
        float f = 1.0f + scaleFactor * Math.abs(scroll);
        float alpha = 1 - Math.abs(scroll);

        if (mEffectID == TRANSITION_EFFECT_ZOOM_OUT) {
            // Shifts the page against the scroll direction by a tenth of its width per unit of
            // scroll. A width of 1000 at scroll 0.5 gives -50.
            float translatez = view.getMeasuredWidth() * 0.1f * -scroll;
            view.setTranslationX(translatez);
        }

        view.setScaleX(f);
        view.setScaleY(f);
        view.setAlpha(alpha);
    }
}
