package com.android.launcher5;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.android.launcher5.mi.changhong.R;

import java.util.ArrayList;

/**
 * Runs a drag: the drag view follows the touch, the drop targets under it hear it enter, move and
 * leave, the one under the lifted finger takes the drop, and the source hears how it went. Holding
 * the drag at a side edge turns the page.
 */
public class DragController {
    public static final int DRAG_ACTION_MOVE = 0;

    static final int SCROLL_LEFT = 0;
    static final int SCROLL_RIGHT = 1;

    /** How long the drag waits at an edge before the page turns. */
    private static final int SCROLL_DELAY = 500;

    private static final int SCROLL_OUTSIDE_ZONE = 0;
    private static final int SCROLL_WAITING_IN_ZONE = 1;

    public interface DragListener {
        void onDragStart(DragSource source, Object info, int dragAction);

        void onDragEnd();
    }

    private final Launcher mLauncher;
    private final Handler mHandler = new Handler();
    private final int mScrollZone;

    private boolean mDragging;
    private int mMotionDownX;
    private int mMotionDownY;
    private int mLastTouchX;
    private int mLastTouchY;
    private DropTarget.DragObject mDragObject;

    private final ArrayList<DropTarget> mDropTargets = new ArrayList<DropTarget>();
    private final ArrayList<DragListener> mListeners = new ArrayList<DragListener>();
    private DropTarget mLastDropTarget;

    private DragScroller mDragScroller;
    private int mScrollState = SCROLL_OUTSIDE_ZONE;
    private final ScrollRunnable mScrollRunnable = new ScrollRunnable();

    private final int[] mCoordinatesTemp = new int[2];
    private final Rect mRectTemp = new Rect();

    public DragController(Launcher launcher) {
        mLauncher = launcher;
        mScrollZone = launcher.getResources().getDimensionPixelSize(R.dimen.drag_scroll_zone);
    }

    /**
     * Starts a drag of the bitmap, whose top left lies at (dragLayerX, dragLayerY), from the point
     * last touched.
     */
    public void startDrag(Bitmap b, int dragLayerX, int dragLayerY, DragSource source, Object dragInfo,
            int dragAction) {
        // A copy, so a listener can add or remove listeners while called. Listeners hear the start
        // before the first move, so drop targets set mActive before findDropTarget() checks it.
        for (DragListener listener : new ArrayList<DragListener>(mListeners)) {
            listener.onDragStart(source, dragInfo, dragAction);
        }
        // The touch point within the bitmap. Example: a touch at (300, 500) on a bitmap at (260,
        // 450) gives (40, 50), which the drag view keeps under the finger.
        int registrationX = mMotionDownX - dragLayerX;
        int registrationY = mMotionDownY - dragLayerY;

        mDragging = true;
        mDragObject = new DropTarget.DragObject();
        mDragObject.xOffset = registrationX;
        mDragObject.yOffset = registrationY;
        mDragObject.dragSource = source;
        mDragObject.dragInfo = dragInfo;
        mDragObject.dragView = new DragView(mLauncher, b, registrationX, registrationY);
        mDragObject.dragView.show(mMotionDownX, mMotionDownY);
        // The first move happens at the touch point, so the target under the finger hears the
        // enter at once.
        handleMoveEvent(mMotionDownX, mMotionDownY);
    }

    public boolean isDragging() {
        return mDragging;
    }

    /** Ends the drag without a drop: the source takes its item back. */
    public void cancelDrag() {
        if (mDragging) {
            // Exit comes before onDropCompleted(), so a hover tint is cleared.
            if (mLastDropTarget != null) {
                mLastDropTarget.onDragExit(mDragObject);
            }
            mDragObject.deferDragViewCleanupPostAnimation = false;
            mDragObject.cancelled = true;
            mDragObject.dragComplete = true;
            // No target and no success: the source takes the item back.
            mDragObject.dragSource.onDropCompleted(null, mDragObject, false, false);
        }
        // Does nothing when no drag is under way.
        endDrag();
    }

