package com.milarix.launcher5.barrel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Every expected value below is worked out with this target's density of 1.
 */
@RunWith(RobolectricTestRunner.class)
public class BarrelTest {

    /** Takes the effect it is given. */
    private static class Target implements BarrelTarget {
        boolean rtl;
        Barrel barrel;

        public boolean isLayoutRtl() {
            return rtl;
        }

        public float getDensity() {
            return 1;
        }

        public void setBarrel(Barrel barrel) {
            this.barrel = barrel;
        }
    }

    /**
     * Once rtl is set true it stays true for the rest of the test method, the rest-state loop
     * included. JUnit builds a new instance, and so a new target, for each test.
     */
    private final Target target = new Target();

    /** A 100 by 200 page after the effect's transform for the offset. */
    private View page(int effect, float scroll) {
        View view = new View(RuntimeEnvironment.getApplication());
        // The view is measured but never laid out. The expected pivots and translations below come
        // from these 100 by 200 sizes.
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        // The new effect reaches the test through setBarrel, and target.barrel is read on the next
        // line.
        Barrel.generateBarrel(target, effect);
        target.barrel.screenScrolled(view, 0, scroll);
        return view;
    }

    @Test
    public void eachEffectTransformsAPageByItsOffsetAndLeavesItPlainAtRest() {
        View v = page(Barrel.TRANSITION_EFFECT_ACCORDION, -0.5f);
        // At -0.5 the scale and alpha are 1 - 0.5. A negative offset puts the pivot at the left
        // edge and a positive one at the right edge (100).
        assertEquals(0.5f, v.getScaleX(), 1e-4);
        assertEquals(0.5f, v.getAlpha(), 1e-4);
        assertEquals(0f, v.getPivotX(), 1e-4);
        assertEquals(100f, page(Barrel.TRANSITION_EFFECT_ACCORDION, 0.25f).getPivotX(), 1e-4);

        v = page(Barrel.TRANSITION_EFFECT_ROTATE, 0.25f);
        // A quarter page gives 45 degrees, so a full page is 180. Alpha is 1 - 0.25.
        assertEquals(45f, v.getRotation(), 1e-4);
        assertEquals(0.75f, v.getAlpha(), 1e-4);

        v = page(Barrel.TRANSITION_EFFECT_WINDMILL_UP, 0.5f);
        assertEquals(17.5f, v.getRotation(), 1e-4);
        assertEquals(50f, v.getTranslationX(), 1e-4);
        // At 17.5 degrees for half a page, the pivot sits 50 / tan(17.5), about 158.6, above the
        // top. Windmill down mirrors it to 200 + 158.6.
        assertEquals(-50 / Math.tan(Math.toRadians(17.5)), v.getPivotY(), 1e-2);
        v = page(Barrel.TRANSITION_EFFECT_WINDMILL_DOWN, 0.5f);
        assertEquals(-17.5f, v.getRotation(), 1e-4);
        assertEquals(200 + 50 / Math.tan(Math.toRadians(17.5)), v.getPivotY(), 1e-2);

        v = page(Barrel.TRANSITION_EFFECT_ZOOM_IN, 0.5f);
        assertEquals(0.5f, v.getScaleY(), 1e-4);
        assertEquals(0.5f, v.getAlpha(), 1e-4);
        v = page(Barrel.TRANSITION_EFFECT_ZOOM_OUT, -0.5f);
        assertEquals(1.25f, v.getScaleX(), 1e-4);
        assertEquals(5f, v.getTranslationX(), 1e-4);

        // Stack: the incoming page stays under the leaving one, small and faint; the leaving one
        // slides off plain. In RTL the sides swap.
        v = page(Barrel.TRANSITION_EFFECT_STACK, -0.5f);
        assertEquals(-50f, v.getTranslationX(), 1e-4);
        assertTrue(v.getScaleX() > 0.5f && v.getScaleX() < 1f);
        assertEquals(0.5f, v.getAlpha(), 1e-4);
        v = page(Barrel.TRANSITION_EFFECT_STACK, 0.5f);
        assertEquals(0f, v.getTranslationX(), 1e-4);
        assertEquals(1f, v.getScaleX(), 1e-4);
        target.rtl = true;
        assertEquals(50f, page(Barrel.TRANSITION_EFFECT_STACK, 0.5f).getTranslationX(), 1e-4);

        // This walks every id from STACK to ROTATE, so those ids must run without gaps. RTL is
        // still on here.
        for (int effect = Barrel.TRANSITION_EFFECT_STACK; effect <= Barrel.TRANSITION_EFFECT_ROTATE; effect++) {
            v = page(effect, 0);
            String name = target.barrel.getClass().getSimpleName();
            // One product covers both scales and the alpha at rest.
            assertEquals(name, 1f, v.getScaleX() * v.getScaleY() * v.getAlpha(), 1e-4);
            assertEquals(name, 0f, v.getRotation(), 1e-4);
            assertEquals(name, 0f, v.getTranslationX(), 1e-4);
        }
    }

    @Test
    public void randomPicksAmongAllSevenEffectsAndNoneClearsIt() {
        Set<Integer> picked = new HashSet<Integer>();
        // If the seven effects are equally likely, the chance that 300 picks miss one is about 7 ×
        // (6/7)^300, near 6e-20.
        for (int i = 0; i < 300; i++) {
            Barrel.generateBarrel(target, Barrel.TRANSITION_EFFECT_RANDOM);
            assertNotNull(target.barrel);
            picked.add(target.barrel.mEffectID);
        }
        assertEquals(7, picked.size());
        assertTrue(picked.contains(Barrel.TRANSITION_EFFECT_ROTATE));

        // NONE leaves the target with no effect.
        Barrel.generateBarrel(target, Barrel.TRANSITION_EFFECT_NONE);
        assertNull(target.barrel);
    }
}
