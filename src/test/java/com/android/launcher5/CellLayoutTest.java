package com.android.launcher5;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.android.launcher5.LauncherSettings.Favorites;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CellLayoutTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds an item at one cell. Its spans stay at ItemInfo's defaults.
     */
    private static ItemInfo item(long container, long screen, int x, int y) {
        ItemInfo info = new ItemInfo();
        info.container = container;
        info.screenId = screen;
        info.cellX = x;
        info.cellY = y;
        return info;
    }

    @Test
    public void aNewAppTakesTheFirstFreeCellRowByRowThenANewScreen() {
        ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
        int[] cell = new int[2];
        // findEmptyCell returns the screen index and writes x and y into cell. On an empty list it
        // gives screen 0, cell 0,0.
        assertEquals(0, LauncherModel.findEmptyCell(items, 2, 2, cell));
        assertArrayEquals(new int[] { 0, 0 }, cell);

        items.add(item(Favorites.CONTAINER_DESKTOP, 0, 0, 0));
        // Hotseat items and other screens leave screen 0's cells free.
        items.add(item(Favorites.CONTAINER_HOTSEAT, 0, 1, 0));
        items.add(item(Favorites.CONTAINER_DESKTOP, 1, 1, 0));
        // Only desktop items on screen 0 count, so just 0,0 is taken and 1,0 comes next.
        assertEquals(0, LauncherModel.findEmptyCell(items, 2, 2, cell));
        assertArrayEquals(new int[] { 1, 0 }, cell);

        // Spanning 2, this item fills row 1. With 1,0 also taken, screen 0 is full, and screen 1's
        // first free cell is 0,0.
        ItemInfo wide = item(Favorites.CONTAINER_DESKTOP, 0, 0, 1);
        wide.spanX = 2;
        items.add(wide);
        items.add(item(Favorites.CONTAINER_DESKTOP, 0, 1, 0));
        assertEquals(1, LauncherModel.findEmptyCell(items, 2, 2, cell));
        assertArrayEquals(new int[] { 0, 0 }, cell);

        items.add(item(Favorites.CONTAINER_DESKTOP, 1, 0, 0));
        items.add(item(Favorites.CONTAINER_DESKTOP, 1, 0, 1));
        items.add(item(Favorites.CONTAINER_DESKTOP, 1, 1, 1));
        // Screens 0 and 1 are both full, so a new screen 2 starts at 0,0.
        assertEquals(2, LauncherModel.findEmptyCell(items, 2, 2, cell));
        assertArrayEquals(new int[] { 0, 0 }, cell);
    }

    @Test
    public void cellsAreTakenInsideTheGridOnlyAndFreedWithTheirView() {
        LauncherAppState.setApplicationContext(context);
        CellLayout layout = new CellLayout(context);
        // The grid is 3 wide and 2 high. A 2-wide span at column 2 would reach column 3, so it is
        // refused.
        layout.setGridSize(3, 2);
        View outside = new View(context);
        assertFalse(layout.addViewToCellLayout(outside, -1, 1, new CellLayout.LayoutParams(2, 1, 2, 1), true));

        View wide = new View(context);
        // The span covers 0,0 and 1,0, so either cell returns this view.
        assertTrue(layout.addViewToCellLayout(wide, -1, 2, new CellLayout.LayoutParams(0, 0, 2, 1), true));
        assertSame(wide, layout.getChildAt(1, 0));
        int[] cell = new int[2];
        // With row 0's first two cells taken, 1x1 fits at 2,0 and 2x1 only at 0,1. 3x2 needs the
        // whole grid.
        assertTrue(layout.findCellForSpan(cell, 1, 1));
        assertArrayEquals(new int[] { 2, 0 }, cell);
        assertTrue(layout.findCellForSpan(cell, 2, 1));
        assertArrayEquals(new int[] { 0, 1 }, cell);
        assertFalse(layout.findCellForSpan(cell, 3, 2));

        // Removing the view frees its cells, so 3x2 fits again.
        layout.removeView(wide);
        assertNull(layout.getChildAt(1, 0));
        assertTrue(layout.findCellForSpan(cell, 3, 2));
    }
}
