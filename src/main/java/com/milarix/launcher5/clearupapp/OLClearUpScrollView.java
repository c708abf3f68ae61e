/*
 * Keeps a horizontally scrolling, single-row tray of shortcut and folder icons taken off the
 * launcher workspace, and moves them back out again. An OLClearUpItemContainer sits inside a
 * HorizontalScrollView, and onMeasure sizes its cells so four fit the visible width. Icons enter
 * by a flight animation from the workspace, by drag-and-drop, or without animation through
 * addItemToClearUpBoxNoAnimate; they leave by a click, by restoreItem when close runs, or through
 * onAppsRemoved, and arrangeChildren renumbers every child so its cellX equals its child index.
 * While open, the view is a drag listener and drop target of the launcher's DragController, and a
 * drag inside the tray tracks a gap cell that an alarm-driven reorder slides along behind the
 * pointer. setup must run before open, close or any drag, because those use the launcher and drag
 * controller it stores.
 */
package com.milarix.launcher5.clearupapp;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.util.LongSparseArray;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.android.launcher5.Alarm;
import com.android.launcher5.AppInfo;
import com.android.launcher5.BubbleTextView;
import com.android.launcher5.CellLayout;
import com.android.launcher5.DragController;
import com.android.launcher5.DragLayer;
import com.android.launcher5.DragSource;
import com.android.launcher5.DragView;
import com.android.launcher5.DropTarget;
import com.android.launcher5.FastBitmapDrawable;
import com.android.launcher5.FolderIcon;
import com.android.launcher5.FolderInfo;
import com.android.launcher5.ItemInfo;
import com.android.launcher5.Launcher;
import com.android.launcher5.LauncherAnimUtils;
import com.android.launcher5.LauncherAppState;
import com.android.launcher5.LauncherModel;
import com.android.launcher5.OnAlarmListener;
import com.android.launcher5.ShortcutInfo;
import com.android.launcher5.Workspace;
import com.android.launcher5.mi.changhong.R;
import com.milarix.launcher5.config.OLOpenConfigManager;
import com.milarix.launcher5.interpolator.OLLogDecelerateInterpolator;
import com.milarix.launcher5.utils.OLToastUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Acts as both the drag source for icons dragged out of the tray and a drop target for icons
 * dragged into it. Clicks and long clicks on tray icons are routed here because createViewByInfo
 * installs this object as their listener.
 */
