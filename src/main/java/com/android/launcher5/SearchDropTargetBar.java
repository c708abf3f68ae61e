package com.android.launcher5;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The bar at the top of the screen that shows the drop targets while a drag runs.
 */
public class SearchDropTargetBar extends FrameLayout implements DragController.DragListener {

    public SearchDropTargetBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Every button of the bar listens to the drags and takes drops. */
    void setup(Launcher launcher, DragController dragController) {
        dragController.addDragListener(this);
        setupTargets(this, launcher, dragController);
    }

    /**
     * Searches nested groups to any depth; the children of a ButtonDropTarget are not searched.
     */
    private void setupTargets(ViewGroup group, Launcher launcher, DragController dragController) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ButtonDropTarget) {
                ButtonDropTarget target = (ButtonDropTarget) child;
                target.setLauncher(launcher);
                target.setSearchDropTargetBar(this);
                dragController.addDragListener(target);
                dragController.addDropTarget(target);
            } else if (child instanceof ViewGroup) {
                setupTargets((ViewGroup) child, launcher, dragController);
            }
        }
    }

    @Override
    public void onDragStart(DragSource source, Object info, int dragAction) {
        // The bar is shown only while a drag runs, and hidden again when the drag ends.
        setVisibility(VISIBLE);
    }

    @Override
    public void onDragEnd() {
        setVisibility(GONE);
    }
}
