package com.android.launcher5;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The views of a CellLayout, each laid out over the cells its LayoutParams name.
 */
public class ShortcutAndWidgetContainer extends ViewGroup {

    private int mCellWidth;
    private int mCellHeight;
    private int mWidthGap;
    private int mHeightGap;

    public ShortcutAndWidgetContainer(Context context) {
        super(context);
    }

    void setCellDimensions(int cellWidth, int cellHeight, int widthGap, int heightGap) {
        // Takes effect at the next measure, when measureChild works out each child's place and
        // size.
        mCellWidth = cellWidth;
        mCellHeight = cellHeight;
        mWidthGap = widthGap;
        mHeightGap = heightGap;
    }

    /** The view covering cell (x, y), or null. */
    public View getChildAt(int x, int y) {
        // Spans are half-open: a child at cellX 1 with span 2 covers x 1 and 2. Where spans
        // overlap, the first child in child order wins.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            if (lp.cellX <= x && x < lp.cellX + lp.cellHSpan
                    && lp.cellY <= y && y < lp.cellY + lp.cellVSpan) {
                return child;
            }
        }
        return null;
    }

    /** The centre of the cell on the screen, with this page drawn at the given scale. */
    public int[] getPointFromCellXY(View child, int cellX, int cellY, float scale) {
        int[] point = new int[2];
        getLocationOnScreen(point);
        // E.g. cell width 100, gap 10, cellX 2: (110 * 2 + 50) * scale, 270 px at scale 1, added
        // to this view's screen position.
        point[0] += (int) (((mCellWidth + mWidthGap) * cellX + mCellWidth / 2f) * scale);
        point[1] += (int) (((mCellHeight + mHeightGap) * cellY + mCellHeight / 2f) * scale);
        return point;
    }

    /** Sets the child's place and size from its cells. */
    public void measureChild(View child) {
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
        // setup fills lp.x, lp.y, lp.width and lp.height; onLayout uses them, so a child must be
        // measured before it is laid out.
        lp.setup(mCellWidth, mCellHeight, mWidthGap, mHeightGap);
        child.measure(MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            measureChild(getChildAt(i));
        }
        // Takes the given size whatever the spec's mode.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            child.layout(lp.x, lp.y, lp.x + lp.width, lp.y + lp.height);
        }
    }
}
