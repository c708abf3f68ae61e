package com.android.launcher5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milarix.launcher.stub.PluginApps;
import com.milarix.launcher5.hotseat.OLHotseatManager;
import com.milarix.launcher5.mediaview.MediaSeat;
import com.milarix.launcher5.mediaview.MediaView;
import com.milarix.widget3d.baseview.WidgetManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MediaManagerTest {

    private static final String CAMERA = "com.example.camera";
    private static final String MUSIC = "com.example.music";

    private final Context context = RuntimeEnvironment.getApplication();
    private final PackageManager pm = context.getPackageManager();

    /** The plug-in managers live as long as the process: each test starts with new ones. */
    @Before
    @After
    public void newProcess() throws Exception {
        OLHotseatManager.disposeHotseatManager();
        Constructor<WidgetManager> widgetManager = WidgetManager.class.getDeclaredConstructor();
        // setAccessible lets a new instance be built even if the constructor is not public; it
        // replaces the one in mWidgetManager.
        widgetManager.setAccessible(true);
        setStatic(WidgetManager.class, "mWidgetManager", widgetManager.newInstance());
        // Clearing sContext and MediaManager's INSTANCE leaves nothing from an earlier test in
        // place.
        setStatic(WidgetManager.class, "sContext", null);
        setStatic(MediaManager.class, "INSTANCE", null);
    }

    static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        // Fields are looked up by name: renaming mWidgetManager, sContext or INSTANCE makes this
        // throw NoSuchFieldException.
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private void installMediaApp(String pkg, Class<? extends PluginApps.Plugin> plugin) {
        // The package answers the media page action, which is what gives it a media page.
        PluginApps.install(pm, pkg, plugin, WidgetManager.MEDIA_PAGE_INTENT_ACTION, 1, 1, 1);
    }

    private void broadcast(String action, String pkg) {
        context.sendBroadcast(new Intent(action, Uri.parse("package:" + pkg)));
        // Idling runs the receivers' work on the main looper before the caller checks the pages.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Launcher startLauncher() {
        return start().get();
    }

    private static ActivityController<Launcher> start() {
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        // idleFor also runs posts delayed up to a second, which a plain idle() would leave
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return controller;
    }

    private static MediaView page(Workspace workspace, long screenId) {
        // A page's index is its id's place in the screen order; the third test checks the two
        // agree.
        return (MediaView) workspace.getPageAt(workspace.getScreenOrder().indexOf(screenId));
    }

    private static PluginApps.Plugin plugin(MediaView page) {
        return (PluginApps.Plugin) page.getMediaItemInfo().hostView3D.plugin;
    }

    /** Turns to the page and lets the turn come to rest. */
    private static void turnTo(Workspace workspace, int page) {
        workspace.snapToPage(page);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // computeScroll stands in for the draws that would move the scroll onto the page.
        workspace.computeScroll();
        workspace.computeScroll();
    }

    @Test
    public void aPluginAppsPageComesLastAndItsDockBarTakesTheHotseatsPlace() {
        installMediaApp(CAMERA, PluginApps.Camera.class);
        Launcher launcher = startLauncher();
        Workspace workspace = launcher.getWorkspace();
        int last = workspace.getPageCount() - 1;
        assertEquals(Long.valueOf(MediaManager.MEDIA_PAGE_CAMERA_SCREEN_ID), workspace.getScreenOrder().get(last));
        MediaView page = (MediaView) workspace.getPageAt(last);
        assertEquals("Camera", ((TextView) page.getMediaFunctionView()).getText().toString());
        PluginApps.Plugin camera = plugin(page);
        assertFalse(camera.isResumed());
        MediaSeat seat = page.getmMediaSeatView();
        // The seat hangs in the drag layer, outside the page, so it can take the hotseat's place
        // on screen.
        assertSame(launcher.getDragLayer(), seat.getParent());

        turnTo(workspace, last);
        assertTrue(camera.isResumed());
        assertEquals(0f, seat.getTranslationY(), 0f);
        // On the media page the hotseat is moved down by at least its own height, out of sight.
        assertTrue(launcher.getHotseat().getTranslationY() >= launcher.getHotseat().getHeight());
        // The seat shows the plug-in's icons, as tall as the hotseat; a tap reaches the plug-in.
        ViewGroup bar = (ViewGroup) seat.getChildAt(0);
        assertEquals(2, bar.getChildCount());
        assertEquals(launcher.getHotseat().getHeight(), bar.getHeight());
        bar.getChildAt(1).performClick();
        assertEquals(Arrays.asList("camera"), camera.taps);

        turnTo(workspace, 0);
        assertFalse(camera.isResumed());
        assertEquals(0f, launcher.getHotseat().getTranslationY(), 0f);
        // Off the media page the roles swap: the hotseat is back and the seat is moved down.
        assertTrue(seat.getTranslationY() > 0);
    }

    @Test
    public void aPluginAppInstalledLaterAddsItsPageAndRemovedTakesItAway() {
        Launcher launcher = startLauncher();
        Workspace workspace = launcher.getWorkspace();
        int pages = workspace.getPageCount();

        installMediaApp(MUSIC, PluginApps.Music.class);
        broadcast(Intent.ACTION_PACKAGE_ADDED, MUSIC);
        assertEquals(pages + 1, workspace.getPageCount());
        // Added again, it keeps one page: the earlier one goes, and its id is let go.
        MediaView first = page(workspace, MediaManager.MEDIA_PAGE_MUSIC_SCREEN_ID);
        broadcast(Intent.ACTION_PACKAGE_ADDED, MUSIC);
        assertEquals(pages + 1, workspace.getPageCount());
        assertEquals(1, Collections.frequency(workspace.getScreenOrder(), (long) MediaManager.MEDIA_PAGE_MUSIC_SCREEN_ID));
        assertTrue(plugin(first).destroyed);
        MediaView page = page(workspace, MediaManager.MEDIA_PAGE_MUSIC_SCREEN_ID);
        // The new page takes index pages, right after the normal pages.
        assertEquals(pages, workspace.indexOfChild(page));
        MediaSeat seat = page.getmMediaSeatView();
        turnTo(workspace, pages);
        PluginApps.Plugin music = plugin(page);
        assertTrue(music.isResumed());

        PluginApps.uninstall(pm, MUSIC, PluginApps.Music.class);
        broadcast(Intent.ACTION_PACKAGE_REMOVED, MUSIC);
        assertEquals(pages, workspace.getPageCount());
        assertFalse(workspace.getScreenOrder().contains((long) MediaManager.MEDIA_PAGE_MUSIC_SCREEN_ID));
        assertNull(workspace.getScreenWithId(MediaManager.MEDIA_PAGE_MUSIC_SCREEN_ID));
        assertTrue(music.destroyed);
        // The seat leaves the drag layer along with its page.
        assertNull(seat.getParent());
        // Its id is free again.
        assertNull(WidgetManager.getInstance().getWidgetInfo(page.getMediaItemInfo().appWidgetId));
    }

    @Test
    public void mediaPagesFollowTheNormalPagesInTheOrderOfTheirReservedIds() {
        installMediaApp(CAMERA, PluginApps.Camera.class);
        ActivityController<Launcher> controller = start();
        Workspace workspace = controller.get().getWorkspace();
        installMediaApp(MUSIC, PluginApps.Music.class);
        broadcast(Intent.ACTION_PACKAGE_ADDED, MUSIC);
        // Music (-122) goes before the camera (-121), both after the normal page.
        assertEquals(Arrays.asList(0L, -122L, -121L), workspace.getScreenOrder());
        // Every page must sit at the index of its id in the screen order.
        for (int i = 0; i < workspace.getPageCount(); i++) {
            assertSame(workspace.getScreenWithId(workspace.getScreenOrder().get(i)), workspace.getPageAt(i));
        }
        int musicId = page(workspace, -122).getMediaItemInfo().appWidgetId;
        int cameraId = page(workspace, -121).getMediaItemInfo().appWidgetId;

        // A restart binds the pages anew, in the same order, on the ids the old pages gave back.
        controller.pause().stop().destroy();
        workspace = startLauncher().getWorkspace();
        assertEquals(Arrays.asList(0L, -122L, -121L), workspace.getScreenOrder());
        // Compared as sets: the same two ids come back, though not necessarily each to its old
        // page.
        assertEquals(new HashSet<Integer>(Arrays.asList(musicId, cameraId)), new HashSet<Integer>(Arrays.asList(
                page(workspace, -122).getMediaItemInfo().appWidgetId, page(workspace, -121).getMediaItemInfo().appWidgetId)));
    }

    @Test
    public void onlyTheMediaPageTurnedToRunsFromTheStartOfTheTurn() {
        installMediaApp(CAMERA, PluginApps.Camera.class);
        installMediaApp(MUSIC, PluginApps.Music.class);
        ActivityController<Launcher> controller = start();
        Workspace workspace = controller.get().getWorkspace();
        PluginApps.Plugin music = plugin(page(workspace, -122));
        PluginApps.Plugin camera = plugin(page(workspace, -121));

        turnTo(workspace, 1);
        assertTrue(music.isResumed());
        assertFalse(camera.isResumed());
        // The page turned to runs as soon as the turn starts; the one left stops when it ends.
        workspace.snapToPage(2);
        // Right after snapToPage, before any idling, the turn is under way and the page turned to
        // already runs.
        assertTrue(MediaManager.getInstance().isMediaPageMoving());
        assertTrue(camera.isResumed());
        turnTo(workspace, 2);
        assertFalse(MediaManager.getInstance().isMediaPageMoving());
        // The page left stopped only once the turn came to rest.
        assertFalse(music.isResumed());
        assertTrue(camera.isResumed());
        // Also when it turns back to the previous page.
        workspace.snapToPage(1);
        assertTrue(music.isResumed());
        // Back on the camera page before the lifecycle checks.
        turnTo(workspace, 2);

        // Leaving the home screen stops it; coming back runs it again.
        controller.pause();
        assertFalse(camera.isResumed());
        controller.resume();
        assertTrue(camera.isResumed());
        // Resuming runs only the page shown, not the music page.
        assertFalse(music.isResumed());
    }
}
