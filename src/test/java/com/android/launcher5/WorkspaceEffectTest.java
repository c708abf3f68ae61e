package com.android.launcher5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.milarix.launcher.stub.DeviceApps;
import com.milarix.launcher5.barrel.Barrel;
import com.milarix.launcher5.configcenter.OLConfigCenterEffectsItemView;
import com.milarix.launcher5.configcenter.OLConfigCenterEffectsScrowView;
import com.android.launcher5.mi.changhong.R;
import com.milarix.launcher5.desktopsetting.OLScreenEffectSelectActivity;
import com.milarix.launcher5.desktopsetting.OLWorkspaceConfigManager;
import com.milarix.launcher5.hotseat.OLHotseatManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class WorkspaceEffectTest {

    /**
     * The Robolectric application; each test gets a fresh one, so preferences written here start
     * empty.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // The hotseat manager is disposed through a static call, so one test's launcher state does
        // not reach the next test's launcher.
        OLHotseatManager.disposeHotseatManager();
    }

    /** A launcher with two pages: 16 cells a page, 20 apps with its own. */
    private Launcher startLauncherWithTwoPages() {
        // 19 installed apps plus the launcher's own make 20. At 16 cells a page that fills one
        // page and spills onto a second, which the assert below relies on.
        for (int i = 0; i < 19; i++) {
            DeviceApps.installLauncherApp(context.getPackageManager(), "com.example.app" + i,
                    "com.example.app" + i + ".Main", "App " + i);
        }
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // Runs the posted loading work, so the pages exist before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, launcher.getWorkspace().getPageCount());
        return launcher;
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Touches at mid-height; only x matters for a horizontal swipe.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0));
    }

    /** The page's offset from the view, in pages. */
    private static float offset(Workspace workspace, int page) {
        // Assumes page 0 sits at scroll 0 and pages are evenly spaced. Example: scrolled half a
        // page, offset(0) is 0.5 and offset(1) is -0.5.
        return (workspace.getScrollX() - workspace.getScrollForPage(page))
                / (float) workspace.getScrollForPage(1);
    }

    @Test
    public void swipingTurnsThePagesWithTheStoredEffect() {
        // The effect is stored before the launcher starts, so the workspace reads it at setup.
        context.getSharedPreferences(OLWorkspaceConfigManager.COM_MILARIX_LAUNCHER_DEFAULT_CONFIG,
                Context.MODE_PRIVATE).edit().putInt(OLWorkspaceConfigManager.CONFIG_KEY_WORKSPACE_EFFECT_ID,
                Barrel.TRANSITION_EFFECT_WINDMILL_UP).commit();
        Workspace workspace = startLauncherWithTwoPages().getWorkspace();

        touch(workspace, MotionEvent.ACTION_DOWN, 280);
        // The first move starts the drag; the second one scrolls far enough to land mid-turn,
        // between 0.2 and 0.8 of a page.
        touch(workspace, MotionEvent.ACTION_MOVE, 240);
        touch(workspace, MotionEvent.ACTION_MOVE, 140);
        float leaving = offset(workspace, 0);
        assertTrue(leaving > 0.2f && leaving < 0.8f);
        // Both pages swing 35 degrees a page about a pivot above the screen.
        assertEquals(35 * leaving, workspace.getPageAt(0).getRotation(), 0.01f);
        // The incoming page is one page behind, so its angle is 35 × (offset − 1), which is
        // negative.
        assertEquals(35 * (leaving - 1), workspace.getPageAt(1).getRotation(), 0.01f);
        assertTrue(workspace.getPageAt(1).getPivotY() < 0);

        touch(workspace, MotionEvent.ACTION_MOVE, 40);
        touch(workspace, MotionEvent.ACTION_UP, 40);
        // After the release, a second of clock covers the settle scroll. computeScroll is then
        // driven by hand so the workspace takes the scroll's final position and page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        workspace.computeScroll();
        workspace.computeScroll();
        assertEquals(1, workspace.getCurrentPage());
        // Once the page is settled the effect leaves no rotation behind.
        assertEquals(0, workspace.getPageAt(1).getRotation(), 0.01f);
    }

    @Test
    public void anEffectChosenInTheConfigCenterIsStoredAndPreviewedOnTheWorkspace() {
        // AsyncTask work runs inline, so the effects list is filled by the next idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Launcher launcher = startLauncherWithTwoPages();
        TextView text = new TextView(launcher);
        OLConfigCenterEffectsScrowView effects = new OLConfigCenterEffectsScrowView(launcher, launcher, text);
        shadowOf(Looper.getMainLooper()).idle();
        // A tile and a spacer an effect, in the order of the effect ids; none is the default.
        assertTrue(((OLConfigCenterEffectsItemView) effects.getChildAt(0)).isCurrent());
        // Each tile is followed by a spacer, so the tile for effect id n is child 2n.
        OLConfigCenterEffectsItemView stack = (OLConfigCenterEffectsItemView) effects
                .getChildAt(2 * Barrel.TRANSITION_EFFECT_STACK);

        // With the choreographer paused, animation frames advance only through the 16 ms idle
        // steps below.
        ShadowChoreographer.setPaused(true);
        stack.performClick();
        assertEquals("Stack", text.getText().toString());
        assertEquals(Barrel.TRANSITION_EFFECT_STACK, OLWorkspaceConfigManager.getWorkspaceEffectValue(launcher, 0));
        // The preview swings the page half way: the next page shows under it, small and faint.
        // Frames follow the clock, 16 ms apart.
        for (int frame = 0; frame < 25; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        Workspace workspace = launcher.getWorkspace();
        View next = workspace.getPageAt(1);
        assertTrue(workspace.getScrollX() > 0);
        // Example: half a page scrolled gives offset(1) = -0.5, so the next page's alpha is 0.5.
        assertEquals(1 + offset(workspace, 1), next.getAlpha(), 0.01f);
        assertTrue(next.getScaleX() < 1);
        // After another second the preview has swung back to page 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, workspace.getScrollX());

        // The effect chooser, laid out at its first frame, checks the same effect.
        ListView chooser = (ListView) Robolectric.buildActivity(OLScreenEffectSelectActivity.class).setup()
                .get().findViewById(R.id.lf_settings_list_dialog_list);
        // One frame lays out the list, so its rows can be searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        assertTrue(((CheckedTextView) shadowOf(chooser).findItemContainingText("Stack")
                .findViewById(R.id.lf_settings_list_dialog_checkbox)).isChecked());
    }
}