    private void endDrag() {
        if (mDragging) {
            mDragging = false;
            clearScrollRunnable();
            // A drop target that sets the defer flag leaves the drag view in place after the drag
            // ends.
            if (mDragObject.dragView != null && !mDragObject.deferDragViewCleanupPostAnimation) {
                mDragObject.dragView.remove();
            }
            // A copy, as in startDrag().
            for (DragListener listener : new ArrayList<DragListener>(mListeners)) {
                listener.onDragEnd();
            }
        }
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int x = (int) ev.getX();
        final int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mMotionDownX = x;
                mMotionDownY = y;
                // A new touch starts with no target, so the next move sends an enter.
                mLastDropTarget = null;
                break;
            case MotionEvent.ACTION_UP:
                // An up that arrives here drops at its point without a final move.
                if (mDragging) {
                    drop(x, y);
                }
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                break;
        }
        // Events are intercepted only while a drag is under way.
        return mDragging;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return false;
        }
        final int x = (int) ev.getX();
        final int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                handleMoveEvent(x, y);
                break;
            case MotionEvent.ACTION_UP:
                // A final move first, so the target under the lifted finger has had its enter
                // before the drop.
                handleMoveEvent(x, y);
                drop(x, y);
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                break;
        }
        return true;
    }

    private void handleMoveEvent(int x, int y) {
        mLastTouchX = x;
        mLastTouchY = y;
        mDragObject.dragView.move(x, y);

        DropTarget dropTarget = findDropTarget(x, y, mCoordinatesTemp);
        mDragObject.x = mCoordinatesTemp[0];
        mDragObject.y = mCoordinatesTemp[1];
        // Enter and exit come only when the target changes; over comes on every move.
        if (dropTarget != mLastDropTarget) {
            if (mLastDropTarget != null) {
                mLastDropTarget.onDragExit(mDragObject);
            }
            if (dropTarget != null) {
                dropTarget.onDragEnter(mDragObject);
            }
        }
        if (dropTarget != null) {
            dropTarget.onDragOver(mDragObject);
        }
        mLastDropTarget = dropTarget;
        checkScrollState(x, y);
    }

    /** At a side edge the page turns after a while, as long as the drag stays there. */
    private void checkScrollState(int x, int y) {
        int width = mLauncher.getDragLayer().getWidth();
        // Example: with a 1080 px wide layer and a 40 px zone, x below 40 scrolls left and x above
        // 1040 scrolls right.
        int direction = x < mScrollZone ? SCROLL_LEFT : x > width - mScrollZone ? SCROLL_RIGHT : -1;
        if (direction < 0 || mDragScroller == null) {
            clearScrollRunnable();
        } else if (mScrollState == SCROLL_OUTSIDE_ZONE) {
            mScrollState = SCROLL_WAITING_IN_ZONE;
            // If the scroller declines, the state still counts as waiting and nothing is posted
            // until the drag leaves the zone.
            if (mDragScroller.onEnterScrollArea(x, y, direction)) {
                mScrollRunnable.setDirection(direction);
                mHandler.postDelayed(mScrollRunnable, SCROLL_DELAY);
            }
        }
    }

    private void clearScrollRunnable() {
        mHandler.removeCallbacks(mScrollRunnable);
        // onExitScrollArea() is called only after onEnterScrollArea(), which needs a scroller.
        if (mScrollState == SCROLL_WAITING_IN_ZONE) {
            mScrollState = SCROLL_OUTSIDE_ZONE;
            mDragScroller.onExitScrollArea();
        }
    }

    private void drop(int x, int y) {
        final DropTarget dropTarget = findDropTarget(x, y, mCoordinatesTemp);
        mDragObject.x = mCoordinatesTemp[0];
        mDragObject.y = mCoordinatesTemp[1];
        boolean accepted = false;
        if (dropTarget != null) {
            mDragObject.dragComplete = true;
            // Exit comes before the drop, so the hover tint is cleared; dragComplete lets the
            // target tell this exit from simply leaving.
            dropTarget.onDragExit(mDragObject);
            if (dropTarget.acceptDrop(mDragObject)) {
                dropTarget.onDrop(mDragObject);
                accepted = true;
            }
        }
        // With no target the view is null and the drop counts as not accepted.
        mDragObject.dragSource.onDropCompleted((View) dropTarget, mDragObject, accepted, false);
    }

    /** The last added enabled target under (x, y); dropCoordinates gets the point in its coordinates. */
    private DropTarget findDropTarget(int x, int y, int[] dropCoordinates) {
        // Searched from the end, so a target added later wins where targets overlap.
        for (int i = mDropTargets.size() - 1; i >= 0; i--) {
            DropTarget target = mDropTargets.get(i);
            if (!target.isDropEnabled()) {
                continue;
            }
            target.getHitRectRelativeToDragLayer(mRectTemp);
            if (mRectTemp.contains(x, y)) {
                target.getLocationInDragLayer(dropCoordinates);
                dropCoordinates[0] = x - dropCoordinates[0];
                dropCoordinates[1] = y - dropCoordinates[1];
                return target;
            }
        }
        // With no target the point stays in drag-layer coordinates.
        dropCoordinates[0] = x;
        dropCoordinates[1] = y;
        return null;
    }

    public void setDragScoller(DragScroller scroller) {
        mDragScroller = scroller;
    }

    public void addDragListener(DragListener l) {
        mListeners.add(l);
    }

    public void removeDragListener(DragListener l) {
        mListeners.remove(l);
    }

    public void addDropTarget(DropTarget target) {
        mDropTargets.add(target);
    }

    public void removeDropTarget(DropTarget target) {
        mDropTargets.remove(target);
    }

    private class ScrollRunnable implements Runnable {
        private int mDirection;

        void setDirection(int direction) {
            mDirection = direction;
        }

        @Override
        public void run() {
            if (mDirection == SCROLL_LEFT) {
                mDragScroller.scrollLeft();
            } else {
                mDragScroller.scrollRight();
            }
            // Back outside, so the next check counts as a new entry. With the last touch point, a
            // drag held at the edge turns a page every SCROLL_DELAY.
            mScrollState = SCROLL_OUTSIDE_ZONE;
            mDragScroller.onExitScrollArea();
            if (mDragging) {
                // Still at the edge: the next page turns after another wait.
                checkScrollState(mLastTouchX, mLastTouchY);
            }
        }
    }
}