public class OLClearUpScrollView extends FrameLayout implements View.OnClickListener, DragController.DragListener,
        DragSource, DropTarget, View.OnLongClickListener {
    /**
     * Set by setup; nearly every workspace, drag-layer and database step below goes through it, so
     * it must not be null when those paths run.
     */
    private Launcher mLauncher;

    /**
     * Created in onFinishInflate around the inner scroll view; onDragOver feeds it a synthetic
     * move event on each drag step, and a true result means it is scrolling, which cancels any
     * pending reorder.
     */
    private OLClearupViewAutoScrollHelper mAutoScrollHelper;
    private DragController mDragController;
    /**
     * When false, onLongClick returns false and no drag starts from the tray.
     */
    private boolean mEnableOnLongClick = true;
    /**
     * Item being dragged out of the tray, set in onLongClick and cleared at the end of
     * onDropCompleted; onDrop and supportsFlingToDelete compare against it.
     */
    private ItemInfo mCurrentDragInfo;
    /**
     * View of the item being dragged; it is detached from the container during the drag and
     * re-added at the gap cell if the drop fails, is cancelled, or lands back in the tray.
     */
    private View mCurrentDragView;
    private View mParentView;
    // 通过deferDrop来区别拖动的图标被删除的情况
    private boolean mDeferDropAfterUninstall;
    /**
     * Outcome reported by onUninstallActivityReturned; a deferred onDropCompleted re-run puts the
     * icon back when this is false.
     */
    private boolean mUninstallSuccessful;
    /**
     * Holds the postponed onDropCompleted call while mDeferDropAfterUninstall is set; it is
     * non-null only during that wait and during its own re-run.
     */
    private Runnable mDeferredAction;
    private HorizontalScrollView mScrollView;
    private OLClearUpItemContainer mClearUpBoxView;
    /**
     * Both gaps stay zero here, so cells are packed edge to edge in onMeasure and
     * LayoutParams.setup.
     */
    private int mWidthGap;
    private int mHeightGap;

    /**
     * Cell nearest the dragged icon's centre, rewritten by findNearestArea on each onDragOver that
     * is not auto-scrolling.
     */
    private int[] mTargetCell = new int[2];
    /**
     * Last target cell that scheduled a reorder; reset to -1,-1 in onDragEnter so the first
     * onDragOver always counts as a change.
     */
    private int[] mPreviousTargetCell = new int[2];
    /**
     * Current gap in the row. It starts at the dragged item's own cell for an internal drag or at
     * the child count for an external one, realTimeReorder moves it in place, and drops insert at
     * its x value.
     */
    private int[] mEmptyCell = new int[2];

    private final LayoutInflater mInflater;

    /**
     * Capacity of the tray; both add paths refuse an item with an out-of-space toast once the
     * container holds this many children.
     */
    private static final int MAX_CHILD_COUNT = 40;
    /**
     * One row per page and four columns: onMeasure divides the content size by these, so 1000 px
     * of content width gives 250 px cells and the fifth icon onward needs scrolling.
     */
    private static final int COUNT_Y_PAGE = 1;
    private static final int COUNT_X_PAGE = 4;

    /**
     * Duration of each child's slide in realTimeReorder, in milliseconds.
     */
    private static final int REORDER_ANIMATION_DURATION = 230;
    /**
     * Time the drag must rest on a new target cell before realTimeReorder runs.
     */
    private static final int REORDER_DELAY = 250;

    // 添加动画需要的变量
    private static final long ADD_ITEM_DURATION = 200;
    /**
     * Stagger between items restored to the workspace: item i starts its flight after i times this
     * value, so the third item (i = 2) waits 100 ms.
     */
    private static final long ADD_TO_WORKSPACE__DELAY_AMPLIFICTION = 50;

    // A Runnable that we can queue up for re-ordering
    private Alarm mReorderAlarm = new Alarm();

    /** 优化作自身拖动时效率，缓存 */
    private LongSparseArray<SoftReference<Bitmap>> mAnimateViewBitmapCache = new LongSparseArray<SoftReference<Bitmap>>();

    public OLClearUpScrollView(Context context) {
        this(context, null);
    }

    public OLClearUpScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the fixed hierarchy this view, then HorizontalScrollView, then item container; the
     * container's real cell size is set later by onMeasure, once the available space is known.
     */
    public OLClearUpScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mInflater = LayoutInflater.from(context);

        mWidthGap = 0;
        mHeightGap = 0;
        setAlwaysDrawnWithCacheEnabled(false);

        mScrollView = new HorizontalScrollView(context);
        mScrollView.setHorizontalScrollBarEnabled(false);

        mClearUpBoxView = new OLClearUpItemContainer(context);
        // The -1 cell sizes are overwritten on the first onMeasure; only the gaps are meaningful
        // at this point.
        mClearUpBoxView.setCellDimensions(-1, -1, mWidthGap, mHeightGap);
        mScrollView.setOverScrollMode(OVER_SCROLL_NEVER);
        mScrollView.addView(mClearUpBoxView);
        addView(mScrollView);

    }

    /**
     * Must be called before open, close or any drag; the stored parent view is not read by the
     * code in this class.
     */
    public void setup(Launcher launcher, View parent) {
        mLauncher = launcher;
        mDragController = mLauncher.getDragController();
        mParentView = parent;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The helper wraps mScrollView, so it has to be built after the constructor has created
        // that scroll view.
        mAutoScrollHelper = new OLClearupViewAutoScrollHelper(mScrollView);
        setSmoothLayoutTransition();
    }

    /**
     * Builds a listener-equipped view for the item and inserts it at index; an ItemInfo that is
     * neither a ShortcutInfo nor a FolderInfo produces no view and is skipped without a message.
     */
    public void addItemToClearUpBoxNoAnimate(ItemInfo itemInfo, int index) {

        final View item = createViewByInfo(itemInfo, true);
        if (item != null) {
            addItemToClearUpBoxNoAnimate((View) item, index);
        }
    }

    /**
     * 由于往后台还原数据，不是每次都调用此方法，所以不写入数据库
     * */
    public void addItemToClearUpBoxNoAnimate(View item, int ini) {

        // The add is refused once the box holds MAX_CHILD_COUNT items.
        if (mClearUpBoxView.getChildCount() >= MAX_CHILD_COUNT) {
            OLToastUtil.showMessage(getContext(), R.string.clear_up_out_of_space);
            return;
        }
        // Cell 0,0 is only a starting value; arrangeChildren right after the insert assigns the
        // real cell from the child index.
        final OLClearUpScrollView.LayoutParams clearuplp = new OLClearUpScrollView.LayoutParams(0, 0, 1, 1);
        item.setLayoutParams(clearuplp);
        // The child is measured before it is attached so it has a size even before the next layout
        // pass.
        mClearUpBoxView.measureChild(item);
        // Inserting at an index shifts later children: with A, B, C present and a new X at index
        // 1, arrangeChildren gives X cell 1, B cell 2 and C cell 3.
        mClearUpBoxView.addView(item, ini, clearuplp);
        arrangeChildren();
    }

    /**
     * Entry point for a view that still sits on the workspace; the capacity check comes first so a
     * full tray leaves the workspace icon untouched.
     */
    public void addItemToClearUpBox(View childData) {

        if (mClearUpBoxView.getChildCount() >= MAX_CHILD_COUNT) {
            OLToastUtil.showMessage(getContext(), R.string.clear_up_out_of_space);
            return;
        }

        animateAddItem(childData);
    }

    /**
     * Places a view at a given child index. It is removed before it is added, so a view already in
     * the container is moved rather than added twice, and the later arrangeChildren call
     * overwrites the cell values in lp with the index.
     */
    public boolean addItemToClearUpBox(View data, int index, int childId, OLClearUpScrollView.LayoutParams lp,
            boolean markCells) {

        // Callers pass the item id cast to int as the view id.
        data.setId(childId);

        mClearUpBoxView.removeView(data);
        mClearUpBoxView.addView(data, index, lp);
        arrangeChildren();
        return true;
    }

    /**
     * 阅读顺序：从左到右，从上到下
     */
    boolean readingOrderGreaterThan(int[] a, int[] b) {
        // Compares row first, then column: {2,0} follows {1,0}, and {0,1} follows {3,0} because it
        // lies on a later row.
        if (a[1] > b[1] || (a[1] == b[1] && a[0] > b[0])) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int contentWidth = width - (getPaddingLeft() + getPaddingRight());
        int contentHeight = height - (getPaddingTop() + getPaddingBottom());

        // Cell width is a quarter of the content width and cell height is the whole content
        // height, so exactly one row of four cells is visible at a time.
        mClearUpBoxView.setCellDimensions(contentWidth / COUNT_X_PAGE, contentHeight / COUNT_Y_PAGE, mWidthGap,
                mHeightGap);
        // The scroll view is measured at exactly the padded content size, while this view keeps
        // the full size it was offered.
        int contentWidthSpec = MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY);
        int contentHeightSpec = MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY);
        mScrollView.measure(contentWidthSpec, contentHeightSpec);

        // Set the width and height to the full allotted space.
        setMeasuredDimension(width, height);
    }

    /**
     * Unregisters from the drag controller before restoring, so no drag callback reaches the tray
     * while its icons are flying back to the workspace; the container is reset after the restore.
     */
    public void close(boolean animated) {
        mDragController.removeDragListener(this);
        mDragController.removeDropTarget(this);
        restoreItem(animated);
        mClearUpBoxView.reset();
    }

    /**
     * Re-creates the layout transition because restoreItem and onLongClick clear it; registration
     * makes the tray receive drag events and drops.
     */
    public void open() {

        setSmoothLayoutTransition();
        mDragController.addDragListener(this);
        mDragController.addDropTarget(this);
    }

    /**
     * Changes animate over 100 ms, disappearing-related changes start without delay, and appearing
     * children get no animator, so new icons show at once while neighbours slide.
     */
    private void setSmoothLayoutTransition() {
        LayoutTransition transitioner = new LayoutTransition();
        transitioner.setDuration(100);
        transitioner.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0);
        transitioner.setAnimator(LayoutTransition.APPEARING, null);
        mClearUpBoxView.setLayoutTransition(transitioner);
    }

    /**
     * Used around bulk or drag-start removals so the container rearranges without animation.
     */
    private void clearSmoothLayoutTransition() {
        mClearUpBoxView.setLayoutTransition(null);
    }

    /**
     * 
     * @param v
     *            必须转化为ItemInfo对象
     * */
    private boolean addItemToWorkspace(View v) {
        // Used by onClick: places the item on the current workspace page with an animation and no
        // delay.
        return addItemToWorkspace(v, false);
    }

    private boolean addItemToWorkspace(View addView, boolean isByOldCoordinates) {
        return addItemToWorkspace(addView, isByOldCoordinates, true, 0);
    }

    /**
     * @param sourceView
     *            必须转化为ItemInfo对象
     * @param isByOldCoordinates
     *            true表示根据原先的坐标来添加
     * */
    private boolean addItemToWorkspace(View sourceView, boolean isByOldCoordinates, boolean hasAnimation,
            long startDelay) {

        // Views without an ItemInfo tag cannot be placed; restoreItem then adds their tag to its
        // failure list.
        if (sourceView == null || !(sourceView.getTag() instanceof ItemInfo)) {
            return false;
        }

        ItemInfo info = (ItemInfo) sourceView.getTag();
        // Returns a screen id with a free 1x1 cell, or null when no place was found.
        Pair<Long, int[]> cellAndSpan = findEmptyCellXYInWorkSpace(info, isByOldCoordinates);
        // With no free cell the view stays in the tray and the launcher shows its out-of-space
        // message.
        if (cellAndSpan == null) {
            mLauncher.showOutOfSpaceMessage(false);
            return false;
        }

        long screenId = cellAndSpan.first;
        int[] tmpCoordinates = cellAndSpan.second;
        // -201为额外空屏：先提交它，再补一个新的额外空屏
        if (screenId == -201L) {
            // The committed screen's real id replaces -201 before it is used for the database row
            // and for addInScreen.
            screenId = mLauncher.getWorkspace().commitExtraEmptyScreen();
            mLauncher.getWorkspace().addExtraEmptyScreen();
        }

        if (info instanceof FolderInfo) {
            FolderInfo folderInfo = (FolderInfo) info;
            // 清除文件夹的监听器
            folderInfo.clearListener();
        }
        // 构建WorkSpace可用视图
        final View addView = createWorkSpaceView(info);
        // Only shortcuts and folders have a workspace view; any other item type fails here.
        if (addView == null) {
            return false;
        }
        // Workspace scale, used as the end scale of the flight so the icon lands at the size it
        // has on the workspace.
        float newScale = mLauncher.getWorkspace().getNewScale();

        // add to db (-100: 桌面容器)
        LauncherModel.addOrMoveItemInDatabase(mLauncher, info, -100L, screenId,
                tmpCoordinates[0], tmpCoordinates[1]);

        mLauncher.getWorkspace().addInScreen(addView, info.container, screenId, tmpCoordinates[0], tmpCoordinates[1],
                1, 1, true);

        CellLayout ce = mLauncher.getWorkspace().getScreenWithId(screenId);
        CellLayout.LayoutParams lptest;
        lptest = (CellLayout.LayoutParams) addView.getLayoutParams();
        // Stops when the workspace did not attach the new view; the tray view is only removed
        // further down, so it is still in the container in this case.
        if (lptest == null || addView.getParent() == null) {
            Log.e("liuwei", "addItemToWorkspace=>LayoutParams error!!!==>" + (lptest == null));
            return false;
        }

        // 获取目标位置
        int[] point = ce.getShortcutsAndWidgets().getPointFromCellXY(addView, tmpCoordinates[0], tmpCoordinates[1],
                newScale);
        // Start point of the flight is the tray view's position on screen, with its measured size.
        int[] from = new int[2];
        sourceView.getLocationOnScreen(from);
        DragLayer.LayoutParams lpt = new DragLayer.LayoutParams(DragLayer.LayoutParams.WRAP_CONTENT,
                DragLayer.LayoutParams.WRAP_CONTENT);
        lpt.x = from[0];
        lpt.y = from[1];
        lpt.width = sourceView.getMeasuredWidth();
        lpt.height = sourceView.getMeasuredHeight();
        lpt.customPosition = true;

        // The tray view is removed only after the workspace accepted the new view.
        mClearUpBoxView.removeView(sourceView);
        int[] centerPoint = new int[2];
        // The drift is the target point minus the source centre: a source at x 100 with width 80
        // has centre 140, and a target point of 400 gives a drift of 260.
        centerPoint[0] = lpt.x + lpt.width / 2;
        centerPoint[1] = lpt.y + lpt.height / 2;
        if (hasAnimation) {
            View animateView;
            // When restoring, the removed tray view itself flies in the drag layer; for a click, a
            // bitmap snapshot from createAnimateView flies instead.
            if (isByOldCoordinates) {
                animateView = sourceView;
            } else {
                animateView = createAnimateView(sourceView);
            }
            mLauncher.getDragLayer().addView(animateView, lpt);
            // Scales from 1 to the workspace scale while drifting, after the restore stagger
            // delay.
            startTranslationAnimation(animateView, addView, new int[] { point[0] - centerPoint[0],
                    point[1] - centerPoint[1] }, 1, newScale, startDelay);
        } else {
            // Without animation the workspace view is simply made visible in place.
            addView.setVisibility(View.VISIBLE);
        }
        return true;
    }

    /**
     * Flight with no start delay, used when an icon enters the tray.
     */
    private void startTranslationAnimation(View animateView, View toView, int[] driftXY, float beginScale,
            float endScale) {
        startTranslationAnimation(animateView, toView, driftXY, beginScale, endScale, 0);
    }

    /**
     * Runs three parallel animators over ADD_ITEM_DURATION: X and Y translations by driftXY and a
     * 0-to-1 progress value that interpolates the scale. toView is hidden during the flight and
     * shown at the end, and animateView is then removed from the drag layer.
     */
    private void startTranslationAnimation(final View animateView, final View toView, int[] driftXY,
            float beginScale, float endScale, long startDelay) {
        final float beginScaleX = beginScale;
        final float endScaleX = endScale;
        final float beginScaleY = beginScale;
        AnimatorSet stateAnimation = LauncherAnimUtils.createAnimatorSet();
        final TimeInterpolator decelerateInterpolator = new OLLogDecelerateInterpolator(100, 0);

        ValueAnimator panelDriftY = LauncherAnimUtils.ofFloat(animateView, "translationY", 0.0f, driftXY[1]);
        panelDriftY.setDuration(ADD_ITEM_DURATION);
        panelDriftY.setInterpolator(decelerateInterpolator);
        stateAnimation.play(panelDriftY);
        ValueAnimator panelDriftX = LauncherAnimUtils.ofFloat(animateView, "translationX", 0.0f, driftXY[0]);
        panelDriftX.setDuration(ADD_ITEM_DURATION);
        panelDriftX.setInterpolator(decelerateInterpolator);
        stateAnimation.play(panelDriftX);
        // This animator only produces progress from 0 to 1; the update listener turns it into
        // scale.
        ValueAnimator scale = LauncherAnimUtils.ofFloat(animateView, 0.0f, 1.0f);
        scale.setDuration(ADD_ITEM_DURATION);
        scale.setInterpolator(decelerateInterpolator);
        scale.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float a = ((Float) animation.getAnimatedValue()).floatValue();
                // Linear blend between scales: from 1 to 0.9, progress 0.5 gives 0.95.
                float scaleX = beginScaleX + (endScaleX - beginScaleX) * a;
                animateView.setScaleX(scaleX);
                // The Y scale also ends at endScaleX, so both axes always reach the same final
                // scale.
                animateView.setScaleY(beginScaleY + (endScaleX - beginScaleY) * a);
            }
        });
        stateAnimation.play(scale);
        stateAnimation.addListener(new AnimatorListenerAdapter() {
            public void onAnimationStart(Animator animation) {
                // Hiding the destination keeps only the flying copy visible until it arrives.
                if (toView != null) {
                    toView.setVisibility(View.INVISIBLE);
                }
            }

            public void onAnimationEnd(Animator animation) {
                if (toView != null) {
                    toView.setVisibility(View.VISIBLE);
                }
                // Snapshot ImageViews drop their drawing cache before they are discarded.
                if (animateView instanceof ImageView) {
                    animateView.destroyDrawingCache();
                    animateView.setDrawingCacheEnabled(false);
                }
                // The flying view is removed from the drag layer whatever its type, so each call
                // cleans up the view it animated.
                mLauncher.getDragLayer().removeView(animateView);

            }
        });
        stateAnimation.setStartDelay(startDelay);
        stateAnimation.start();
    }

    /**
     * Moves every tray icon back to the workspace, preferring each item's stored position, and
     * always returns true. Items with no place are passed together to the launcher, and the tray
     * is emptied either way.
     */
    public boolean restoreItem(boolean hasAnimation) {
        int childCount = mClearUpBoxView.getChildCount();
        if (childCount > 0) {
            ArrayList<View> removelist = new ArrayList<View>();
            ArrayList<ItemInfo> restoreFailList = null;
            // No layout transition while many children are removed at once.
            clearSmoothLayoutTransition();
            // Children are copied into a list first because addItemToWorkspace removes each one
            // from the container, which would shift indices in a loop that read the container
            // directly.
            for (int i = 0; i < childCount; i++) {
                View v = mClearUpBoxView.getChildAt(i);
                // 并不是立即从界面上删除的，所以删除的图标还有，所以先保留，等到都加入到桌面后
                removelist.add(v);
            }

            for (int i = 0; i < childCount; i++) {
                View v = removelist.get(i);
                // Each item is delayed by its position times 50 ms, so the icons fly out one after
                // another.
                if (!addItemToWorkspace(v, true, hasAnimation, i
                        * ADD_TO_WORKSPACE__DELAY_AMPLIFICTION)) {
                    if (restoreFailList == null) {
                        restoreFailList = new ArrayList<ItemInfo>();
                    }
                    // Failed items are collected and handed to the launcher in one call after the
                    // loop.
                    restoreFailList.add((ItemInfo) v.getTag());
                }
            }

            if (restoreFailList != null && !restoreFailList.isEmpty()) {
                mLauncher.restoreItemInClearupFail(restoreFailList);
            }

            // Clears whatever the loop left behind, such as views that could not be placed.
            mClearUpBoxView.removeAllViews();
            removelist.clear();
        }
        return true;
    }

    private CellLayout getCellLayoutForScreenId(long screenId) {
        CellLayout addTargetCellLayout = mLauncher.getWorkspace().getScreenWithId(screenId);
        return addTargetCellLayout;
    }

    private boolean getScreenEmptyCellForSpan(CellLayout ce, int[] tmpCoordinates) {
        if (ce == null) {
            return false;
        }
        // A free 1x1 cell is searched on that screen; callers read the found coordinates back from
        // tmpCoordinates, and a missing screen counts as no space.
        return ce.findCellForSpan(tmpCoordinates, 1, 1);
    }

    private boolean getScreenEmptyCellForScreen(long screenId, int[] tmpCoordinates) {
        return getScreenEmptyCellForSpan(getCellLayoutForScreenId(screenId), tmpCoordinates);
    }

    private boolean getCurrentScreenEmptyCellForSpan(int[] tmpCoordinates) {
        Workspace workspace = mLauncher.getWorkspace();
        // Resolves the page the workspace is currently showing to its screen id.
        final long currentScreenId = workspace.getScreenIdForPageIndex(workspace.getCurrentPage());
        return getScreenEmptyCellForScreen(currentScreenId, tmpCoordinates);
    }

    /**
     * Flies a workspace icon into the first tray cell. A new tray view is inserted, hidden, at
     * index 0, while the original workspace view is detached, moved into the drag layer at its old
     * screen spot and animated from the workspace scale up to 1.
     */
    private void animateAddItem(View childData) {
        // 动画
        DragLayer.LayoutParams lp = new DragLayer.LayoutParams(DragLayer.LayoutParams.WRAP_CONTENT,
                DragLayer.LayoutParams.WRAP_CONTENT);
        float newScale = mLauncher.getWorkspace().getNewScale();
        int[] point = new int[2];
        childData.getLocationOnScreen(point);
        int w = childData.getMeasuredWidth();
        int h = childData.getMeasuredHeight();
        // The start position is shifted by half the difference between full and scaled size: a
        // view at x 200 with width 100 and scale 0.8 starts at x 190.
        lp.x = (int) (point[0] - (w - w * newScale) / 2f);
        lp.y = (int) (point[1] - (h - h * newScale) / 2f);
        lp.width = w;
        lp.height = h;
        lp.customPosition = true;
        int[] centerPoint = new int[2];
        centerPoint[0] = lp.x + lp.width / 2;
        centerPoint[1] = lp.y + lp.height / 2;

        // The flying view starts at the workspace scale so the flight grows from its on-workspace
        // size.
        childData.setScaleX(newScale);
        childData.setScaleY(newScale);
        // Built with listeners because this is the view that stays in the tray; the workspace view
        // is only used for the flight.
        View animateView = createItemView(childData, true);
        if (animateView != null) {
            // 背后图标删除，前面图标去除监听后重新加入到layout，为了将图标加入界面，
            // 所以在这里删除原先的图标
            ItemInfo info = (ItemInfo) childData.getTag();
            CellLayout parent = mLauncher.getWorkspace().getScreenWithId(info.screenId);
            // The workspace view is detached so it can be re-parented into the drag layer below.
            parent.removeView(childData);
            if (info instanceof FolderInfo) {
                FolderInfo folderInfo = (FolderInfo) info;
                // 清除文件夹的监听器
                folderInfo.clearListener();
            }
            // The flying view must not react to taps while it is only an animation.
            childData.setOnClickListener(null);
            childData.setOnLongClickListener(null);
            // Stays invisible until the flight ends and startTranslationAnimation reveals it.
            animateView.setVisibility(INVISIBLE);
            final OLClearUpScrollView.LayoutParams clearuplp = new OLClearUpScrollView.LayoutParams(0, 0, 1, 1);
            // Newest icons enter at index 0, and arrangeChildren pushes the existing ones one cell
            // to the right.
            mClearUpBoxView.addView(animateView, 0, clearuplp);
            arrangeChildren();
            mLauncher.getDragLayer().addView(childData, lp);
            // The flight targets the point of cell 0,0, where the new view was just placed.
            int[] mp = mClearUpBoxView.getPointFromCellXY(0, 0);
            startTranslationAnimation(childData, animateView, new int[] { mp[0] - centerPoint[0],
                    mp[1] - centerPoint[1] }, newScale, 1);
        }
    }

    /**
     * Keeps each child's layout params and its ItemInfo in step with the child order: child i gets
     * cell (i, 0). Every child is assumed to have this class's LayoutParams and an ItemInfo tag.
     */
    private void arrangeChildren() {
        int childCount = mClearUpBoxView.getChildCount();

        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View v = mClearUpBoxView.getChildAt(i);
                OLClearUpScrollView.LayoutParams lp = (OLClearUpScrollView.LayoutParams) v.getLayoutParams();
                ItemInfo info = (ItemInfo) v.getTag();
                lp.cellX = i;
                info.cellX = i;
                lp.cellY = 0;
                info.cellY = 0;
            }
        }
    }

    /**
     * Returns an ImageView showing a bitmap snapshot of the source view, cached per item id
     * through a soft reference so repeated flights can reuse it. It returns null for a view
     * without an ItemInfo tag.
     */
    private View createAnimateView(View sourceView) {
        ImageView imageView = null;
        if (sourceView != null && sourceView.getTag() instanceof ItemInfo) {
            ItemInfo info = (ItemInfo) sourceView.getTag();
            imageView = new ImageView(getContext());
            imageView.setTag(sourceView.getTag());
            Bitmap bitmap = null;
            if (mAnimateViewBitmapCache.get(info.id) != null) {
                SoftReference<Bitmap> softReference = mAnimateViewBitmapCache.get(info.id);
                bitmap = softReference.get();
            }
            // The snapshot is regenerated when the soft reference was cleared or the bitmap was
            // recycled.
            if (bitmap == null || bitmap.isRecycled()) {
                sourceView.setDrawingCacheEnabled(true);
                // The drawing cache is copied into a new Bitmap so the snapshot outlives
                // destroyDrawingCache on the next line.
                bitmap = Bitmap.createBitmap(sourceView.getDrawingCache(true));
                sourceView.destroyDrawingCache();
                sourceView.setDrawingCacheEnabled(false);

                mAnimateViewBitmapCache.remove(info.id);
                mAnimateViewBitmapCache.put(info.id, new SoftReference<Bitmap>(bitmap));
            }
            imageView.setImageBitmap(bitmap);
        }
        return imageView;
    }

    /**
     * Workspace counterpart of createViewByInfo: shortcuts come from the launcher and folders from
     * FolderIcon.fromXml; other types give null.
     */
    private View createWorkSpaceView(ItemInfo info) {
        View addView = null;
        if (info instanceof ShortcutInfo) {
            addView = mLauncher.createShortcut((ShortcutInfo) info);
        } else if (info instanceof FolderInfo) {
            final FolderInfo folderInfo = (FolderInfo) info;
            addView = FolderIcon.fromXml(mLauncher, null, folderInfo, LauncherAppState.getInstance().getIconCache());
        }
        return addView;
    }

    /**
     * Builds a tray view for a shortcut or folder, or returns null for other types. With
     * setListener, taps send the item back to the workspace through onClick, and long presses
     * start a drag through onLongClick.
     */
    private View createViewByInfo(ItemInfo info, boolean setListener) {
        View item = null;
        if (info instanceof ShortcutInfo) {
            ShortcutInfo shortcutInfo = (ShortcutInfo) info;
            // Inflated against the container so layout params can be resolved, but not attached;
            // attaching is left to the add methods.
            BubbleTextView bubbleTextView = (BubbleTextView) mInflater.inflate(R.layout.application, mClearUpBoxView,
                    false);
            item = bubbleTextView;
            bubbleTextView.setCompoundDrawablesWithIntrinsicBounds(null, new FastBitmapDrawable(
                    shortcutInfo.getIcon(LauncherAppState.getInstance().getIconCache())), null, null);
            // Extra drawable padding is applied only when two-line icon names are turned off in
            // the config.
            if (!OLOpenConfigManager.isEnableIconNameTwoLines(getContext())) {
                bubbleTextView.setCompoundDrawablePadding((int) getContext().getResources().getDimension(
                        R.dimen.ol_drawable_padding));
            }
            bubbleTextView.setText(shortcutInfo.title);
            if (setListener) {
                bubbleTextView.setOnClickListener(this);
                bubbleTextView.setOnLongClickListener(this);
            }
            bubbleTextView.setTag(shortcutInfo);
        } else if (info instanceof FolderInfo) {
            FolderInfo folderInfo = (FolderInfo) info;
            FolderIcon folderIcon = FolderIcon
                    .fromXml(mLauncher, null, folderInfo, LauncherAppState.getInstance().getIconCache());
            if (setListener) {
                folderIcon.setOnClickListener(this);
                folderIcon.setOnLongClickListener(this);
            }
            item = folderIcon;
        }
        return item;
    }

    /**
     * Builds a tray view from a view's ItemInfo tag and copies that view's padding onto it;
     * returns null when the tag is not an ItemInfo.
     */
    private View createItemView(View v, boolean setListener) {
        View item = null;
        if (v.getTag() != null && v.getTag() instanceof ItemInfo) {
            final ItemInfo info = (ItemInfo) v.getTag();
            item = createViewByInfo(info, setListener);
            int l = v.getPaddingLeft();
            int r = v.getPaddingRight();
            int t = v.getPaddingTop();
            int b = v.getPaddingBottom();
            item.setPadding(l, t, r, b);
        }
        return item;
    }

    /**
     * Picks the screen and cell for an item going back to the workspace. With isByOldCoordinates
     * it tries the stored database position, then any free cell on that screen, then the last
     * screen before the empty screen, then the extra empty screen (-201); otherwise it only
     * searches the current page and may return null.
     */
    private Pair<Long, int[]> findEmptyCellXYInWorkSpace(ItemInfo info, boolean isByOldCoordinates) {
        long screenId = mLauncher.getWorkspace().getScreenIdForPageIndex(mLauncher.getWorkspace().getCurrentPage());
        int[] tmpCoordinates = new int[2];
        if (isByOldCoordinates) {
            // Stored screen and cell of the item, looked up by id; null when the database has no
            // location.
            Pair<Long, int[]> screenIdAndPos = LauncherModel.getItemLocationInfoByDB(mLauncher, info.id);
            if (screenIdAndPos != null) {
                tmpCoordinates = screenIdAndPos.second;
                CellLayout tmpLayout = getCellLayoutForScreenId(screenIdAndPos.first);
                // The stored screen no longer exists, so the search falls through to the
                // last-screen steps.
                if (tmpLayout == null) {
                    screenIdAndPos = null;
                } else if (tmpLayout.getChildAt(tmpCoordinates[0], tmpCoordinates[1]) != null) {
                    if (getScreenEmptyCellForScreen(screenIdAndPos.first, tmpCoordinates)) {
                        screenIdAndPos = new Pair<Long, int[]>(screenIdAndPos.first, tmpCoordinates);
                    } else {
                        screenIdAndPos = null;
                    }
                }
            }
            if (screenIdAndPos != null) {
                return screenIdAndPos;
            }

            // 应该先找工作区的最后一个屏幕
            screenId = mLauncher.getWorkspace().getWorkspaceScreenBeforeEmptyScreen();

            // A negative id means there is no such screen, so the extra empty screen is added and
            // used.
            if (screenId < 0) {
                mLauncher.getWorkspace().addExtraEmptyScreen();
                // -201为额外空屏
                screenId = -201L;
            }
            if (getScreenEmptyCellForScreen(screenId, tmpCoordinates)) {
                return new Pair<Long, int[]>(screenId, tmpCoordinates);
            }

            // 如果无法加入到原来屏幕，也不在额外屏时，那么应该添加一个额外屏
            if (!mLauncher.getWorkspace().hasExtraEmptyScreen()) {
                mLauncher.getWorkspace().addExtraEmptyScreen();
            }
            screenId = -201L;
            if (getScreenEmptyCellForScreen(screenId, tmpCoordinates)) {
                return new Pair<Long, int[]>(screenId, tmpCoordinates);
            }

            Log.e("liuwei", "findEmptyCellXYInWorkSpace=>new emptyScreen no found empty cell!");
            return null;
        }
        // Click path: only the currently visible page is searched.
        if (getCurrentScreenEmptyCellForSpan(tmpCoordinates)) {
            return new Pair<Long, int[]>(screenId, tmpCoordinates);
        }
        return null;
    }

    /**
     * A tap on a tray icon sends it to the workspace; the row is renumbered only when the
     * placement succeeded.
     */
    @Override
    public void onClick(View v) {
        Object tag = v.getTag();

        if (tag != null && addItemToWorkspace(v)) {
            arrangeChildren();
        }
    }

    /**
     * Rearrange the views to accommodate
     */
    private void realTimeReorder(int[] empty, int[] target) {

        // Each later child starts 30 ms times a factor shrinking by 0.9 after the one before:
        // delays 0, 30, 57, 81 and so on.
        int delay = 0;
        float delayAmount = 30;
        final int duration = REORDER_ANIMATION_DURATION;

        // Target after the gap: children between them move one cell back toward the gap. Example
        // with empty {1,0} and target {4,0}: the children at 2, 3 and 4 each move into the
        // previous gap, and the gap ends at {4,0}.
        if (readingOrderGreaterThan(target, empty)) {

            // Shift elements up
            final boolean wrap = empty[0] >= mClearUpBoxView.getCountX() - 1;
            int startX;
            int endX;
            int startY = wrap ? empty[1] + 1 : empty[1];
            for (int y = startY; y <= target[1]; y++) {
                startX = y == empty[1] ? empty[0] + 1 : 0;
                endX = y < target[1] ? mClearUpBoxView.getCountX() - 1 : target[0];
                for (int x = startX; x <= endX; x++) {
                    View v = mClearUpBoxView.getChildAt(x, y);
                    // The gap only advances when the container actually moved a view, so empty
                    // cells are skipped; empty is updated in place, so mEmptyCell follows the
                    // reorder.
                    if (mClearUpBoxView.animateChildToPosition(v, empty[0], empty[1], duration, delay, true, true)) {
                        empty[0] = x;
                        empty[1] = y;
                        delay = (int) (delay + delayAmount);
                        delayAmount *= 0.9;
                    }
                }
            }
        } else {
            // Target before the gap: children are walked backwards and each moves one cell
            // forward. Example with empty {4,0} and target {1,0}: children 3, 2 and 1 move right,
            // and the gap ends at {1,0}.
            final boolean wrap = empty[0] == 0;
            int startY = wrap ? empty[1] - 1 : empty[1];
            int endY = target[1];
            int startX;
            int endX;
            for (int y = startY; y >= endY; y--) {
                startX = y == empty[1] ? empty[0] - 1 : mClearUpBoxView.getCountX() - 1;
                endX = y > endY ? 0 : target[0];
                for (int x = startX; x >= endX; x--) {
                    View v = mClearUpBoxView.getChildAt(x, y);
                    if (mClearUpBoxView.animateChildToPosition(v, empty[0], empty[1], duration, delay, true, true)) {
                        empty[0] = x;
                        empty[1] = y;
                        delay = (int) (delay + delayAmount);
                        delayAmount *= 0.9;
                    }
                }
            }
        }
    }

    /**
     * Passes the fields themselves, so the gap that realTimeReorder moves is the one later drops
     * read.
     */
    OnAlarmListener mReorderAlarmListener = new OnAlarmListener() {
        public void onAlarm(Alarm alarm) {
            realTimeReorder(mEmptyCell, mTargetCell);
        }
    };

    @Override
    public boolean onLongClick(View v) {
        /**
         * 拖动图标过程中来源视图都置为不相应长按事件
         */
        if (!mLauncher.isDraggingEnabled())
            return true;
        if (!mEnableOnLongClick) {
            return false;
        }

        Object tag = v.getTag();
        if (tag instanceof ItemInfo) {
            // No drag is started when the view is not in touch mode.
            if (!v.isInTouchMode()) {
                return false;
            }
            ItemInfo item = (ItemInfo) tag;
            mCurrentDragInfo = item;
            // The gap starts where the dragged item sat, so an immediate drop puts it back in its
            // own cell.
            mEmptyCell[0] = item.cellX;
            mEmptyCell[1] = item.cellY;
            mCurrentDragView = v;

            mLauncher.getWorkspace().onDragStartedWithItem(v);
            // This object is the drag source, so onDropCompleted and onDrop later recognise the
            // drag as internal.
            mLauncher.getWorkspace().beginDragShared(v, this);

            /** 拖动前正常图标从父视图删除 */
            clearSmoothLayoutTransition();
            mClearUpBoxView.removeView(v, false);
            setSmoothLayoutTransition();
            return true;
        }
        return false;
    }

    /**
     * Folders cannot be flung to delete; with nothing being dragged the answer is true.
     */
    @Override
    public boolean supportsFlingToDelete() {
        // 文件夹不支持向上fling
        return mCurrentDragInfo == null || !(mCurrentDragInfo instanceof FolderInfo);
    }

    @Override
    public void onFlingToDeleteCompleted() {
        Log.e("liuwei", "onFlingToDeleteCompleted=>");
    }

    /**
     * Finishes a drag that started in the tray. It may be postponed while an uninstall screen is
     * open; a failed drop puts the view back at the gap with a drag-view animation, and a
     * cancelled drag or failed uninstall re-adds it as well.
     */
    @Override
    public void onDropCompleted(final View target, final DragObject d, final boolean success,
            final boolean isFlingToDelete) {
        // The runnable captures the same arguments, and onUninstallActivityReturned clears the
        // flag before running it, so the re-run takes the other branch.
        if (mDeferDropAfterUninstall) {
            // If we are waiting for a user to uninstall a deleted target, we
            // don't drop yet.
            mDeferredAction = new Runnable() {
                public void run() {
                    onDropCompleted(target, d, success, isFlingToDelete);
                    mDeferredAction = null;
                }
            };
        } else {
            // True only inside that deferred re-run, because mDeferredAction is set to null after
            // the nested call returns.
            boolean hasDeferredAction = mDeferredAction != null;

            // The drop landed nowhere, or the target refused it, so the icon returns to the gap
            // cell.
            if (!success && d.dragSource == this) {

                if (mCurrentDragView == null) {
                    return;
                }
                ItemInfo info = (ItemInfo) mCurrentDragView.getTag();
                OLClearUpScrollView.LayoutParams lp = new OLClearUpScrollView.LayoutParams(mEmptyCell[0],
                        mEmptyCell[1], 1, 1);
                info.cellX = lp.cellX = mEmptyCell[0];
                info.cellY = lp.cellY = mEmptyCell[1];

                // Kept invisible here; the drag view's animation into position targets this view.
                mCurrentDragView.setVisibility(View.INVISIBLE);
                /** 删除图标加入空闲位置 */
                addItemToClearUpBox(mCurrentDragView, lp.cellX, (int) info.id, lp, true);
                mClearUpBoxView.onDropChild(mCurrentDragView);
                mClearUpBoxView.measureChild(mCurrentDragView);

                if (d.dragView != null) {
                    mLauncher.getDragLayer().animateViewIntoPosition(d.dragView, mCurrentDragView, null);
                }
            }

            // 取消拖动或卸载未成功时，把图标放回空闲位置
            if ((d.cancelled || hasDeferredAction && !mUninstallSuccessful) && mCurrentDragView != null) {
                ItemInfo info = (ItemInfo) mCurrentDragView.getTag();
                OLClearUpScrollView.LayoutParams lp = new OLClearUpScrollView.LayoutParams(mEmptyCell[0],
                        mEmptyCell[1], 1, 1);
                info.cellX = lp.cellX = mEmptyCell[0];
                info.cellY = lp.cellY = mEmptyCell[1];

                addItemToClearUpBox(mCurrentDragView, lp.cellX, (int) info.id, lp, true);
            }
            // Drag state is cleared and the row renumbered whatever the outcome.
            mCurrentDragInfo = null;
            mCurrentDragView = null;
            arrangeChildren();
            mClearUpBoxView.requestLayout();

        }

    }

    @Override
    public boolean isDropEnabled() {
        return true;
    }

    /**
     * Drops an item dragged in from elsewhere: a new tray view is built from the drag info and
     * inserted at the gap's x, which onDragEnter set to the end of the row and the reorder may
     * have moved. The completion runnable does nothing.
     */
    private void onDropExternal(Object dragInfo, boolean insertAtFirst, DragObject d) {
        final Runnable finalOnCompleteRunnable = new Runnable() {
            @Override
            public void run() {
            }
        };
        final View cell = createViewByInfo((ItemInfo) dragInfo, true);
        if (cell != null) {
            ItemInfo info = (ItemInfo) cell.getTag();
            OLClearUpScrollView.LayoutParams lp = new OLClearUpScrollView.LayoutParams(mEmptyCell[0], mEmptyCell[1],
                    1, 1);
            info.cellX = lp.cellX = mEmptyCell[0];
            info.cellY = lp.cellY = mEmptyCell[1];

            // Invisible until the drag view animates into its place.
            cell.setVisibility(View.INVISIBLE);
            /** 图标加入空闲位置 */
            addItemToClearUpBox(cell, lp.cellX, (int) info.id, lp, true);
            mClearUpBoxView.onDropChild(cell);
            mClearUpBoxView.measureChild(cell);

            if (d.dragView != null) {
                mLauncher.getDragLayer().animateViewIntoPosition(d.dragView, cell, finalOnCompleteRunnable);
            }
        }
    }

    @Override
    public void onDrop(final DragObject d) {
        // Drags that did not start in the tray are handled as new items.
        final boolean external = d.dragSource != this;

        if (external) {
            onDropExternal(d.dragInfo, false, d);
        } else {
            ItemInfo item = (ItemInfo) d.dragInfo;
            // Only the item this tray started dragging is re-inserted.
            if (item == mCurrentDragInfo) {
                /** 把自身拖动的图标放回空闲位置 */
                ItemInfo si = (ItemInfo) mCurrentDragView.getTag();
                // Reuses the layout params the view kept while it was detached during the drag.
                LayoutParams lp = (LayoutParams) mCurrentDragView.getLayoutParams();
                si.cellX = lp.cellX = mEmptyCell[0];
                si.cellY = lp.cellY = mEmptyCell[1];

                mCurrentDragView.setVisibility(View.INVISIBLE);
                addItemToClearUpBox(mCurrentDragView, lp.cellX, (int) si.id, lp, true);
                // Without a drawn drag view there is nothing to animate, so the icon is shown at
                // once and the drag view is not kept for cleanup after an animation.
                if (d.dragView.hasDrawn()) {
                    mLauncher.getDragLayer().animateViewIntoPosition(d.dragView, mCurrentDragView);
                } else {
                    d.deferDragViewCleanupPostAnimation = false;
                    mCurrentDragView.setVisibility(View.VISIBLE);
                }

                mLauncher.getDragLayer().removeView(mCurrentDragView);
                arrangeChildren();

            }
        }
    }

    @Override
    public void onDragEnter(DragObject d) {
        // Forces the first onDragOver to schedule a reorder.
        mPreviousTargetCell[0] = -1;
        mPreviousTargetCell[1] = -1;

        final boolean external = d.dragSource != this;
        if (external && acceptDrop(d)) {
            mClearUpBoxView.setHasExternalDropObject(true);
            // An external item's gap is the cell just past the last child: with 5 children the gap
            // is {5,0}.
            mEmptyCell[0] = mClearUpBoxView.getChildCount();
            mEmptyCell[1] = 0;
        }
    }

    @Override
    public void onDragOver(DragObject d) {
        if (acceptDrop(d)) {
            DragView dragView = d.dragView;
            int dragX = d.x;
            int dragY = d.y;
            int xOffset = d.xOffset;
            int yOffset = d.yOffset;
            int scrollX = mScrollView.getScrollX();
            // Transform the coordinates to the local space of this view
            float[] r = getDragViewVisualCenter(dragX, dragY, xOffset, yOffset, dragView, null);
            r[0] -= getPaddingLeft();
            r[1] -= getPaddingTop();

            long uptimeMillis = SystemClock.uptimeMillis();
            // A synthetic move event at the drag point lets the auto-scroll helper decide whether
            // to scroll the row; it is recycled right after use.
            MotionEvent translatedEv = MotionEvent.obtain(uptimeMillis, uptimeMillis, MotionEvent.ACTION_MOVE, d.x,
                    d.y, 0);
            if (!mAutoScrollHelper.isEnabled()) {
                mAutoScrollHelper.setEnabled(true);
            }
            boolean result = mAutoScrollHelper.onTouch(this, translatedEv);

            translatedEv.recycle();
            // While the row scrolls, any pending reorder is cancelled so cells do not shuffle
            // under a moving view.
            if (result) {

                mReorderAlarm.cancelAlarm();

            } else {

                // The scroll offset converts visible x into container x: a centre at 120 with 500
                // px scrolled becomes 620.
                mTargetCell = mClearUpBoxView.findNearestArea((int) r[0] + scrollX, (int) r[1], 1, 1, mTargetCell);
                if (isLayoutRtl()) {
                    // Under right-to-left layout the column is mirrored: with 4 columns, column 0
                    // becomes 3.
                    mTargetCell[0] = mClearUpBoxView.getCountX() - mTargetCell[0] - 1;
                }
                // The 250 ms alarm restarts only when the target cell changes, so the reorder runs
                // once the pointer rests on a new cell.
                if (mTargetCell[0] != mPreviousTargetCell[0] || mTargetCell[1] != mPreviousTargetCell[1]) {
                    mReorderAlarm.cancelAlarm();
                    mReorderAlarm.setOnAlarmListener(mReorderAlarmListener);
                    mReorderAlarm.setAlarm(REORDER_DELAY);
                    mPreviousTargetCell[0] = mTargetCell[0];
                    mPreviousTargetCell[1] = mTargetCell[1];
                }
            }
        }

    }

    public boolean isLayoutRtl() {
        // Layout direction exists from API 17; older versions always report left-to-right.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? (getLayoutDirection() == LAYOUT_DIRECTION_RTL)
                : false);
    }

    /**
     * Returns the visual center of the drag view.
     * 
     * @param recycle
     *            Previously returned value to possibly recycle.
     */
    private float[] getDragViewVisualCenter(int x, int y, int xOffset, int yOffset, DragView dragView, float[] recycle) {
        // Reuses the passed array when given, otherwise allocates a new one.
        float res[];
        if (recycle == null) {
            res = new float[2];
        } else {
            res = recycle;
        }

        // The visual top and left of the drag view.
        int left = x - xOffset;
        int top = y - yOffset;

        // Example: x 300 with xOffset 40 gives left 260, and a drag region 80 wide puts the centre
        // at 300.
        res[0] = left + dragView.getDragRegion().width() / 2;
        res[1] = top + dragView.getDragRegion().height() / 2;
        return res;
    }

    // DropTarget接口实现
    @Override
    public void getHitRectRelativeToDragLayer(Rect outRect) {
        // The hit rect is this view's bounds in its parent's coordinates.
        getHitRect(outRect);

    }

    @Override
    public void getLocationInDragLayer(int[] loc) {
        mLauncher.getDragLayer().getLocationInDragLayer(this, loc);
    }

    /**
     * Renumbers the row after every drag, whatever the outcome.
     */
    @Override
    public void onDragEnd() {
        arrangeChildren();
        mClearUpBoxView.requestLayout();
    }

    @Override
    public void onDragExit(DragObject d) {
        // Leaving the tray cancels any reorder still waiting; external drags also clear the
        // container's external-drop flag.
        mReorderAlarm.cancelAlarm();
        if (d.dragSource != this) {
            mClearUpBoxView.setHasExternalDropObject(false);
        }
    }

    @Override
    public void onDragStart(DragSource source, Object info, int dragAction) {
    }

    public void onFlingToDelete(DragObject dragObject, int x, int y, PointF vec) {
    }

    /**
     * Accepts exactly the two types createViewByInfo can turn into a tray view.
     */
    @Override
    public boolean acceptDrop(DragObject d) {
        Object info = d.dragInfo;
        return (info instanceof ShortcutInfo || info instanceof FolderInfo);
    }

    /**
     * Cell position and span for tray children; setup turns them into a pixel rectangle from cell
     * size, gaps and margins.
     */
    public static class LayoutParams extends MarginLayoutParams {
        /**
         * Horizontal location of the item in the grid.
         */
        public int cellX;

        /**
         * Vertical location of the item in the grid.
         */
        public int cellY;

        /**
         * Number of cells spanned horizontally by the item.
         */
        public int cellHSpan;

        /**
         * Number of cells spanned vertically by the item.
         */
        public int cellVSpan;

        /**
         * Indicates whether the item will set its x, y, width and height
         * parameters freely, or whether these will be computed based on cellX,
         * cellY, cellHSpan and cellVSpan.
         */
        public boolean isLockedToGrid = true;

        public boolean isFullscreen = false;

        /**
         * Temporary horizontal location of the item in the grid during reorder
         */
        public int tmpCellX;

        /**
         * Temporary vertical location of the item in the grid during reorder
         */
        public int tmpCellY;

        /**
         * Indicates that the temporary coordinates should be used to layout the
         * items
         */
        public boolean useTmpCoords;

        // X coordinate of the view in the layout.
        public int x;
        // Y coordinate of the view in the layout.
        public int y;

        // This indicates whether the item can be reordered.
        public boolean canReorder = true;

        boolean dropped;

        /**
         * The MATCH_PARENT size is only a start; setup replaces width and height from the cell
         * span.
         */
        public LayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan) {
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.cellHSpan = cellHSpan;
            this.cellVSpan = cellVSpan;
        }

        /**
         * Spans default to one cell; cellX and cellY stay 0.
         */
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            cellHSpan = 1;
            cellVSpan = 1;
        }

        public LayoutParams(android.view.ViewGroup.LayoutParams source) {
            super(source);
            cellHSpan = 1;
            cellVSpan = 1;
        }

        /**
         * Copies margins and the four cell fields; flags such as isLockedToGrid and the temporary
         * coordinates keep their defaults.
         */
        public LayoutParams(LayoutParams source) {
            super(source);
            this.cellX = source.cellX;
            this.cellY = source.cellY;
            this.cellHSpan = source.cellHSpan;
            this.cellVSpan = source.cellVSpan;
        }

        /**
         * Sets the cell position, then computes the pixel layout with the other overload.
         */
        public void setup(int cellX, int cellY, int cellWidth, int cellHeight, int widthGap, int heightGap,
                boolean invertHorizontally, int colCount) {
            this.cellX = cellX;
            this.cellY = cellY;
            setup(cellWidth, cellHeight, widthGap, heightGap, invertHorizontally, colCount);
        }

        /**
         * Computes width, height, x and y only for grid-locked items. Example with 250 px cells,
         * no gaps or margins, span 1 and cellX 2: width 250 and x 500.
         */
        public void setup(int cellWidth, int cellHeight, int widthGap, int heightGap, boolean invertHorizontally,
                int colCount) {

            if (isLockedToGrid) {

                int myCellHSpan = cellHSpan;
                int myCellVSpan = cellVSpan;
                // During a reorder the temporary cell is used instead of the stored one.
                int myCellX = useTmpCoords ? tmpCellX : cellX;
                int myCellY = useTmpCoords ? tmpCellY : cellY;

                if (invertHorizontally) {
                    // Mirrors the column: with 4 columns, cellX 0 and span 1 become column 3.
                    myCellX = colCount - myCellX - cellHSpan;
                }

                // A span of n covers n cells plus n - 1 gaps, less the margins.
                width = myCellHSpan * cellWidth + ((myCellHSpan - 1) * widthGap) - leftMargin - rightMargin;
                height = myCellVSpan * cellHeight + ((myCellVSpan - 1) * heightGap) - topMargin - bottomMargin;
                x = (cellWidth + widthGap) * myCellX + leftMargin;
                y = (cellHeight + heightGap) * myCellY + topMargin;

            }

        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getWidth() {
            return width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getHeight() {
            return height;
        }

        public void setX(int x) {
            this.x = x;
        }

        public int getX() {
            return x;
        }

        public void setY(int y) {
            this.y = y;
        }

        public int getY() {
            return y;
        }

    }

    /**
     * Returns the first child whose tag is the same object as tag, compared by identity rather
     * than equals, or null.
     */
    public View getViewForTag(Object tag) {
        if (mClearUpBoxView != null) {
            int childCount = mClearUpBoxView.getChildCount();
            if (childCount > 0) {
                for (int i = 0; i < childCount; i++) {
                    View v = mClearUpBoxView.getChildAt(i);
                    if (v.getTag() == tag) {
                        return v;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Removes tray icons whose apps were removed. Top-level shortcuts are dropped, shortcuts
     * inside tray folders are taken out of those folders, and a folder left with at most one item
     * is deleted: its single remaining shortcut, if any, replaces it as a plain icon at the same
     * index.
     */
    public void onAppsRemoved(final ArrayList<AppInfo> apps, final Context context) {

        if (mClearUpBoxView != null) {
            int packageCount = mClearUpBoxView.getChildCount();
            if (packageCount > 0) {
                // Find which apps are being removed
                final HashSet<ComponentName> componentNames = new HashSet<ComponentName>();
                for (AppInfo a : apps) {
                    componentNames.add(a.getComponentName());
                }

                // Maps each tray item to its view so the filter can find the view to remove.
                final HashMap<ItemInfo, View> packages = new HashMap<ItemInfo, View>();
                for (int j = 0; j < packageCount; j++) {
                    View view = mClearUpBoxView.getChildAt(j);
                    packages.put((ItemInfo) view.getTag(), view);
                }

                final ArrayList<View> childrenToRemove = new ArrayList<View>();
                // app in folder remove list

                final HashMap<FolderInfo, ArrayList<ShortcutInfo>> folderAppsToRemove = new HashMap<FolderInfo, ArrayList<ShortcutInfo>>();
                LauncherModel.ItemInfoFilter filter = new LauncherModel.ItemInfoFilter() {
                    @Override
                    public boolean filterItem(ItemInfo parent, ItemInfo info, ComponentName cn) {
                        // Items inside a folder are grouped per folder, so each folder is
                        // processed once after the scan.
                        if (parent instanceof FolderInfo) {
                            if (componentNames.contains(cn)) {
                                FolderInfo folder = (FolderInfo) parent;
                                ArrayList<ShortcutInfo> appsToRemove = null;
                                if (folderAppsToRemove.containsKey(folder)) {
                                    appsToRemove = folderAppsToRemove.get(folder);
                                } else {
                                    appsToRemove = new ArrayList<ShortcutInfo>();
                                    folderAppsToRemove.put(folder, appsToRemove);
                                }
                                appsToRemove.add((ShortcutInfo) info);
                                return true;
                            }
                        } else {
                            // A matching top-level item's view is queued for removal after the
                            // scan.
                            if (componentNames.contains(cn)) {
                                childrenToRemove.add(packages.get(info));
                                return true;
                            }
                        }
                        return false;
                    }
                };
                // filter this mapping, removing items from the folders
                LauncherModel.filterItemInfos(packages.keySet(), filter);

                for (FolderInfo folder : folderAppsToRemove.keySet()) {
                    ArrayList<ShortcutInfo> appsToRemove = folderAppsToRemove.get(folder);
                    for (ShortcutInfo info : appsToRemove) {
                        folder.remove(info);
                    }
                    // A folder with one item or none is no longer kept as a folder.
                    if (folder.getContents().size() <= 1) {
                        View folderView = getViewForTag(folder);
                        int index = mClearUpBoxView.indexOfChild(folderView);
                        mClearUpBoxView.removeView(folderView);

                        if (folder.getContents().size() == 1) {
                            ShortcutInfo shortcutInfo = folder.getContents().get(0);
                            View newItem = createViewByInfo(shortcutInfo, true);
                            // The replacement icon takes the folder view's padding so it lines up
                            // with its neighbours.
                            int l = folderView.getPaddingLeft();
                            int r = folderView.getPaddingRight();
                            int t = folderView.getPaddingTop();
                            int b = folderView.getPaddingBottom();
                            newItem.setPadding(l, t, r, b);
                            addItemToClearUpBoxNoAnimate(newItem, index);
                            arrangeChildren();
                            // The promoted shortcut's database row is deleted and its container
                            // field set to -1.
                            LauncherModel.deleteItemFromDatabase(mLauncher, shortcutInfo);
                            shortcutInfo.container = -1L;
                        }
                        // The folder's database row is deleted whether one item or none remained.
                        LauncherModel.deleteItemFromDatabase(mLauncher, folder);
                    }
                }

                // Views are removed after the scan so the filter never runs against a changing
                // container.
                for (View child : childrenToRemove) {
                    mClearUpBoxView.removeView(child);
                    arrangeChildren();
                }
            }
        }
    }

    /**
     * Must be called before onDropCompleted arrives for the drag; that call is then held until
     * onUninstallActivityReturned.
     */
    public void deferCompleteDropAfterUninstallActivity() {
        mDeferDropAfterUninstall = true;
    }

    public void onUninstallActivityReturned(boolean success) {
        // The flag is cleared before the held action runs, so the re-run of onDropCompleted
        // completes instead of deferring again.
        mDeferDropAfterUninstall = false;
        mUninstallSuccessful = success;
        if (mDeferredAction != null) {
            mDeferredAction.run();
        }
    }
}
