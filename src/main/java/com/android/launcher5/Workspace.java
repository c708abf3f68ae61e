package com.android.launcher5;

import android.animation.LayoutTransition;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.android.launcher5.LauncherSettings.Favorites;
import com.android.launcher5.mi.changhong.R;
import com.milarix.launcher5.barrel.Barrel;
import com.milarix.launcher5.barrel.BarrelTarget;
import com.milarix.launcher5.desktopsetting.OLWorkspaceConfigManager;
import com.milarix.launcher5.mediaview.MediaView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The pages of the home screen, one CellLayout a screen id, in the order of their ids.
 */
public class Workspace extends PagedView implements BarrelTarget {
    private static final String TAG = "Launcher.Workspace";

    private final HashMap<Long, CellLayout> mWorkspaceScreens = new HashMap<Long, CellLayout>();
    private final ArrayList<Long> mScreenOrder = new ArrayList<Long>();
    private final int mDefaultScreen;
    private Launcher mLauncher;
    private static final int SCROLL_EFFECT_PREVIEW_DURATION = 800;
    private Barrel mBarrel;
    private int mBarrelEffectID;

    public Workspace(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Workspace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Workspace, defStyle, 0);
        mDefaultScreen = a.getInt(R.styleable.Workspace_defaultScreen, 0);
        a.recycle();
    }

    void setup(Launcher launcher) {
        mLauncher = launcher;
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
        while (index < mScreenOrder.size() && mScreenOrder.get(index) < screenId) {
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
            if (layout == null) {
                layout = insertNewWorkspaceScreen(screenId);
            }
        }
        CellLayout.LayoutParams lp = new CellLayout.LayoutParams(x, y, spanX, spanY);
        int childId = (int) ((ItemInfo) child.getTag()).id;
        if (!layout.addViewToCellLayout(child, insert ? 0 : -1, childId, lp, true)) {
            Log.w(TAG, "Failed to add to item at (" + x + "," + y + ") to CellLayout");
        }
    }

    /** Takes the views of these items off the pages and the hotseat. */
    void removeItems(ArrayList<ShortcutInfo> items) {
        HashSet<ShortcutInfo> removed = new HashSet<ShortcutInfo>(items);
        ArrayList<CellLayout> layouts = new ArrayList<CellLayout>(mWorkspaceScreens.values());
        layouts.add(mLauncher.getHotseat().getLayout());
        for (CellLayout layout : layouts) {
            ShortcutAndWidgetContainer container = layout.getShortcutsAndWidgets();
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
        if (mBarrel == null || getWidth() == 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            float scroll = (getScrollX() - getScrollForPage(i)) / (float) (getWidth() + mPageSpacing);
            mBarrel.screenScrolled(getChildAt(i), i, Math.max(-1f, Math.min(1f, scroll)));
        }
    }

    /** Shows the effect: the page swings half way to its next (or previous) page and back. */
    public void animateScrollEffect(boolean toNext) {
        final int start = getScrollForPage(getCurrentPage());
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

    public State getstate() {
        return mState;
    }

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
}
