package com.android.launcher5;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

/**
 * The launcher's top view: the workspace, the hotseat, an open folder and the dragged view lie in
 * it. It hands touches to the drag controller while a drag runs, and closes an open folder on a
 * touch outside it.
 */
public class DragLayer extends FrameLayout {

    /** The animated view leaves the drag layer at the end of its animation. */
    public static final int ANIMATION_END_DISAPPEAR = 0;

    private static final int DROP_ANIMATION_DURATION = 250;

    private Launcher mLauncher;
    private DragController mDragController;

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setup(Launcher launcher, DragController controller) {
        mLauncher = launcher;
        mDragController = controller;
    }

    /** The folder open in this layer, or null. */
    Folder getOpenFolder() {
        // Searches from the top child down, so the open folder drawn last wins; folders whose info
        // is not opened are passed over.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child instanceof Folder && ((Folder) child).getInfo().opened) {
                return (Folder) child;
            }
        }
        return null;
    }

    /** A touch outside the open folder closes it and goes no further. */
    private boolean handleTouchDown(MotionEvent ev) {
        Folder folder = getOpenFolder();
        // While a drag runs, a touch outside the folder does not close it; the drag controller
        // gets the touch instead.
        if (folder != null && !mDragController.isDragging()) {
            Rect hitRect = new Rect();
            getViewRectRelativeToSelf(folder, hitRect);
            if (!hitRect.contains((int) ev.getX(), (int) ev.getY())) {
                mLauncher.closeFolder();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only a down can close the folder; returning true takes the rest of the gesture from the
        // children to this layer's onTouchEvent.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && handleTouchDown(ev)) {
            return true;
        }
        return mDragController.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The same check is repeated here because a down that no child took arrives here without
        // passing the intercept.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && handleTouchDown(ev)) {
            return true;
        }
        return mDragController.onTouchEvent(ev);
    }

    /**
     * Maps coord, a point in the descendant, into this layer, through the positions, scrolls and
     * transforms of the views between; returns the descendant's scale in this layer.
     */
    public float getDescendantCoordRelativeToSelf(View descendant, int[] coord) {
        // Kept in floats so fractions from scaled parents add up and are rounded only once, at the
        // end.
        float[] pt = { coord[0], coord[1] };
        float scale = 1.0f;
        View v = descendant;
        // The walk stops at this layer, or at a parent that is not a view, so a descendant outside
        // this layer comes back in its root's coordinates.
        while (v != this && v != null) {
            // The view's own transform comes first, because it acts about the view's own origin;
            // its position in the parent is added only after that. Only scaleX enters the returned
            // scale.
            v.getMatrix().mapPoints(pt);
            scale *= v.getScaleX();
            pt[0] += v.getLeft();
            pt[1] += v.getTop();
            ViewParent parent = v.getParent();
            v = parent instanceof View ? (View) parent : null;
            if (v != null) {
                // Each parent's scroll is subtracted. Example: a point at x 2 in a child at left
                // 10, in a parent scrolled by 5, gives x 7.
                pt[0] -= v.getScrollX();
                pt[1] -= v.getScrollY();
            }
        }
        // Rounded to the nearest pixel, so 7.5 gives 8.
        coord[0] = Math.round(pt[0]);
        coord[1] = Math.round(pt[1]);
        return scale;
    }

    /** The top left of the view in this layer. */
    public void getLocationInDragLayer(View child, int[] loc) {
        // Starting from (0, 0) maps the child's top left corner.
        loc[0] = 0;
        loc[1] = 0;
        getDescendantCoordRelativeToSelf(child, loc);
    }

    /** The view's rectangle, as drawn, in this layer. */
    public void getViewRectRelativeToSelf(View v, Rect r) {
        int[] loc = new int[2];
        // Both window locations are taken and subtracted, so the result is relative to this layer;
        // the size is the measured one, not the transformed one.
        getLocationInWindow(loc);
        int x = loc[0];
        int y = loc[1];
        v.getLocationInWindow(loc);
        int left = loc[0] - x;
        int top = loc[1] - y;
        r.set(left, top, left + v.getMeasuredWidth(), top + v.getMeasuredHeight());
    }

    /** Flies the drag view back onto the view's place; the view shows when it lands. */
    public void animateViewIntoPosition(DragView dragView, View child) {
        animateViewIntoPosition(dragView, child, null);
    }

    public void animateViewIntoPosition(DragView dragView, final View child, final Runnable onFinishRunnable) {
        Rect from = new Rect();
        getViewRectRelativeToSelf(dragView, from);
        int[] coord = new int[2];
        if (child.getLayoutParams() instanceof CellLayout.LayoutParams
                && child.getParent() instanceof ShortcutAndWidgetContainer) {
            // The child may have just moved: its place comes from its cell, not its last layout.
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            ((ShortcutAndWidgetContainer) child.getParent()).measureChild(child);
            coord[0] = lp.x;
            coord[1] = lp.y;
            // lp.x and lp.y are in the container's coordinates, so they are mapped through the
            // container and not through the child.
            getDescendantCoordRelativeToSelf((View) child.getParent(), coord);
        } else {
            getLocationInDragLayer(child, coord);
        }
        // The target keeps the drag view's size; only the place changes, at scale 1 throughout.
        Rect to = new Rect(coord[0], coord[1], coord[0] + from.width(), coord[1] + from.height());
        // Hidden while the drag view flies so the item does not show twice; it shows again before
        // onFinishRunnable runs.
        child.setVisibility(INVISIBLE);
        animateView(dragView, from, to, 1f, 1f, 1f, 1f, 1f, -1, null, null, new Runnable() {
            @Override
            public void run() {
                child.setVisibility(VISIBLE);
                if (onFinishRunnable != null) {
                    onFinishRunnable.run();
                }
            }
        }, ANIMATION_END_DISAPPEAR, child);
    }

    /**
     * Moves the view from one rectangle of this layer to another while scaling and fading it;
     * runs onCompleteRunnable at the end, and takes the view away if the end style says so.
     */
    public void animateView(final DragView view, final Rect from, final Rect to, final float finalAlpha,
            final float initScaleX, final float initScaleY, final float finalScaleX, final float finalScaleY,
            int duration, final Interpolator motionInterpolator, final Interpolator alphaInterpolator,
            final Runnable onCompleteRunnable, final int animationEndStyle, View anchorView) {
        final float initialAlpha = view.getAlpha();
        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        // A negative duration gives 250 ms; 0 is passed through as it stands.
        anim.setDuration(duration < 0 ? DROP_ANIMATION_DURATION : duration);
        anim.setInterpolator(new DecelerateInterpolator(1.5f));
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                float motion = motionInterpolator != null ? motionInterpolator.getInterpolation(fraction)
                        : (Float) animation.getAnimatedValue();
                float alphaPercent = alphaInterpolator != null
                        ? alphaInterpolator.getInterpolation(fraction) : motion;
                // Translation stands for the place in this layer because a shown DragView is laid
                // out at (0, 0). Example: from.left 100 and to.left 300 at motion 0.5 give 200.
                view.setTranslationX(from.left + (to.left - from.left) * motion);
                view.setTranslationY(from.top + (to.top - from.top) * motion);
                view.setScaleX(initScaleX + (finalScaleX - initScaleX) * motion);
                view.setScaleY(initScaleY + (finalScaleY - initScaleY) * motion);
                // Fades from the view's alpha at the start, not from 1.
                view.setAlpha(initialAlpha + (finalAlpha - initialAlpha) * alphaPercent);
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs before the drag view is removed, so the landed child shows before the
                // picture goes and no frame shows neither.
                if (onCompleteRunnable != null) {
                    onCompleteRunnable.run();
                }
                if (animationEndStyle == ANIMATION_END_DISAPPEAR) {
                    view.remove();
                }
            }
        });
        anim.start();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getLayoutParams() instanceof LayoutParams) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                // Only these LayoutParams with customPosition set override FrameLayout's
                // placement; lp.width and lp.height are used directly as the pixel size.
                if (lp.customPosition) {
                    child.layout(lp.x, lp.y, lp.x + lp.width, lp.y + lp.height);
                }
            }
        }
    }

    /** A child placed at (x, y) of this layer when customPosition is set. */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        public int x;
        public int y;
        /**
         * False leaves the child to FrameLayout's own placement.
         */
        public boolean customPosition = false;

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
