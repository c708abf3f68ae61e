package com.android.launcher5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.launcher5.LauncherSettings.Favorites;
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

/** Icons dragged by touch: long press, move, lift. */
@RunWith(RobolectricTestRunner.class)
public class DragTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private Launcher launcher;
    private DragLayer dragLayer;
    private long downTime;

    @Before
    public void setUp() {
        // Installed before the launcher starts, so the default workspace puts Notes at 1,0 of page
        // 0.
        DeviceApps.installLauncherApp(context.getPackageManager(), "com.example.notes", "com.example.notes.Main", "Notes");
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // Lets the loader bind the workspace before the test looks at it.
        idle(100);
        dragLayer = launcher.getDragLayer();
    }

    @After
    public void tearDown() {
        // Runs after each test so one launcher's hotseat manager does not carry into the next
        // test.
        OLHotseatManager.disposeHotseatManager();
    }

    private static void idle(long millis) {
        // The main looper is paused. This moves its clock on and runs every task that comes due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private CellLayout page(int index) {
        return (CellLayout) launcher.getWorkspace().getPageAt(index);
    }

    /** The centre of cell (x, y) of the layout, in the drag layer. */
    private int[] cellCenter(CellLayout layout, int x, int y) {
        View cells = layout.getShortcutsAndWidgets();
        int[] loc = new int[2];
        dragLayer.getLocationInDragLayer(cells, loc);
        // Column x's centre is width*(2x+1)/(2*countX). For example, width 400 with 4 columns and
        // x=2 gives 400*5/8 = 250. Multiplying first keeps integer division exact enough.
        loc[0] += cells.getWidth() * (2 * x + 1) / (2 * layout.getCountX());
        loc[1] += cells.getHeight() * (2 * y + 1) / (2 * layout.getCountY());
        return loc;
    }

    private void touch(int action, int[] at) {
        // Every event of one gesture shares downTime, which longPress and the tests set anew for
        // each press.
        dragLayer.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, at[0], at[1], 0));
    }

    /** Presses the view long enough to pick it up. */
    private void longPress(View view) {
        int[] at = new int[2];
        dragLayer.getLocationInDragLayer(view, at);
        at[0] += view.getWidth() / 2;
        at[1] += view.getHeight() / 2;
        downTime = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, at);
        // Holding 1000 ms, past the long-press timeout, picks the view up.
        idle(1000);
    }

    private void moveTo(int[] to) {
        // Four moves 20 ms apart, all at the target, let the drag settle there before the lift.
        for (int i = 0; i < 4; i++) {
            touch(MotionEvent.ACTION_MOVE, to);
            idle(20);
        }
    }

    private void dropAt(int[] to) {
        moveTo(to);
        touch(MotionEvent.ACTION_UP, to);
        // Time for the drop animation and the database write to finish.
        idle(1000);
    }

    /**
     * The DragView is a drag-layer child only while a drag or its fly-back lasts; otherwise this
     * returns null.
     */
    private DragView dragView() {
        for (int i = 0; i < dragLayer.getChildCount(); i++) {
            if (dragLayer.getChildAt(i) instanceof DragView) {
                return (DragView) dragLayer.getChildAt(i);
            }
        }
        return null;
    }

    /** Where the database keeps the item: container/screen/x,y. */
    static String storedPlace(ItemInfo info) {
        // Reads the item's row by id. A desktop item reads -100 as its container.
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Favorites.CONTENT_URI, null, Favorites._ID + "=?",
                new String[] { String.valueOf(info.id) }, null);
        assertTrue(c.moveToFirst());
        String place = c.getLong(c.getColumnIndexOrThrow(Favorites.CONTAINER)) + "/"
                + c.getLong(c.getColumnIndexOrThrow(Favorites.SCREEN)) + "/"
                + c.getInt(c.getColumnIndexOrThrow(Favorites.CELLX)) + ","
                + c.getInt(c.getColumnIndexOrThrow(Favorites.CELLY));
        c.close();
        return place;
    }

    @Test
    public void anIconDraggedToAFreeCellStaysThereAndTheBarShowsWhileDragging() {
        View notes = page(0).getChildAt(1, 0);
        assertEquals("Notes", ((TextView) notes).getText().toString());
        View bar = launcher.findViewById(R.id.drag_target_bar);
        assertEquals(View.GONE, bar.getVisibility());

        // The weather widget takes the second row.
        longPress(notes);
        moveTo(cellCenter(page(0), 2, 2));
        DragView dragView = dragView();
        assertNotNull(dragView);
        int[] under = cellCenter(page(0), 2, 2);
        // The drag view sits half an icon left of the touch point, within 2 px.
        assertEquals(under[0] - notes.getWidth() / 2, dragView.getTranslationX(), 2);
        assertEquals(View.VISIBLE, bar.getVisibility());

        dropAt(cellCenter(page(0), 2, 2));
        assertSame(notes, page(0).getChildAt(2, 2));
        assertEquals(View.VISIBLE, notes.getVisibility());
        assertEquals(null, page(0).getChildAt(1, 0));
        assertEquals("-100/0/2,2", storedPlace((ItemInfo) notes.getTag()));
        assertEquals(null, dragView());
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void aDropOnAnOccupiedCellSendsTheIconBack() {
        View notes = page(0).getChildAt(1, 0);
        View own = page(0).getChildAt(0, 0);
        longPress(notes);
        moveTo(cellCenter(page(0), 0, 0));
        // Lifted without idling, so the fly-back can be seen while it runs.
        touch(MotionEvent.ACTION_UP, cellCenter(page(0), 0, 0));
        // The drag view flies back to the icon's cell; the icon shows when it lands.
        assertNotNull(dragView());
        assertEquals(View.INVISIBLE, notes.getVisibility());
        idle(1000);
        assertEquals(null, dragView());
        assertSame(notes, page(0).getChildAt(1, 0));
        assertSame(own, page(0).getChildAt(0, 0));
        assertEquals(View.VISIBLE, notes.getVisibility());
        assertEquals("-100/0/1,0", storedPlace((ItemInfo) notes.getTag()));
    }

    @Test
    public void holdingAtTheEdgeTurnsToTheExtraEmptyPageWhichADropMakesRealAndAnEmptiedPageGoes() {
        Workspace workspace = launcher.getWorkspace();
        assertEquals(1, workspace.getPageCount());
        View notes = page(0).getChildAt(1, 0);

        longPress(notes);
        // Picking up an icon adds an extra empty page, so there are 2 pages during the drag.
        assertTrue(workspace.hasExtraEmptyScreen());
        assertEquals(2, workspace.getPageCount());
        // Holding 2 px from the right edge turns the workspace to the next page.
        moveTo(new int[] { dragLayer.getWidth() - 2, dragLayer.getHeight() / 3 });
        idle(600);
        // No frames are drawn here, so computeScroll is called by hand to move the scroll on.
        workspace.computeScroll();
        workspace.computeScroll();
        assertEquals(1, workspace.getNextPage());
        dropAt(cellCenter(page(1), 0, 0));
        // The drop makes the extra page real: it is no longer the extra one, yet the count stays
        // 2.
        assertFalse(workspace.hasExtraEmptyScreen());
        assertEquals(2, workspace.getPageCount());
        assertSame(notes, page(1).getChildAt(0, 0));
        assertEquals("-100/1/0,0", storedPlace((ItemInfo) notes.getTag()));

        // Back to the first page: the second, now empty, goes.
        longPress(notes);
        // Held 2 px from the left edge to turn back to page 0.
        moveTo(new int[] { 2, dragLayer.getHeight() / 3 });
        idle(600);
        workspace.computeScroll();
        workspace.computeScroll();
        dropAt(cellCenter(page(0), 3, 0));
        // Page 1 emptied by the move is removed.
        assertEquals(1, workspace.getPageCount());
        assertSame(notes, page(0).getChildAt(3, 0));
        assertEquals("-100/0/3,0", storedPlace((ItemInfo) notes.getTag()));
    }

    @Test
    public void aDropOnTheHotseatStoresItsSlotAsTheScreen() {
        View notes = page(0).getChildAt(1, 0);
        CellLayout hotseat = launcher.getHotseat().getLayout();
        longPress(notes);
        dropAt(cellCenter(hotseat, 2, 0));
        assertSame(notes, hotseat.getChildAt(2, 0));
        // The hotseat slot is stored as the screen, so slot 2 reads screen 2, cell 2,0.
        assertEquals(Favorites.CONTAINER_HOTSEAT + "/2/2,0", storedPlace((ItemInfo) notes.getTag()));
    }
}
