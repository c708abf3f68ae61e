package com.milarix.launcher5.clearupapp;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The row of the clear-up box: each child lies in the cell its OLClearUpScrollView.LayoutParams
 * name, one row of cells as wide as the box's children need. It lies in a HorizontalScrollView.
 */
public class OLClearUpItemContainer extends ViewGroup {
    private int mCellWidth;
    private int mCellHeight;
    private int mWidthGap;
    private int mHeightGap;
    /** An item dragged in from outside takes one more cell at the end. */
    private boolean mHasExternalDropObject;

    public OLClearUpItemContainer(Context context) {
        super(context);
    }

    public void setCellDimensions(int cellWidth, int cellHeight, int widthGap, int heightGap) {
        mCellWidth = cellWidth;
        mCellHeight = cellHeight;
        mWidthGap = widthGap;
        mHeightGap = heightGap;
        requestLayout();
    }

    /** The cells of the row: one a child, and one free, for a drop or the item being dragged. */
    public int getCountX() {
        // This is always one more than the number of children, whatever mHasExternalDropObject
        // says. Only the measured width depends on that flag.
        return getChildCount() + 1;
    }

    public void setHasExternalDropObject(boolean has) {
        mHasExternalDropObject = has;
        requestLayout();
    }

    /** The centre of the cell on the screen. */
    public int[] getPointFromCellXY(int cellX, int cellY) {
        int[] point = new int[2];
        getLocationOnScreen(point);
        // For example, with cells 100 wide and a 20 gap, cellX 2 is centred 2*120+50 = 290 px
        // right of the row's left edge on screen.
        point[0] += (mCellWidth + mWidthGap) * cellX + mCellWidth / 2;
        point[1] += (mCellHeight + mHeightGap) * cellY + mCellHeight / 2;
        return point;
    }

    /** The child in the cell, or null. */
    public View getChildAt(int cellX, int cellY) {
        // The first child whose cell matches wins.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            OLClearUpScrollView.LayoutParams lp = (OLClearUpScrollView.LayoutParams) child.getLayoutParams();
            if (lp.cellX == cellX && lp.cellY == cellY) {
                return child;
            }
        }
        return null;
    }

    /** The cell nearest to the point of this row. */
    public int[] findNearestArea(int pixelX, int pixelY, int spanX, int spanY, int[] result) {
        if (result == null) {
            result = new int[2];
        }
        // A zero cell pitch would divide by zero. For example, pitch 120 and pixelX 250 give cell
        // 2, which is then clamped to 0..countX-spanX, the free end cell included.
        int cell = mCellWidth + mWidthGap > 0 ? pixelX / (mCellWidth + mWidthGap) : 0;
        result[0] = Math.max(0, Math.min(getCountX() - 1 - spanX + 1, cell));
        // There is only one row, so Y is always 0.
        result[1] = 0;
        return result;
    }

    /** Moves a child of this row to the cell, sliding it there; false if it is not a child. */
    public boolean animateChildToPosition(final View child, int cellX, int cellY, int duration, int delay,
            boolean permanent, boolean adjustOccupied) {
        if (child == null || child.getParent() != this) {
            return false;
        }
        OLClearUpScrollView.LayoutParams lp = (OLClearUpScrollView.LayoutParams) child.getLayoutParams();
        final int oldX = lp.x;
        lp.cellX = cellX;
        lp.cellY = cellY;
        // setup recomputes lp.x for the new cell, and that value becomes the slide's end.
        lp.setup(mCellWidth, mCellHeight, mWidthGap, mHeightGap, false, getCountX());
        final int newX = lp.x;
        // The child is placed back at its old left first, so the slide starts where it was.
        child.layout(oldX, lp.y, oldX + lp.width, lp.y + lp.height);
        ValueAnimator va = ValueAnimator.ofInt(oldX, newX);
        va.setDuration(duration);
        va.setStartDelay(delay);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int x = (Integer) animation.getAnimatedValue();
                // The offset moves by the difference only. The next layout puts the child at lp.x,
                // which is the same new cell.
                child.offsetLeftAndRight(x - child.getLeft());
            }
        });
        va.start();
        return true;
    }

    /** A dropped child is laid out at its cell at once. */
    public void onDropChild(View child) {
        ((OLClearUpScrollView.LayoutParams) child.getLayoutParams()).dropped = true;
        child.requestLayout();
    }

    public void measureChild(View child) {
        OLClearUpScrollView.LayoutParams lp = (OLClearUpScrollView.LayoutParams) child.getLayoutParams();
        lp.setup(mCellWidth, mCellHeight, mWidthGap, mHeightGap, false, getCountX());
        child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, lp.width), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(0, lp.height), MeasureSpec.EXACTLY));
    }

    /** Takes the child out; without layout the others keep their places, e.g. while it is dragged. */
    public void removeView(View view, boolean layout) {
        if (layout) {
            removeView(view);
        } else {
            removeViewInLayout(view);
        }
    }

    /** Empties the row and scrolls back to its start. */
    public void reset() {
        removeAllViews();
        mHasExternalDropObject = false;
        if (getParent() instanceof View) {
            ((View) getParent()).scrollTo(0, 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            measureChild(getChildAt(i));
        }
        int cells = getChildCount() + (mHasExternalDropObject ? 1 : 0);
        // The row is at least as wide as offered, so a short row still fills the box. For example,
        // 4 children plus a drop at a 120 px pitch need 600 px, last gap included.
        setMeasuredDimension(Math.max(MeasureSpec.getSize(widthMeasureSpec), cells * (mCellWidth + mWidthGap)),
                MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            OLClearUpScrollView.LayoutParams lp = (OLClearUpScrollView.LayoutParams) child.getLayoutParams();
            // dropped holds for a single layout pass.
            lp.dropped = false;
            child.layout(lp.x, lp.y, lp.x + lp.width, lp.y + lp.height);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new OLClearUpScrollView.LayoutParams(0, 0, 1, 1);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Only OLClearUpScrollView.LayoutParams pass, which the casts in this class rely on.
        return p instanceof OLClearUpScrollView.LayoutParams;
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new OLClearUpScrollView.LayoutParams(p);
    }
}
