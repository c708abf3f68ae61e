/*
 * Base class for page-transition effects. Each subclass transforms a page view from its scroll
 * offset in screenScrolled. The static factory maps an effect ID to a new subclass instance and
 * installs it on the target through setBarrel. A random ID picks one of the seven concrete
 * effects, and NONE or any unknown ID clears the effect. ZInterpolator is a normalized curve that
 * runs from 0 to 1 for subclasses to use.
 */
package com.milarix.launcher5.barrel;

import android.animation.TimeInterpolator;
import android.view.View;

import java.util.Random;

public abstract class Barrel {

    /**
     * Peak rotation in degrees, used by the windmill effect.
     */
    protected static final float TRANSITION_SCREEN_ROTATION = 35;
    /**
     * The zoom-out effect uses this to grow a page by up to half again at full scroll.
     */
    protected static final float TRANSITION_SCALE_FACTOR = 0.5f;
    protected static final float CAMERA_DISTANCE = 6500;

    /**
     * Effect IDs accepted by generateBarrel. Subclasses use their own ID to choose a variant.
     */
    public static final int TRANSITION_EFFECT_ACCORDION = 7;
    public static final int TRANSITION_EFFECT_ROTATE = 8;
    public static final int TRANSITION_EFFECT_STACK = 2;
    public static final int TRANSITION_EFFECT_ZOOM_IN = 3;
    public static final int TRANSITION_EFFECT_ZOOM_OUT = 4;
    public static final int TRANSITION_EFFECT_WINDMILL_UP = 5;
    public static final int TRANSITION_EFFECT_WINDMILL_DOWN = 6;
    public static final int TRANSITION_EFFECT_RANDOM = 1;
    public static final int TRANSITION_EFFECT_NONE = 0;

    protected BarrelTarget mTarget;
    protected int mEffectID;

    /**
     * Last random pick, kept in a static field shared by all targets. Each random request
     * overwrites it.
     */
    private static int sCurrentRanDonInt = 0;
    /**
     * Count of concrete effects the random branch chooses from.
     */
    private static int sMaxRamdomBackBoard = 7;

    public Barrel(BarrelTarget target, int effectID) {
        mTarget = target;
        mEffectID = effectID;
    }

    public abstract void screenScrolled(View view, int whichScreen, float scroll);

    /**
     * Always calls target.setBarrel exactly once, either with a new effect or with null.
     */
    public static void generateBarrel(BarrelTarget target, int barrelID) {
        switch (barrelID) {
            case TRANSITION_EFFECT_STACK:
                target.setBarrel(new BarrelStack(target));
                break;
            case TRANSITION_EFFECT_ZOOM_IN:
                target.setBarrel(new BarrelZoom(target, true));
                break;
            case TRANSITION_EFFECT_ZOOM_OUT:
                target.setBarrel(new BarrelZoom(target, false));
                break;
            case TRANSITION_EFFECT_WINDMILL_DOWN:
                target.setBarrel(new BarrelWindmill(target, false));
                break;
            case TRANSITION_EFFECT_WINDMILL_UP:
                target.setBarrel(new BarrelWindmill(target, true));
                break;
            case TRANSITION_EFFECT_ACCORDION:
                target.setBarrel(new BarrelAccordion(target));
                break;
            case TRANSITION_EFFECT_ROTATE:
                target.setBarrel(new BarrelRotate(target));
                break;
            // The random numbers 1 to 7 do not follow the ID constants. For example, 1 gives a
            // stack effect and 7 gives rotate.
            case TRANSITION_EFFECT_RANDOM:
                // 此时随机资源
                Random mRandom = new Random();
                // One of the seven effects, 1 to 7.
                sCurrentRanDonInt = mRandom.nextInt(sMaxRamdomBackBoard) + 1;

                if (sCurrentRanDonInt == 1) {
                    target.setBarrel(new BarrelStack(target));
                } else if (sCurrentRanDonInt == 2) {
                    target.setBarrel(new BarrelZoom(target, true));
                } else if (sCurrentRanDonInt == 3) {
                    target.setBarrel(new BarrelZoom(target, false));
                } else if (sCurrentRanDonInt == 4) {
                    target.setBarrel(new BarrelWindmill(target, true));
                } else if (sCurrentRanDonInt == 5) {
                    target.setBarrel(new BarrelWindmill(target, false));
                } else if (sCurrentRanDonInt == 6) {
                    target.setBarrel(new BarrelAccordion(target));
                } else if (sCurrentRanDonInt == 7) {
                    target.setBarrel(new BarrelRotate(target));
                }
                break;
            // Unknown IDs fall here too, which removes any effect.
            case Barrel.TRANSITION_EFFECT_NONE:
            default:
                target.setBarrel(null);
                break;
        }
    }

    /*
     * Z interpolator
     */
    protected static class ZInterpolator implements TimeInterpolator {
        /**
         * Larger values make the curve closer to linear, and smaller values make it rise faster
         * near 0.
         */
        private float focalLength;

        public ZInterpolator(float foc) {
            focalLength = foc;
        }

        @Override
        public float getInterpolation(float input) {
            // The division scales the curve so that input 0 gives 0 and input 1 gives 1. With
            // focal length 0.5 and input 0.5, (1-0.5/1)/(1-0.5/1.5) = 0.5/0.667 = 0.75.
            return (1.0f - focalLength / (focalLength + input)) / (1.0f - focalLength / (focalLength + 1.0f));
        }
    }
}
