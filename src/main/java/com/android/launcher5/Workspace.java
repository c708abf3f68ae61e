package com.android.launcher5;

import android.animation.LayoutTransition;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.android.launcher5.LauncherSettings.Favorites;
import com.android.launcher5.mi.changhong.R;
import com.milarix.launcher5.barrel.Barrel;
import com.milarix.launcher5.barrel.BarrelTarget;
import com.milarix.launcher5.clearupapp.OLClearUpScrollView;
import com.milarix.launcher5.desktopsetting.OLWorkspaceConfigManager;
import com.milarix.launcher5.mediaview.MediaView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The pages of the home screen, one CellLayout a screen id, in the order of their ids. Icons are
 * dragged from here and dropped here, on a page or in the hotseat; while a drag runs an extra
 * empty page waits at the end.
 */
public class Workspace extends PagedView implements DropTarget, DragSource, DragScroller,
        DragController.DragListener, BarrelTarget {
    private static final String TAG = "Launcher.Workspace";

    /** The id of the empty page kept at the end while dragging, until a drop makes it real. */
    static final long EXTRA_EMPTY_SCREEN_ID = -201;

    /**
     * Both must stay in step with the children: mScreenOrder at index i is the id of child page i.
     */
    private final HashMap<Long, CellLayout> mWorkspaceScreens = new HashMap<Long, CellLayout>();
    private final ArrayList<Long> mScreenOrder = new ArrayList<Long>();
    private final int mDefaultScreen;
    private Launcher mLauncher;
    private DragController mDragController;

    /** The view being dragged from a page or the hotseat. */
    private CellLayout.CellInfo mDragInfo;
    private final int[] mTargetCell = new int[2];
    private int mSavedScrollX;
    private static final int SCROLL_EFFECT_PREVIEW_DURATION = 800;
    private Barrel mBarrel;
    private int mBarrelEffectID;

    public Workspace(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Workspace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Workspace, defStyle, 0);
        // A page index, used by moveToDefaultScreen.
        mDefaultScreen = a.getInt(R.styleable.Workspace_defaultScreen, 0);
        a.recycle();
    }

    void setup(Launcher launcher, DragController dragController) {
        mLauncher = launcher;
        mDragController = dragController;
        dragController.addDragListener(this);
        dragController.addDropTarget(this);
        dragController.setDragScoller(this);
        setBarrelEffectID(OLWorkspaceConfigManager.getWorkspaceEffectValue(getContext(),
                getResources().getInteger(R.integer.workspace_default_effect_id)));
    }

    void removeAllWorkspaceScreens() {
        removeAllViews();
        mWorkspaceScreens.clear();
        mScreenOrder.clear();
    }

    /** Adds an empty page for the screen, placed among the others by its id. */
    CellLayout insertNewWorkspaceScreen(long screenId) {
        CellLayout newScreen = (CellLayout) mLauncher.getLayoutInflater()
                .inflate(R.layout.workspace_screen, this, false);
        int index = 0;
        // The extra empty page always stays last. E.g. order [0, 2, -201]: inserting 1 gives [0,
        // 1, 2, -201], inserting 5 gives [0, 2, 5, -201].
        while (index < mScreenOrder.size() && mScreenOrder.get(index) < screenId
                && mScreenOrder.get(index) != EXTRA_EMPTY_SCREEN_ID) {
            index++;
        }
        mScreenOrder.add(index, screenId);
        mWorkspaceScreens.put(screenId, newScreen);
        addView(newScreen, index);
        return newScreen;
    }

    public CellLayout getScreenWithId(long screenId) {
        return mWorkspaceScreens.get(screenId);
    }

    /** Puts an item's view in its cells, on its screen (made if missing) or in the hotseat. */
    public void addInScreen(View child, long container, long screenId, int x, int y, int spanX,
            int spanY, boolean insert) {
        CellLayout layout;
        if (container == Favorites.CONTAINER_HOTSEAT) {
            layout = mLauncher.getHotseat().getLayout();
        } else {
            layout = getScreenWithId(screenId);
            // A screen an item names but that has no page yet is made on demand.
            if (layout == null) {
                layout = insertNewWorkspaceScreen(screenId);
            }
        }
        CellLayout.LayoutParams lp = new CellLayout.LayoutParams(x, y, spanX, spanY);
        // The item's id, cut to an int, is passed with the view into the cell layout.
        int childId = (int) ((ItemInfo) child.getTag()).id;
        // When inserting, the view goes first among the children; otherwise it goes last.
        if (!layout.addViewToCellLayout(child, insert ? 0 : -1, childId, lp, true)) {
            Log.w(TAG, "Failed to add to item at (" + x + "," + y + ") to CellLayout");
        }
    }

    /** Takes the views of these items off the pages and the hotseat. */
    void removeItems(ArrayList<ShortcutInfo> items) {
        HashSet<ShortcutInfo> removed = new HashSet<ShortcutInfo>(items);
        ArrayList<CellLayout> layouts = new ArrayList<CellLayout>(mWorkspaceScreens.values());
        // The hotseat is searched as well as every page.
        layouts.add(mLauncher.getHotseat().getLayout());
        for (CellLayout layout : layouts) {
            ShortcutAndWidgetContainer container = layout.getShortcutsAndWidgets();
            // Runs backwards so a removal does not shift the children still to be visited.
            for (int i = container.getChildCount() - 1; i >= 0; i--) {
                View child = container.getChildAt(i);
                if (removed.contains(child.getTag())) {
                    layout.removeView(child);
                }
            }
        }
    }

    void moveToDefaultScreen() {
        setCurrentPage(mDefaultScreen);
    }

    /** The page-turn effect from now on, one of Barrel's TRANSITION_EFFECT_* ids. */
    void setBarrelEffectID(int barrelID) {
        mBarrelEffectID = barrelID;
        Barrel.generateBarrel(this, barrelID);
    }

    @Override
    public void setBarrel(Barrel barrel) {
        mBarrel = barrel;
        // A new effect starts from plain pages.
        for (int i = 0; i < getChildCount(); i++) {
            View page = getChildAt(i);
            page.setTranslationX(0);
            page.setTranslationZ(0);
            page.setScaleX(1);
            page.setScaleY(1);
            page.setRotation(0);
            page.setAlpha(1);
        }
        screenScrolled();
    }

    @Override
    public float getDensity() {
        return getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        screenScrolled();
    }

    /** Each page takes the effect's transform for its offset from the view, in pages. */
    private void screenScrolled() {
        // Before the first layout there is no width to measure offsets by.
        if (mBarrel == null || getWidth() == 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            // E.g. width 1080, spacing 20, scroll 1650: page 1 (at 1100) gets 0.5. Pages further
            // away are clamped to -1 or 1.
            float scroll = (getScrollX() - getScrollForPage(i)) / (float) (getWidth() + mPageSpacing);
            mBarrel.screenScrolled(getChildAt(i), i, Math.max(-1f, Math.min(1f, scroll)));
        }
    }

    /** Shows the effect: the page swings half way to its next (or previous) page and back. */
    public void animateScrollEffect(boolean toNext) {
        final int start = getScrollForPage(getCurrentPage());
        // Half a page. The animator goes 0, 1, 0, so the scroll ends back on the page, and the
        // current page never changes.
        final int distance = (toNext ? 1 : -1) * (getWidth() + mPageSpacing) / 2;
        ValueAnimator preview = ValueAnimator.ofFloat(0f, 1f, 0f);
        preview.setDuration(SCROLL_EFFECT_PREVIEW_DURATION);
        preview.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(start + (int) (distance * (Float) animation.getAnimatedValue()), 0);
            }
        });
        preview.start();
    }

    public long getScreenIdForPageIndex(int index) {
        // -1 for an index outside the pages.
        return index >= 0 && index < mScreenOrder.size() ? mScreenOrder.get(index) : -1;
    }

    public boolean hasExtraEmptyScreen() {
        return mWorkspaceScreens.containsKey(EXTRA_EMPTY_SCREEN_ID);
    }

    /** Adds the empty page at the end, if it is not there. */
    public void addExtraEmptyScreen() {
        if (!hasExtraEmptyScreen()) {
            CellLayout newScreen = (CellLayout) mLauncher.getLayoutInflater()
                    .inflate(R.layout.workspace_screen, this, false);
            mWorkspaceScreens.put(EXTRA_EMPTY_SCREEN_ID, newScreen);
            mScreenOrder.add(EXTRA_EMPTY_SCREEN_ID);
            // Appended last, both as an id and as a child, so the two lists stay in step.
            addView(newScreen);
        }
    }

    /** Makes the extra empty page a real one, with the id after the others; returns that id. */
    public long commitExtraEmptyScreen() {
        // The page keeps its child index (last); only its id changes. E.g. ids [0, 1, 3, -201]
        // give it 4, which keeps the order ascending.
        CellLayout screen = mWorkspaceScreens.remove(EXTRA_EMPTY_SCREEN_ID);
        mScreenOrder.remove(EXTRA_EMPTY_SCREEN_ID);
        long screenId = nextScreenId();
        mWorkspaceScreens.put(screenId, screen);
        mScreenOrder.add(screenId);
        return screenId;
    }

    private long nextScreenId() {
        long screenId = 0;
        for (long id : mScreenOrder) {
            // The extra page's id gives -200, which never beats 0. With no pages the result is 0.
            screenId = Math.max(screenId, id + 1);
        }
        return screenId;
    }

    /**
     * The first free cell from the page in view on, wrapping round; returns its screen. When every
     * page is full, the first cell of a new screen.
     */
    long findEmptyCell(int[] cell) {
        for (int i = 0; i < getPageCount(); i++) {
            // Starts at the page in view and wraps, e.g. 4 pages viewed from 2: 2, 3, 0, 1. The
            // extra and media pages are skipped.
            long screenId = getScreenIdForPageIndex((getNextPage() + i) % getPageCount());
            CellLayout screen = getScreenWithId(screenId);
            if (screenId != EXTRA_EMPTY_SCREEN_ID && !(screen instanceof MediaView)
                    && screen.findCellForSpan(cell, 1, 1)) {
                return screenId;
            }
        }
        cell[0] = 0;
        cell[1] = 0;
        // Only an id is returned; addInScreen makes the page once an item is put there.
        return nextScreenId();
    }

    /**
     * Takes away the extra empty page and every page of icons left empty; one page always stays.
     */
    private void stripEmptyScreens() {
        long currentScreenId = getScreenIdForPageIndex(getNextPage());
        // Runs backwards and stops at one page. Media pages stay even when empty. The extra page
        // goes too, since it holds no icons.
        for (int i = mScreenOrder.size() - 1; i >= 0 && mScreenOrder.size() > 1; i--) {
            long screenId = mScreenOrder.get(i);
            CellLayout screen = mWorkspaceScreens.get(screenId);
            if (!(screen instanceof MediaView) && screen.getShortcutsAndWidgets().getChildCount() == 0) {
                mScreenOrder.remove(i);
                mWorkspaceScreens.remove(screenId);
                removeView(screen);
            }
        }
        // Stays on the screen in view if it survived, else on the nearest index still there.
        int index = mScreenOrder.indexOf(currentScreenId);
        setCurrentPage(index >= 0 ? index : Math.min(getNextPage(), getPageCount() - 1));
    }

    public void exitDragMode() {
        stripEmptyScreens();
    }

    /** Puts the page at its final scroll, while its place is measured; reset puts it back. */
    public void setFinalScrollForPageChange(int pageIndex) {
        if (getPageAt(pageIndex) != null) {
            // One saved scroll only: each set must be followed by its reset before the next set.
            mSavedScrollX = getScrollX();
            setScrollX(getScrollForPage(pageIndex));
        }
    }

    public void resetFinalScrollForPageChange(int pageIndex) {
        if (getPageAt(pageIndex) != null) {
            setScrollX(mSavedScrollX);
        }
    }

    public CellLayout.CellInfo getDragInfo() {
        return mDragInfo;
    }

    private static CellLayout getParentCellLayoutForView(View v) {
        // An item's view lies in a ShortcutAndWidgetContainer inside a CellLayout; any other view
        // gives null.
        return v.getParent() instanceof ShortcutAndWidgetContainer
                ? (CellLayout) v.getParent().getParent() : null;
    }

    /** Starts dragging an icon of a page or the hotseat; its cell is free while it is away. */
    void startDrag(CellLayout.CellInfo cellInfo) {
        View child = cellInfo.cell;
        mDragInfo = cellInfo;
        // Invisible rather than gone, so nothing shifts. Its cells are freed so it can be dropped
        // back where it was.
        child.setVisibility(INVISIBLE);
        getParentCellLayoutForView(child).markCellsForView(child, false);
        beginDragShared(child, this);
    }

    /** Starts a drag of the view's picture, from where the view lies. */
    public void beginDragShared(View child, DragSource source) {
        // The view must be laid out: the bitmap takes its current size.
        Bitmap b = Bitmap.createBitmap(child.getWidth(), child.getHeight(), Bitmap.Config.ARGB_8888);
        child.draw(new Canvas(b));
        int[] loc = new int[2];
        mLauncher.getDragLayer().getLocationInDragLayer(child, loc);
        mDragController.startDrag(b, loc[0], loc[1], source, child.getTag(),
                DragController.DRAG_ACTION_MOVE);
    }

    @Override
    public void onDragStart(DragSource source, Object info, int dragAction) {
        addExtraEmptyScreen();
    }

    @Override
    public void onDragEnd() {
        exitDragMode();
    }

    /**
     * The hotseat when the drop point lies over it, else the page in view; cell gets the cell
     * under the point.
     */
    private CellLayout findDropLayout(DragObject d, int[] cell) {
        DragLayer dragLayer = mLauncher.getDragLayer();
        int[] point = new int[2];
        getLocationInDragLayer(point);
        // The drop point in drag-layer coordinates, the same space as the hotseat's rectangle.
        point[0] += d.x;
        point[1] += d.y;
        Rect hotseatRect = new Rect();
        dragLayer.getViewRectRelativeToSelf(mLauncher.getHotseat(), hotseatRect);
        CellLayout layout = hotseatRect.contains(point[0], point[1])
                ? mLauncher.getHotseat().getLayout() : (CellLayout) getPageAt(getNextPage());
        int[] origin = new int[2];
        // The pages may be drawn shrunk (clear-up mode): the point is mapped back to their cells.
        float scale = dragLayer.getDescendantCoordRelativeToSelf(layout.getShortcutsAndWidgets(), origin);
        layout.pointToCellExact((int) ((point[0] - origin[0]) / scale), (int) ((point[1] - origin[1]) / scale), cell);
        return layout;
    }

    /** The view in the cell under the drop, other than the one dragged. */
    private View getDropOccupant(DragObject d) {
        CellLayout layout = findDropLayout(d, mTargetCell);
        View occupant = layout.getChildAt(mTargetCell[0], mTargetCell[1]);
        // The dragged view's own cell counts as free.
        return mDragInfo != null && occupant == mDragInfo.cell ? null : occupant;
    }

    @Override
    public boolean isDropEnabled() {
        return true;
    }

    /** A drop is taken on a free cell, or on a folder that takes the item; a media page takes none. */
    @Override
    public boolean acceptDrop(DragObject d) {
        View occupant = getDropOccupant(d);
        if (findDropLayout(d, mTargetCell) instanceof MediaView) {
            return false;
        }
        // && binds before ||: free cell, or a folder that takes the item.
        return occupant == null
                || occupant instanceof FolderIcon && ((FolderIcon) occupant).acceptDrop(d.dragInfo);
    }

    /** Puts the item in the cell under the drop, or in the folder there, and stores its new place. */
    @Override
    public void onDrop(DragObject d) {
        View occupant = getDropOccupant(d);
        CellLayout layout = findDropLayout(d, mTargetCell);
        ItemInfo info = (ItemInfo) d.dragInfo;
        if (occupant instanceof FolderIcon) {
            if (d.dragSource == this) {
                // The view leaves its old cell before the folder takes the item.
                getParentCellLayoutForView(mDragInfo.cell).removeView(mDragInfo.cell);
            }
            ((FolderIcon) occupant).onDrop(d);
            return;
        }
        View cell;
        if (d.dragSource == this) {
            cell = mDragInfo.cell;
            getParentCellLayoutForView(cell).removeView(cell);
        } else {
            cell = info instanceof FolderInfo
                    ? FolderIcon.fromXml(mLauncher, layout, (FolderInfo) info, LauncherAppState.getInstance().getIconCache())
                    : mLauncher.createShortcut((ShortcutInfo) info);
        }
        long container;
        long screenId;
        if (layout == mLauncher.getHotseat().getLayout()) {
            container = Favorites.CONTAINER_HOTSEAT;
            // In the hotseat the cell's x is stored as the screen id.
            screenId = mTargetCell[0];
        } else {
            container = Favorites.CONTAINER_DESKTOP;
            screenId = getScreenIdForPageIndex(indexOfChild(layout));
            // A drop on the extra page gives it a real id before the item is stored, so the stored
            // screen id is never -201.
            if (screenId == EXTRA_EMPTY_SCREEN_ID) {
                screenId = commitExtraEmptyScreen();
            }
        }
        // The stored place is written before the view is placed.
        LauncherModel.addOrMoveItemInDatabase(mLauncher, info, container, screenId, mTargetCell[0],
                mTargetCell[1]);
        addInScreen(cell, container, screenId, mTargetCell[0], mTargetCell[1], info.spanX, info.spanY, false);
        mLauncher.getDragLayer().animateViewIntoPosition(d.dragView, cell);
    }

    @Override
    public void onDragEnter(DragObject d) {
    }

    @Override
    public void onDragOver(DragObject d) {
    }

    @Override
    public void onDragExit(DragObject d) {
    }

    /** The whole screen, the hotseat too. */
    @Override
    public void getHitRectRelativeToDragLayer(Rect outRect) {
        DragLayer dragLayer = mLauncher.getDragLayer();
        // Covers the whole drag layer, so a drop over the hotseat also reaches onDrop.
        outRect.set(0, 0, dragLayer.getWidth(), dragLayer.getHeight());
    }

    @Override
    public void getLocationInDragLayer(int[] loc) {
        mLauncher.getDragLayer().getLocationInDragLayer(this, loc);
    }

    @Override
    public boolean supportsFlingToDelete() {
        return false;
    }

    @Override
    public void onFlingToDeleteCompleted() {
    }

    /**
     * A refused or cancelled drag puts the icon back in its cell, the drag view flying back to it;
     * a target that takes the drop without the item (the dissolve button) leaves it there too.
     */
    @Override
    public void onDropCompleted(View target, DragObject d, boolean success, boolean isFlingToDelete) {
        if (mDragInfo == null) {
            return;
        }
        View cell = mDragInfo.cell;
        if (success && target instanceof OLClearUpScrollView) {
            // The clear-up box took the item: it leaves its page.
            getParentCellLayoutForView(cell).removeView(cell);
        } else if (!success || target != this) {
            CellLayout layout = getParentCellLayoutForView(cell);
            if (layout != null) {
                layout.markCellsForView(cell, true);
            }
            // Another target took it without the item, or the drag was cancelled: the icon
            // reappears in place. A refused drop flies back instead.
            if (success || d.cancelled) {
                cell.setVisibility(VISIBLE);
            } else if (!success) {
                mLauncher.getDragLayer().animateViewIntoPosition(d.dragView, cell);
            }
        }
        mDragInfo = null;
    }

    @Override
    public boolean onEnterScrollArea(int x, int y, int direction) {
        // Scrolls only when a page exists in that direction.
        int page = getNextPage() + (direction == DragController.SCROLL_LEFT ? -1 : 1);
        return page >= 0 && page < getPageCount();
    }

    @Override
    public boolean onExitScrollArea() {
        return false;
    }

    @Override
    public void scrollLeft() {
        snapToPage(getNextPage() - 1);
    }

    @Override
    public void scrollRight() {
        snapToPage(getNextPage() + 1);
    }

    // Media pages: the members MediaManager and MediaView use.

    /** The states of the workspace; this home screen has only the normal one. */
    public enum State { NORMAL }

    private State mState = State.NORMAL;
    /**
     * Whether the media pages' cells are laid out; MediaManager sets it by the state, so with the
     * normal state only it stays true.
     */
    public boolean mIsNeedCalculate = true;
    private LayoutTransition mLayoutTransition;

    public State getWorkspaceState() {
        return mState;
    }

    /**
     * Same as getWorkspaceState.
     */
    public State getstate() {
        return mState;
    }

    /**
     * The live map and list: whoever changes them must keep them in step with the child pages.
     */
    public HashMap<Long, CellLayout> getWorkspaceScreens() {
        return mWorkspaceScreens;
    }

    public ArrayList<Long> getScreenOrder() {
        return mScreenOrder;
    }

    /** The pages do not wrap around: the first and the last page are ends. */
    public boolean isSupportCycleSlidingScreen() {
        return false;
    }

    void disableLayoutTransitions() {
        // Saves the transition to restore later. Enabling without a prior disable sets none.
        mLayoutTransition = getLayoutTransition();
        setLayoutTransition(null);
    }

    void enableLayoutTransitions() {
        setLayoutTransition(mLayoutTransition);
    }

    /** The workspace shows no page indicator, so a media page adds none. */
    public void addMediaPageIndicator(Workspace workspace, MediaView mediaView) {
    }

    @Override
    protected void onPageBeginMoving(boolean toLeft) {
        MediaManager.getInstance().setMovingLeft(toLeft);
        MediaManager.getInstance().onPageBeginMoving(this);
    }

    /** The media pages turned away from give the hotseat back; the one turned to shows its seat. */
    @Override
    protected void onPageEndMoving() {
        // Already the page the turn came to rest on.
        View current = getPageAt(getCurrentPage());
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof MediaView && getChildAt(i) != current) {
                ((MediaView) getChildAt(i)).onHide();
            }
        }
        MediaManager.getInstance().onPageEndMoving(this);
        // Random picks another effect for each page turn.
        if (mBarrelEffectID == Barrel.TRANSITION_EFFECT_RANDOM) {
            Barrel.generateBarrel(this, mBarrelEffectID);
        }
    }

    @Override
    protected void notifyPageSwitchListener() {
        MediaManager.getInstance().notifyPageSwitchListener(this);
    }

    // Clear-up mode: the pages shrink below the box (OLClearUpScrollView).

    private static final float CLEAR_UP_SCALE = 0.8f;
    private boolean mClearUpState;

    /** Shrinks the pages towards their bottom, under the box, or gives them their full size. */
    void setClearUpState(boolean clearUp) {
        mClearUpState = clearUp;
        // The pivot at the bottom centre shrinks the pages down towards the bottom edge.
        setPivotX(getWidth() / 2f);
        setPivotY(getHeight());
        setScaleX(getNewScale());
        setScaleY(getNewScale());
    }

    /** The pages' scale in the state they are in. */
    public float getNewScale() {
        return mClearUpState ? CLEAR_UP_SCALE : 1f;
    }

    /** The last page that takes icons, before the extra empty page; -1 if there is none. */
    public long getWorkspaceScreenBeforeEmptyScreen() {
        for (int i = mScreenOrder.size() - 1; i >= 0; i--) {
            long screenId = mScreenOrder.get(i);
            // Ids below 0 (the extra empty page) and media pages are skipped.
            if (screenId >= 0 && !(mWorkspaceScreens.get(screenId) instanceof MediaView)) {
                return screenId;
            }
        }
        return -1;
    }

    /** The pages draw no outline of an item dragged from elsewhere. */
    public void onDragStartedWithItem(View v) {
    }
}
