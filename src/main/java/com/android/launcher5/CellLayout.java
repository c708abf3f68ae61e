package com.android.launcher5;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.android.launcher5.mi.changhong.R;

/**
 * A page of the home screen: a grid of cells, each holding at most one item.
 */
public class CellLayout extends ViewGroup {

    private int mOriginalCellWidth;
    private int mOriginalCellHeight;
    private final int mOriginalWidthGap;
    private final int mOriginalHeightGap;
    private final int mMaxGap;
    private int mCellWidth;
    private int mCellHeight;
    private int mWidthGap;
    private int mHeightGap;

    private int mCountX;
    private int mCountY;
    /**
     * Indexed [x][y], mCountX by mCountY. It is replaced whole by setGridSize() and
     * removeAllViewsInLayout(), so all marks go while children keep their params.
     */
    private boolean[][] mOccupied;

    private final ShortcutAndWidgetContainer mShortcutsAndWidgets;

    public CellLayout(Context context) {
        this(context, null);
    }

    public CellLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CellLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CellLayout, defStyle, 0);
        mOriginalCellWidth = a.getDimensionPixelSize(R.styleable.CellLayout_cellWidth, grid.cellWidthPx);
        mOriginalCellHeight = a.getDimensionPixelSize(R.styleable.CellLayout_cellHeight, grid.cellHeightPx);
        // A gap left out spreads the cells over the page, up to the largest gap.
        mOriginalWidthGap = a.getDimensionPixelSize(R.styleable.CellLayout_widthGap, -1);
        mOriginalHeightGap = a.getDimensionPixelSize(R.styleable.CellLayout_heightGap, -1);
        // With no maxGap the limit is 0, so a spread gap stays 0.
        mMaxGap = a.getDimensionPixelSize(R.styleable.CellLayout_maxGap, 0);
        a.recycle();

        setGridSize(grid.numColumns, grid.numRows);
        mShortcutsAndWidgets = new ShortcutAndWidgetContainer(context);
        addView(mShortcutsAndWidgets);
    }

    public void setGridSize(int x, int y) {
        mCountX = x;
        mCountY = y;
        mOccupied = new boolean[mCountX][mCountY];
        requestLayout();
    }

    /** Sets the size of a cell, e.g. for a folder's grid. */
    void setCellDimensions(int width, int height) {
        mOriginalCellWidth = width;
        mOriginalCellHeight = height;
        requestLayout();
    }

    /** The width the grid needs at its cell size, with the padding. */
    public int getDesiredWidth() {
        // A gap of -1 counts as 0 here. Example: 4 columns of 80 px with gap 10 give 320 + 30 =
        // 350 px, plus padding.
        return getPaddingLeft() + getPaddingRight() + mCountX * mOriginalCellWidth
                + Math.max(0, mCountX - 1) * Math.max(0, mOriginalWidthGap);
    }

    public int getDesiredHeight() {
        return getPaddingTop() + getPaddingBottom() + mCountY * mOriginalCellHeight
                + Math.max(0, mCountY - 1) * Math.max(0, mOriginalHeightGap);
    }

    public int getCountX() {
        return mCountX;
    }

    public int getCountY() {
        return mCountY;
    }

    public ShortcutAndWidgetContainer getShortcutsAndWidgets() {
        return mShortcutsAndWidgets;
    }

    /**
     * Adds the view over the cells its params name, if they lie inside the grid; markCells also
     * marks them as taken.
     */
    public boolean addViewToCellLayout(View child, int index, int childId, LayoutParams params,
            boolean markCells) {
        final LayoutParams lp = params;
        // A span running past the grid is refused: the view is not added and no cell is marked.
        if (lp.cellX < 0 || lp.cellY < 0 || lp.cellX + lp.cellHSpan > mCountX
                || lp.cellY + lp.cellVSpan > mCountY) {
            return false;
        }
        child.setId(childId);
        // Children live in the container, not in this layout; removeView() and markCellsForView()
        // rely on that parent.
        mShortcutsAndWidgets.addView(child, index, lp);
        if (markCells) {
            markCells(lp, true);
        }
        return true;
    }

    /** Marks the cells of a child of this layout as taken or free, e.g. while it is dragged. */
    void markCellsForView(View view, boolean occupied) {
        // A view of another parent changes no cell.
        if (view.getParent() == mShortcutsAndWidgets) {
            markCells((LayoutParams) view.getLayoutParams(), occupied);
        }
    }

    /** The cell under (x, y) of the ShortcutAndWidgetContainer; a point outside takes the nearest cell. */
    void pointToCellExact(int x, int y, int[] result) {
        // Integer division. Example: cells of 80 px with gap 10 put x = 185 in column 2. The clamp
        // keeps points past either edge on the grid.
        result[0] = Math.max(0, Math.min(mCountX - 1, x / (mCellWidth + mWidthGap)));
        result[1] = Math.max(0, Math.min(mCountY - 1, y / (mCellHeight + mHeightGap)));
    }

    private void markCells(LayoutParams lp, boolean occupied) {
        // Marks are clipped to the grid, so a span past the edge cannot index out of bounds.
        for (int x = lp.cellX; x < lp.cellX + lp.cellHSpan && x < mCountX; x++) {
            for (int y = lp.cellY; y < lp.cellY + lp.cellVSpan && y < mCountY; y++) {
                mOccupied[x][y] = occupied;
            }
        }
    }

    /** Finds the first free area of the given span, row by row, into cellXY. */
    public boolean findCellForSpan(int[] cellXY, int spanX, int spanY) {
        // Top row first, then left to right. It returns false, with cellXY untouched, when no
        // region is free or the span exceeds the grid.
        for (int y = 0; y + spanY <= mCountY; y++) {
            for (int x = 0; x + spanX <= mCountX; x++) {
                if (isRegionVacant(x, y, spanX, spanY)) {
                    cellXY[0] = x;
                    cellXY[1] = y;
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isRegionVacant(int cellX, int cellY, int spanX, int spanY) {
        for (int x = cellX; x < cellX + spanX; x++) {
            for (int y = cellY; y < cellY + spanY; y++) {
                // No bounds check here; callers keep the region inside the grid, as
                // findCellForSpan() does.
                if (mOccupied[x][y]) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The view covering cell (x, y), or null. */
    public View getChildAt(int x, int y) {
        return mShortcutsAndWidgets.getChildAt(x, y);
    }

    @Override
    public void removeAllViewsInLayout() {
        mOccupied = new boolean[mCountX][mCountY];
        mShortcutsAndWidgets.removeAllViewsInLayout();
    }

    @Override
    public void removeView(View view) {
        // Frees the child's cells before it leaves, so the space can be found again.
        if (view.getParent() == mShortcutsAndWidgets) {
            markCells((LayoutParams) view.getLayoutParams(), false);
            mShortcutsAndWidgets.removeView(view);
        } else {
            super.removeView(view);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // In a scrolling parent (a folder) the grid takes the height it needs.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? getDesiredHeight() : MeasureSpec.getSize(heightMeasureSpec);
        int hSpace = width - getPaddingLeft() - getPaddingRight();
        int vSpace = height - getPaddingTop() - getPaddingBottom();

        // Cells shrink to fit the space but never grow past the set size; max(1, …) avoids
        // dividing by zero with no columns.
        mCellWidth = Math.min(mOriginalCellWidth, hSpace / Math.max(1, mCountX));
        mCellHeight = Math.min(mOriginalCellHeight, vSpace / Math.max(1, mCountY));
        // Example of a spread gap: 400 px across 4 cells of 80 leaves 80, so 80 / 3 = 26 px,
        // capped at mMaxGap.
        mWidthGap = mOriginalWidthGap >= 0 ? mOriginalWidthGap
                : spreadGap(hSpace - mCountX * mCellWidth, mCountX);
        mHeightGap = mOriginalHeightGap >= 0 ? mOriginalHeightGap
                : spreadGap(vSpace - mCountY * mCellHeight, mCountY);
        mShortcutsAndWidgets.setCellDimensions(mCellWidth, mCellHeight, mWidthGap, mHeightGap);

        // Exactly the cells plus the gaps between them; max(0, …) covers a count of zero, where
        // (count - 1) * gap goes negative.
        mShortcutsAndWidgets.measure(
                MeasureSpec.makeMeasureSpec(Math.max(0, mCountX * mCellWidth + (mCountX - 1) * mWidthGap), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(0, mCountY * mCellHeight + (mCountY - 1) * mHeightGap), MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    private int spreadGap(int free, int count) {
        // One cell or none has no gap between cells.
        return count > 1 ? Math.max(0, Math.min(mMaxGap, free / (count - 1))) : 0;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The grid sits centred across the page, below the top padding.
        int left = getPaddingLeft()
                + (r - l - getPaddingLeft() - getPaddingRight() - mShortcutsAndWidgets.getMeasuredWidth()) / 2;
        int top = getPaddingTop();
        mShortcutsAndWidgets.layout(left, top, left + mShortcutsAndWidgets.getMeasuredWidth(),
                top + mShortcutsAndWidgets.getMeasuredHeight());
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    /** The view a drag starts from. */
    public static final class CellInfo {
        public View cell;

        CellInfo(View cell) {
            this.cell = cell;
        }
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int cellX;
        public int cellY;
        public int cellHSpan = 1;
        public int cellVSpan = 1;

        /** Position in the ShortcutAndWidgetContainer, set by setup(). */
        int x;
        int y;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan) {
            // setup() replaces this size with the span's.
            super(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.cellHSpan = cellHSpan;
            this.cellVSpan = cellVSpan;
        }

        void setup(int cellWidth, int cellHeight, int widthGap, int heightGap) {
            // Margins come out of the span's size and are added to its position. Example: span 2
            // of 80 px cells with gap 10 is 170 px, less the margins.
            width = cellHSpan * cellWidth + (cellHSpan - 1) * widthGap - leftMargin - rightMargin;
            height = cellVSpan * cellHeight + (cellVSpan - 1) * heightGap - topMargin - bottomMargin;
            x = cellX * (cellWidth + widthGap) + leftMargin;
            y = cellY * (cellHeight + heightGap) + topMargin;
        }
    }
}
