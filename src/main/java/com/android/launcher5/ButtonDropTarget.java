package com.android.launcher5;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.launcher5.mi.changhong.R;

/**
 * A labelled button of the drop-target bar that takes drops while it is active.
 */
public class ButtonDropTarget extends TextView implements DropTarget, DragController.DragListener {

    protected final int mTransitionDuration;

    protected Launcher mLauncher;
    protected SearchDropTargetBar mSearchDropTargetBar;

    /** Whether the drag under way can be dropped here. */
    protected boolean mActive;

    /** The colour of the drag view while it hovers here. */
    protected int mHoverColor = 0;

    public ButtonDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Read once; the duration does not follow later resource changes.
        mTransitionDuration = getResources().getInteger(R.integer.config_dropTargetBgTransitionDuration);
    }

    void setLauncher(Launcher launcher) {
        mLauncher = launcher;
    }

    void setSearchDropTargetBar(SearchDropTargetBar searchDropTargetBar) {
        mSearchDropTargetBar = searchDropTargetBar;
    }

    /** The button's icon. */
    protected Drawable getCurrentDrawable() {
        // Relative drawables come as start, top, end, bottom; the first set one wins, and null
        // means the button has no icon.
        for (Drawable d : getCompoundDrawablesRelative()) {
            if (d != null) {
                return d;
            }
        }
        return null;
    }

    @Override
    public boolean isDropEnabled() {
        return mActive;
    }

    @Override
    public void onDrop(DragObject d) {
    }

    @Override
    public void onDragEnter(DragObject d) {
        // Zero clears the tint on exit. DragController also sends onDragExit() before a drop, so
        // the tint is gone by onDrop().
        d.dragView.setColor(mHoverColor);
    }

    @Override
    public void onDragOver(DragObject d) {
    }

    @Override
    public void onDragExit(DragObject d) {
        d.dragView.setColor(0);
    }

    @Override
    public boolean acceptDrop(DragObject d) {
        return mActive;
    }

    @Override
    public void onDragStart(DragSource source, Object info, int dragAction) {
    }

    @Override
    public void onDragEnd() {
        // Every drag starts inactive; onDragStart() of a subclass decides anew.
        mActive = false;
    }

    @Override
    public void getHitRectRelativeToDragLayer(Rect outRect) {
        // getHitRect() is in the parent's coordinates; offsetTo() keeps the size but moves it to
        // this view's place in the drag layer.
        super.getHitRect(outRect);
        int[] coords = new int[2];
        mLauncher.getDragLayer().getLocationInDragLayer(this, coords);
        outRect.offsetTo(coords[0], coords[1]);
    }

    @Override
    public void getLocationInDragLayer(int[] loc) {
        mLauncher.getDragLayer().getLocationInDragLayer(this, loc);
    }

    /**
     * Where a view of the given size lands on this button: centred on the button's icon, in the
     * drag layer.
     */
    protected Rect getIconRect(int viewWidth, int viewHeight, int drawableWidth, int drawableHeight) {
        Rect to = new Rect();
        mLauncher.getDragLayer().getViewRectRelativeToSelf(this, to);
        int left = to.left + getPaddingLeft();
        int top = to.top + (getMeasuredHeight() - drawableHeight) / 2;
        to.set(left, top, left + drawableWidth, top + drawableHeight);
        to.offset(-(viewWidth - drawableWidth) / 2, -(viewHeight - drawableHeight) / 2);
        return to;
    }
}
