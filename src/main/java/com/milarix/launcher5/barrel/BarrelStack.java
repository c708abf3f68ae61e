package com.milarix.launcher5.barrel;

import android.view.View;

public class BarrelStack extends Barrel {

    private final ZInterpolator mZInterpolator = new ZInterpolator(0.5f);

    public BarrelStack(BarrelTarget target) {
        super(target, TRANSITION_EFFECT_STACK);
    }

    @Override
    public void screenScrolled(View view, int whichScreen, float scroll) {
        // The page coming in (from the right, or the left in RTL) stays put under the page going
        // out: it grows from half size and fades in while the other one slides off over it.
        boolean under = mTarget.isLayoutRtl() ? scroll > 0 : scroll < 0;
        float progress = under ? mZInterpolator.getInterpolation(Math.abs(scroll)) : 0;
        float scale = (1 - progress) + progress * TRANSITION_SCALE_FACTOR;
        // This holds the page in place against the scroll. For example, scroll -0.3 on a 1080 px
        // page gives -324 px.
        view.setTranslationX(under ? view.getMeasuredWidth() * scroll : 0);
        // A Z of -1 draws this page beneath the page going out.
        view.setTranslationZ(under ? -1 : 0);
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setAlpha(under ? 1 - Math.abs(scroll) : 1);
    }
}
