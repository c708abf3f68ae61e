package com.android.launcher5;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.android.launcher5.mi.changhong.R;

/**
 * A row of full-size pages, one shown at a time. A horizontal swipe moves to the next or the
 * previous page; a short or slow one springs back.
 */
public abstract class PagedView extends ViewGroup {

    private static final int INVALID_PAGE = -1;
    /**
     * Length of a snap in milliseconds, given to Scroller.startScroll.
     */
    private static final int PAGE_SNAP_DURATION = 550;
    /** A swipe past this share of a page moves to the next page, whatever its speed. */
    private static final float SIGNIFICANT_MOVE_THRESHOLD = 0.4f;
    /**
     * In dp; the constructor turns it into pixels. It is compared with the tracker's velocity in
     * pixels per second.
     */
    private static final int FLING_THRESHOLD_VELOCITY_DP = 500;

    protected int mCurrentPage;
    /**
     * INVALID_PAGE while no snap is pending; a snap's target until computeScroll makes it current.
     */
    protected int mNextPage = INVALID_PAGE;
    protected final int mPageSpacing;

    private final Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private final int mMaximumVelocity;
    private final int mFlingThresholdVelocity;

    private boolean mIsBeingDragged;
    private boolean mIsPageMoving;
    private float mDownMotionX;
    private float mLastMotionX;
    private int mDownScrollX;

    public PagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagedView);
        mPageSpacing = a.getDimensionPixelSize(R.styleable.PagedView_pageSpacing, 0);
        a.recycle();
        mScroller = new Scroller(context, new DecelerateInterpolator());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledPagingTouchSlop();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        mFlingThresholdVelocity = DynamicGrid.pxFromDp(FLING_THRESHOLD_VELOCITY_DP,
                getResources().getDisplayMetrics());
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    /** The page being moved to, else the current page. */
    public int getNextPage() {
        return mNextPage != INVALID_PAGE ? mNextPage : mCurrentPage;
    }

    public int getPageCount() {
        return getChildCount();
    }

    public View getPageAt(int index) {
        return getChildAt(index);
    }

    public void setCurrentPage(int currentPage) {
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        if (getChildCount() == 0) {
            return;
        }
        // Out-of-range indexes are clamped, e.g. 7 with 5 pages gives page 4.
        mCurrentPage = Math.max(0, Math.min(currentPage, getPageCount() - 1));
        mNextPage = INVALID_PAGE;
        scrollTo(getScrollForPage(mCurrentPage), 0);
        invalidate();
        pageEndMoving();
        notifyPageSwitchListener();
    }

    protected int getScrollForPage(int index) {
        // Pages sit one width plus spacing apart, e.g. width 1080 and spacing 20 put page 2 at
        // 2200. onLayout places the children on the same pitch.
        return index * (getWidth() + mPageSpacing);
    }

    public void snapToPage(int whichPage) {
        whichPage = Math.max(0, Math.min(whichPage, getPageCount() - 1));
        // Heads left (towards the previous page) only when the target is below the current page.
        pageBeginMoving(whichPage < mCurrentPage);
        mNextPage = whichPage;
        int delta = getScrollForPage(whichPage) - getScrollX();
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        // Starts from wherever the scroll stands, so a snap from mid-drag covers only the rest of
        // the way.
        mScroller.startScroll(getScrollX(), 0, delta, 0, PAGE_SNAP_DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            invalidate();
        } else if (mNextPage != INVALID_PAGE && !mIsBeingDragged) {
            mCurrentPage = mNextPage;
            mNextPage = INVALID_PAGE;
            pageEndMoving();
            notifyPageSwitchListener();
        }
    }

    /** A page turn starts, by a drag or a snap; toLeft when it heads for the previous page. */
    private void pageBeginMoving(boolean toLeft) {
        // The flag makes onPageBeginMoving run once per turn, however many drags or snaps start
        // before pageEndMoving clears it.
        if (!mIsPageMoving) {
            mIsPageMoving = true;
            onPageBeginMoving(toLeft);
        }
    }

    private void pageEndMoving() {
        if (mIsPageMoving) {
            mIsPageMoving = false;
            onPageEndMoving();
        }
    }

    protected void onPageBeginMoving(boolean toLeft) {
    }

    protected void onPageEndMoving() {
    }

    /** The current page is set, or a page turn has come to rest. */
    protected void notifyPageSwitchListener() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(),
                MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(),
                MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childLeft = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(childLeft, getPaddingTop(), childLeft + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
            // Page i starts at paddingLeft + i * (width + spacing), matching getScrollForPage.
            childLeft += getWidth() + mPageSpacing;
        }
        // A running snap keeps its scroll; otherwise a relayout puts the view back on the page it
        // rests on or is heading to.
        if (mScroller.isFinished()) {
            scrollTo(getScrollForPage(getNextPage()), 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        acquireVelocityTracker(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch on a page still moving takes hold of the scroll.
                mIsBeingDragged = !mScroller.isFinished();
                startTouch(ev.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged && Math.abs(ev.getX() - mDownMotionX) > mTouchSlop) {
                    mIsBeingDragged = true;
                    mLastMotionX = ev.getX();
                    // The finger moving right means heading for the previous page.
                    pageBeginMoving(ev.getX() > mDownMotionX);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                releaseVelocityTracker();
                break;
        }
        // True steals the rest of the gesture from the page's children.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no pages there is nothing to drag or snap to.
        if (getChildCount() == 0) {
            return super.onTouchEvent(ev);
        }
        acquireVelocityTracker(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged && Math.abs(ev.getX() - mDownMotionX) > mTouchSlop) {
                    mIsBeingDragged = true;
                    mLastMotionX = ev.getX();
                    pageBeginMoving(ev.getX() > mDownMotionX);
                }
                if (mIsBeingDragged) {
                    // The content scrolls against the finger: moving it left raises scrollX.
                    scrollBy((int) (mLastMotionX - ev.getX()), 0);
                    mLastMotionX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mIsBeingDragged) {
                    // Pixels per second, capped at the system's maximum fling speed.
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    float velocity = mVelocityTracker.getXVelocity();
                    int moved = getScrollX() - mDownScrollX;
                    boolean significant = Math.abs(moved) > getWidth() * SIGNIFICANT_MOVE_THRESHOLD;
                    boolean fling = Math.abs(velocity) > mFlingThresholdVelocity;
                    // The page the drag began on, e.g. mDownScrollX 2200 with a pitch of 1100
                    // gives page 2.
                    int page = Math.round(mDownScrollX / (float) (getWidth() + mPageSpacing));
                    // Moves on only when the drag went forward and the finger is not flinging
                    // back. With a width of 1080, a 500 px drag passes the 432 px threshold even
                    // when slow.
                    if ((significant || fling) && moved > 0 && velocity <= 0) {
                        page++;
                    } else if ((significant || fling) && moved < 0 && velocity >= 0) {
                        page--;
                    }
                    snapToPage(page);
                } else if (getScrollX() != getScrollForPage(getNextPage())) {
                    snapToPage(getNextPage());
                }
                mIsBeingDragged = false;
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    snapToPage(getNextPage());
                }
                mIsBeingDragged = false;
                releaseVelocityTracker();
                break;
        }
        return true;
    }

    private void startTouch(float x) {
        mDownMotionX = x;
        mLastMotionX = x;
        // Taken before the abort, so the drag is measured from where the moving page was caught.
        mDownScrollX = getScrollX();
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
    }

    /**
     * Obtained on the first event of a gesture and fed every event; released on up or cancel.
     */
    private void acquireVelocityTracker(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    private void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
