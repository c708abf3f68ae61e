package com.milarix.launcher5.clearupapp;

import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * Scrolls the clear-up box's row while a drag is held near its left or right edge.
 */
public class OLClearupViewAutoScrollHelper implements View.OnTouchListener {
    /** The edge zone is this part of the view's width. */
    private static final float EDGE = 0.1f;

    private final HorizontalScrollView mTarget;
    private boolean mEnabled;

    public OLClearupViewAutoScrollHelper(HorizontalScrollView target) {
        mTarget = target;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    /** Scrolls a step towards the edge the touch is at; says whether it scrolled. */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Other actions go on to the view unconsumed.
        if (!mEnabled || event.getActionMasked() != MotionEvent.ACTION_MOVE) {
            return false;
        }
        // For example, a width of 1000 gives a 100 px zone, and a move at x 50 scrolls 100 px
        // left. There is one step per move event.
        int zone = (int) (v.getWidth() * EDGE);
        int direction = event.getX() < zone ? -1 : event.getX() > v.getWidth() - zone ? 1 : 0;
        // At either end nothing scrolls, and the event is not consumed.
        if (direction == 0 || !mTarget.canScrollHorizontally(direction)) {
            return false;
        }
        mTarget.scrollBy(direction * zone, 0);
        return true;
    }
}
