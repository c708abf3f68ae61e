package com.milarix.launcher5.clearupapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.launcher5.CellLayout;
import com.android.launcher5.DragLayer;
import com.android.launcher5.ItemInfo;
import com.android.launcher5.Launcher;
import com.android.launcher5.LauncherSettings.Favorites;
import com.android.launcher5.ShortcutInfo;
import com.android.launcher5.mi.changhong.R;
import com.milarix.launcher.stub.DeviceApps;
import com.milarix.launcher5.hotseat.OLHotseatManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Clear-up mode: the box above the pages, entered by dropping an icon on the bar's Clear up. */
@RunWith(RobolectricTestRunner.class)
public class ClearUpTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private Launcher launcher;
    private DragLayer dragLayer;
    private long downTime;

    @Before
    public void setUp() throws Exception {
        // Notes is installed before the launcher starts, so it lands on page 0 at cell (1, 0). The
        // tests rely on that cell.
        DeviceApps.installLauncherApp(context.getPackageManager(), "com.example.notes", "com.example.notes.Main", "Notes");
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // This lets the launcher finish loading its pages before the tests read them.
        idle(100);
        dragLayer = launcher.getDragLayer();
    }

    @After
    public void tearDown() throws Exception {
        // The hotseat manager is dropped so the next test's launcher does not start with this
        // one's.
        OLHotseatManager.disposeHotseatManager();
    }

    private static void idle(long millis) {
        // This advances only the looper's clock. The wall clock does not move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private CellLayout page(int index) {
        return (CellLayout) launcher.getWorkspace().getPageAt(index);
    }

    private OLClearUpItemContainer box() {
        return (OLClearUpItemContainer) ((ViewGroup) launcher.getClearUpScrollView().getChildAt(0)).getChildAt(0);
    }

    private String title(View v) {
        return ((ItemInfo) v.getTag()).title.toString();
    }

    private void touch(int action, int[] at) {
        // Every event of one gesture carries the downTime set in pickUp.
        dragLayer.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, at[0], at[1], 0));
    }

    private int[] center(View view) {
        int[] at = new int[2];
        dragLayer.getLocationInDragLayer(view, at);
        at[0] += view.getWidth() / 2;
        at[1] += view.getHeight() / 2;
        return at;
    }

    /** Long-presses the view to pick it up. */
    private void pickUp(View view) {
        downTime = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, center(view));
        // A second of looper time runs out the long-press delay, so the icon is picked up before
        // any move.
        idle(1000);
    }

    /**
     * Moves the picked-up icon to the point, holds it there a while and lifts. The box's reorder
     * alarm reads the wall clock, so the hold takes real time.
     */
    private void dropAt(int[] to) throws InterruptedException {
        // Several moves with time between them let the drag register the icon over the point.
        for (int i = 0; i < 4; i++) {
            touch(MotionEvent.ACTION_MOVE, to);
            idle(20);
        }
        Thread.sleep(300);
        // The looper then runs what the alarm posted during the sleep.
        idle(300);
        touch(MotionEvent.ACTION_UP, to);
        // This lets the drop and its animation finish.
        idle(1000);
    }

    /** The centre of cell (x, y) of the layout, in the drag layer. */
    private int[] cellCenter(CellLayout layout, int x, int y) {
        View cells = layout.getShortcutsAndWidgets();
        int[] loc = new int[2];
        dragLayer.getLocationInDragLayer(cells, loc);
        float scale = launcher.getWorkspace().getScaleX();
        // Take 4 columns and cells 400 wide: cell 3 is at 400 × 7 / 8 = 350, then scaled. In
        // clear-up mode the workspace is shrunk, so the offset is scaled with it.
        loc[0] += (int) (cells.getWidth() * (2 * x + 1) / (2 * layout.getCountX()) * scale);
        loc[1] += (int) (cells.getHeight() * (2 * y + 1) / (2 * layout.getCountY()) * scale);
        return loc;
    }

    private String storedPlace(ItemInfo info) {
        Cursor c = context.getContentResolver().query(Favorites.CONTENT_URI, null, Favorites._ID + "=?",
                new String[] { String.valueOf(info.id) }, null);
        // The place is written as screen/cellX,cellY, e.g. "0/3,2", and is null when no row has
        // the id.
        String place = c.moveToFirst() ? c.getLong(c.getColumnIndexOrThrow(Favorites.SCREEN)) + "/"
                + c.getInt(c.getColumnIndexOrThrow(Favorites.CELLX)) + ","
                + c.getInt(c.getColumnIndexOrThrow(Favorites.CELLY)) : null;
        c.close();
        return place;
    }

    /** Drops the icon on the bar's Clear up button, which opens the box with the icon in it. */
    private void enterWith(View icon) throws InterruptedException {
        pickUp(icon);
        dropAt(center(launcher.findViewById(R.id.clearUp_target_text)));
    }

    @Test
    public void iconsGoIntoTheBoxAndBackOnTheirPagesWhenItCloses() throws Exception {
        // Camera is taken from (0, 0) before anything moves. Its view is checked again after it
        // leaves the box.
        View notes = page(0).getChildAt(1, 0);
        View camera = page(0).getChildAt(0, 0);
        String cameraTitle = title(camera);
        assertEquals("Notes", title(notes));
        enterWith(notes);
        assertTrue(launcher.isClearUpMode());
        assertEquals(1, box().getChildCount());
        assertEquals("Notes", title(box().getChildAt(0)));
        assertNull(page(0).getChildAt(1, 0));

        // A tap flies a page's icon into the box, at its start.
        camera.performClick();
        idle(500);
        assertEquals(2, box().getChildCount());
        assertEquals(cameraTitle, title(box().getChildAt(0, 0)));
        assertNull(page(0).getChildAt(0, 0));

        // A tap on a box item places it on the page in view.
        box().getChildAt(0, 0).performClick();
        idle(500);
        assertEquals(1, box().getChildCount());
        ItemInfo cameraInfo = (ItemInfo) camera.getTag();
        // Both the database and the page must hold the cell the item was given.
        assertEquals("0/" + cameraInfo.cellX + "," + cameraInfo.cellY, storedPlace(cameraInfo));
        assertSame(cameraInfo, page(0).getChildAt(cameraInfo.cellX, cameraInfo.cellY).getTag());

        // Closing puts Notes back where the database holds it.
        launcher.onBackPressed();
        idle(1000);
        assertFalse(launcher.isClearUpMode());
        assertEquals("Notes", title(page(0).getChildAt(1, 0)));
        // Clear-up mode shrinks the workspace, and closing must bring it back to exactly full
        // size.
        assertEquals(1f, launcher.getWorkspace().getScaleX(), 0f);
    }

    @Test
    public void aLongPressReordersTheBoxOrDragsAnItemOutOntoAPage() throws Exception {
        View launcherIcon = page(0).getChildAt(0, 0);
        enterWith(page(0).getChildAt(1, 0));
        launcherIcon.performClick();
        idle(500);
        assertEquals(title(launcherIcon), title(box().getChildAt(0, 0)));

        // Held over the next cell, the item takes it and Notes moves up.
        launcher.getWindow().getDecorView().getViewRootImpl().touchModeChanged(true);
        pickUp(box().getChildAt(0, 0));
        dropAt(center(box().getChildAt(1, 0)));
        assertEquals("Notes", title(box().getChildAt(0, 0)));
        assertEquals(title(launcherIcon), title(box().getChildAt(1, 0)));

        // Dropped on a free cell of the shrunk page, Notes leaves the box for it.
        pickUp(box().getChildAt(0, 0));
        // The test needs cell (3, 2) of page 0 to be free.
        dropAt(cellCenter(page(0), 3, 2));
        View notes = page(0).getChildAt(3, 2);
        assertEquals("Notes", title(notes));
        assertEquals("0/3,2", storedPlace((ItemInfo) notes.getTag()));
        assertEquals(1, box().getChildCount());
        assertEquals(title(launcherIcon), title(box().getChildAt(0)));
    }

    @Test
    public void anUninstalledAppLeavesTheBox() throws Exception {
        enterWith(page(0).getChildAt(1, 0));
        DeviceApps.uninstallLauncherApp(context.getPackageManager(), "com.example.notes", "com.example.notes.Main");
        // Notes is uninstalled first, so the package manager no longer lists it when the broadcast
        // arrives.
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.notes")));
        idle(100);
        assertEquals(0, box().getChildCount());
    }

    @Test
    public void theBoxHoldsFortyItems() throws Exception {
        launcher.enterClearUpMode();
        // This adds one more item than the box holds, and the 41st add is not kept.
        for (int i = 0; i < 41; i++) {
            ShortcutInfo info = new ShortcutInfo();
            info.title = "app" + i;
            launcher.getClearUpScrollView().addItemToClearUpBoxNoAnimate(info, 0);
        }
        assertEquals(40, box().getChildCount());
    }

    @Test
    public void anItemWhoseCellIsTakenGoesToAFreeCellOfItsPage() throws Exception {
        View notes = page(0).getChildAt(1, 0);
        ItemInfo notesInfo = (ItemInfo) notes.getTag();
        enterWith(notes);
        // Another icon takes Notes' cell while Notes is in the box.
        pickUp(page(0).getChildAt(0, 0));
        // The camera icon takes (1, 0), the cell Notes held.
        dropAt(cellCenter(page(0), 1, 0));
        launcher.exitClearUpMode(false);
        idle(1000);
        assertEquals(0, notesInfo.screenId);
        // Notes stays on the same screen but gets some other cell. Which one is not fixed here.
        assertTrue(notesInfo.cellX != 1 || notesInfo.cellY != 0);
        assertSame(notesInfo, page(0).getChildAt(notesInfo.cellX, notesInfo.cellY).getTag());
        assertEquals("0/" + notesInfo.cellX + "," + notesInfo.cellY, storedPlace(notesInfo));
    }
}
