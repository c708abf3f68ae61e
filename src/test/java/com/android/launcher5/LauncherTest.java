/*
 * Drives the launcher activity under Robolectric, with apps added to the shadow package manager,
 * and checks what ends up on screen. The checks cover the first home screen, where icons are
 * placed, how placements last across a restart, package broadcasts, tapping an icon and swiping
 * between pages. Icons are found by their label with findIcon, across every workspace page and
 * then the hotseat. Their placement is reduced to a "container/screen/x,y" string by place, so two
 * launches can be compared. Each test installs its apps before starting the launcher, because the
 * layout is built at start.
 */
package com.android.launcher5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.milarix.launcher.LauncherFirst;
import com.milarix.launcher.stub.DeviceApps;
import com.milarix.launcher5.hotseat.OLHotseatManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /**
     * The Robolectric application; broadcasts sent through it reach the receivers LauncherAppState
     * registers on its application context.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Apps installed into this package manager are the ones the launcher loads.
     */
    private final PackageManager pm = context.getPackageManager();

    /**
     * After each test the hotseat manager is disposed through its static method, so a launcher
     * built in one test does not leave it set up for the next.
     */
    @After
    public void tearDown() {
        OLHotseatManager.disposeHotseatManager();
    }

    /**
     * Gives the package one launcher activity named pkg + ".Main"; for "com.example.notes" that is
     * com.example.notes.Main, the component the tap test expects.
     */
    private static void install(PackageManager pm, String pkg, String label) {
        DeviceApps.installLauncherApp(pm, pkg, pkg + ".Main", label);
    }

    /**
     * setup() takes the activity through create, start and resume; idling the main looper then
     * runs the work those steps posted before any icon is looked up.
     */
    private static Launcher startLauncher() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return launcher;
    }

    /** The icon named title, on the pages or in the hotseat, or null. */
    public static TextView findIcon(Launcher launcher, String title) {
        // The loop runs one step past the last page: with 2 pages, i = 0 and 1 read the pages and
        // i = 2 reads the hotseat's layout. The first icon whose text matches wins, so pages are
        // searched before the hotseat.
        Workspace workspace = launcher.getWorkspace();
        for (int i = 0; i <= workspace.getPageCount(); i++) {
            CellLayout layout = i < workspace.getPageCount() ? (CellLayout) workspace.getPageAt(i)
                    : launcher.getHotseat().getLayout();
            ShortcutAndWidgetContainer container = layout.getShortcutsAndWidgets();
            for (int j = 0; j < container.getChildCount(); j++) {
                // A folder or a widget is no app icon.
                if (container.getChildAt(j) instanceof TextView) {
                    TextView icon = (TextView) container.getChildAt(j);
                    if (title.equals(icon.getText().toString())) {
                        return icon;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Turns the icon's ItemInfo tag into "container/screen/cellX,cellY", for example "-100/0/1,0";
     * the string is only compared, never parsed.
     */
    private static String place(TextView icon) {
        ItemInfo info = (ItemInfo) icon.getTag();
        return info.container + "/" + info.screenId + "/" + info.cellX + "," + info.cellY;
    }

    @Test
    public void launcherFirstOpensTheHomeScreenWithEveryAppAndTheHotseat() {
        // LauncherFirst resolves and starts the home intent, then finishes itself; the started
        // intent is read from the application's shadow.
        DeviceApps.install(pm);
        LauncherFirst first = Robolectric.buildActivity(LauncherFirst.class).setup().get();
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Launcher.class.getName(), pm.resolveActivity(home, 0).activityInfo.name);
        assertEquals(true, first.isFinishing());

        // Started with that very intent, so the test shows the intent LauncherFirst sent brings up
        // this launcher.
        Launcher launcher = Robolectric.buildActivity(Launcher.class, home).setup().get();
        CellLayout hotseat = launcher.getHotseat().getLayout();
        String[] hotseatApps = { "Phone", "Contacts", "Messaging", "Browser" };
        // The four hotseat apps fill row 0 from x = 0 in this order.
        for (int x = 0; x < hotseatApps.length; x++) {
            assertEquals(hotseatApps[x], ((TextView) hotseat.getChildAt(x, 0)).getText().toString());
        }
        // Every other app has its icon on the pages, drawn at the device's icon size.
        TextView music = findIcon(launcher, "Music");
        assertEquals(LauncherSettings.Favorites.CONTAINER_DESKTOP, ((ItemInfo) music.getTag()).container);
        // Index 1 of the compound drawables is the top one, where the icon image sits above its
        // label; its width must match the device profile's icon size.
        assertEquals(LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile().iconSizePx,
                music.getCompoundDrawables()[1].getIntrinsicWidth());
        assertNotNull(findIcon(launcher, "Launcher"));
        // Back on the home screen keeps it.
        launcher.onBackPressed();
        assertFalse(launcher.isFinishing());
    }

    @Test
    public void firstStartLaysOutTheDefaultWorkspaceAndARestartKeepsIt() {
        // Together with the next line this gives Settings two launcher activities, Settings.Main
        // and Settings.Settings, so the layout has to pick one of them for (3, 3).
        install(pm, "com.android.settings", "Settings");
        DeviceApps.installLauncherApp(pm, "com.android.settings", "com.android.settings.Settings", "Settings");
        ComponentName settingsActivity = new ComponentName("com.android.settings", "com.android.settings.Settings");
        install(pm, "com.example.notes", "Notes");

        // The controller is kept so this launcher can be paused, stopped and destroyed before the
        // restart below.
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = controller.get();
        // Settings has two launcher activities: the default workspace places the one it names at
        // (3, 3); the others take the first free cells in order of their names.
        assertEquals(settingsActivity, componentAt(launcher, 3, 3));
        String launcherPlace = place(findIcon(launcher, "Launcher"));
        String notesPlace = place(findIcon(launcher, "Notes"));
        // "Launcher" sorts before "Notes", so it takes (0, 0) and Notes the next free cell, (1,
        // 0).
        assertEquals("-100/0/0,0", launcherPlace);
        assertEquals("-100/0/1,0", notesPlace);
        controller.pause().stop().destroy();

        // The new activity reuses the LauncherAppState singleton, and its icons must come back at
        // the same places and with the same Settings component.
        Launcher restarted = startLauncher();
        assertEquals(launcherPlace, place(findIcon(restarted, "Launcher")));
        assertEquals(notesPlace, place(findIcon(restarted, "Notes")));
        assertEquals(settingsActivity, componentAt(restarted, 3, 3));
    }

    /**
     * Reads page 0 only; an empty cell gives a null view and fails the cast chain with an
     * exception rather than returning null.
     */
    private static ComponentName componentAt(Launcher launcher, int x, int y) {
        View icon = ((CellLayout) launcher.getWorkspace().getPageAt(0)).getChildAt(x, y);
        return ((ShortcutInfo) icon.getTag()).getComponentName();
    }

    @Test
    public void anAppInstalledLaterAppearsAndAnAppRemovedLeaves() {
        Launcher launcher = startLauncher();
        assertNull(findIcon(launcher, "Notes"));

        install(pm, "com.example.notes", "Notes");
        // The "package:" URI gives the intent the data scheme that the model's filter requires;
        // without it the ADDED action alone would not match.
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes")));
        shadowOf(Looper.getMainLooper()).idle();
        // Notes takes (1, 0), the cell after the launcher's own icon, as in the first-start test.
        assertEquals("-100/0/1,0", place(findIcon(launcher, "Notes")));

        // The package is removed before the broadcast, so the model sees it gone when it handles
        // REMOVED.
        DeviceApps.uninstallLauncherApp(pm, "com.example.notes", "com.example.notes.Main");
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.notes")));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(findIcon(launcher, "Notes"));
        // Gone from the database too: a restart does not bring it back.
        assertNull(findIcon(startLauncher(), "Notes"));
    }

    @Test
    public void tappingAnIconStartsItsApp() {
        install(pm, "com.example.notes", "Notes");
        Launcher launcher = startLauncher();
        findIcon(launcher, "Notes").performClick();
        // The click starts the app through the launcher activity, so the intent is read from that
        // activity's shadow.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.notes", "com.example.notes.Main"), started.getComponent());
    }

    @Test
    public void swipingMovesBetweenPages() {
        // 16 cells a page: 20 apps (with the launcher's own) need a second page.
        for (int i = 0; i < 19; i++) {
            install(pm, "com.example.app" + i, "App " + i);
        }
        Launcher launcher = startLauncher();
        Workspace workspace = launcher.getWorkspace();
        assertEquals(2, workspace.getPageCount());

        // A 240-pixel drag to the left over half a second turns to page 1; the drag back to the
        // right returns to page 0.
        swipe(workspace, 280, 40);
        assertEquals(1, workspace.getCurrentPage());
        swipe(workspace, 40, 280);
        assertEquals(0, workspace.getCurrentPage());
        // A short swipe springs back.
        swipe(workspace, 200, 170);
        // The 30-pixel drag from 200 to 170 is too short to change page.
        assertEquals(0, workspace.getCurrentPage());
    }

    /**
     * Sends DOWN at fromX, ten MOVEs that each cover a tenth of the distance 50 ms apart, then UP
     * at 600 ms, all at mid-height. For 280 to 40 the moves land at 256, 232, and on to 40.
     */
    private static void swipe(View view, float fromX, float toX) {
        long down = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 10; i++) {
            float x = fromX + (toX - fromX) * i / 10;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 50, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 600, MotionEvent.ACTION_UP, toX, y, 0));
        // The page springs into place while the screen is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Nothing draws under Robolectric, so computeScroll, which the view would run as it draws,
        // is called by hand after the clock has moved on.
        view.computeScroll();
        view.computeScroll();
    }
}
