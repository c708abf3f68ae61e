/*
 * A BubbleTextView that draws a browser badge over its icon. Each constructor loads the saved
 * badge intent and reads its "override" and "num" extras. Later badge broadcasts reach the view
 * through onBroadcastReceived, which replaces those values and schedules a redraw only when they
 * change. draw keeps the parent's shadow handling and then paints two overlays on top: the
 * unread-event number, and the badge, which appears only when the count is above zero.
 */
package com.milarix.launcher5.sign.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.android.launcher5.BubbleTextView;
import com.milarix.launcher5.sign.OLBadgeLoader;
import com.milarix.launcher5.sign.OLBrowserIconSignConfigManager;
import com.milarix.launcher5.sign.receiver.OLBrowserIconSignReceiver;

@SuppressWarnings("deprecation")
public class BubbleTextIconSignView extends BubbleTextView
{
    /**
     * Count taken from the "num" extra or from setSignViewStatus; zero hides the badge.
     */
    private int mUnseadNumber = 0;

    /**
     * Latest badge intent, either loaded from saved config at construction or taken from the last
     * matching broadcast; null when nothing was saved.
     */
    private Intent mIntent;

    /**
     * Set from the "override" extra; makes hasBrowserIconSign report true even when the count is
     * zero, though draw still paints the badge only for a positive count.
     */
    private boolean mOverride;

    /**
     * 构造方法
     * 
     * @param context
     *            上下文对象
     */
    public BubbleTextIconSignView(Context context)
    {
        super(context);
        // 创建工作
        onCreateIconSignView();
    }

    /**
     * 构造方法
     * 
     * @param context
     *            上下文对象
     * @param attrs
     *            attr
     */
    public BubbleTextIconSignView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // 创建工作
        onCreateIconSignView();
    }

    /**
     * 构造方法
     * 
     * @param context
     *            上下文对象
     * @param attrs
     *            attr
     * @param defStyle
     *            样式
     */
    public BubbleTextIconSignView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // 创建工作
        onCreateIconSignView();
    }

    /**
     * 设置状态
     * 
     * @param num
     *            通知数量
     */
    public void setSignViewStatus(int num)
    {
        // Skips the redraw when the count is unchanged; invalidate must be called on the UI
        // thread.
        if (this.mUnseadNumber != num)
        {
            this.mUnseadNumber = num;
            invalidate();
        }
    }

    public Intent getIntent()
    {
        return mIntent;
    }

    /**
     * 是否有角标提示
     */
    public boolean hasBrowserIconSign()
    {
        if (mOverride) {
         return true;
        }
        return (mUnseadNumber > 0);
    }

    @Override
    public void draw(Canvas canvas)
    {
        // 绘制父组件
        if (!mShadowsEnabled)
        {
            // Without shadows the parent draws once and both overlays go on top.
            super.draw(canvas);
            // 绘制未读事件数字
            drawUnreadEvent(canvas);
            // 绘制消息提示
            if (mUnseadNumber > 0) {
                drawBandge(canvas);
            }
            return;
        }
        // mBackground, mShadowsEnabled and mBackgroundSizeChanged are inherited from
        // BubbleTextView.
        final Drawable background = mBackground;
        if (background != null)
        {
            final int scrollX = getScrollX();
            final int scrollY = getScrollY();
            // Bounds are reset only after a size change, and the flag is cleared so later frames
            // skip the reset.
            if (mBackgroundSizeChanged)
            {
                background.setBounds(0, 0, getRight() - getLeft(), getBottom() - getTop());
                mBackgroundSizeChanged = false;
            }
            // The OR is zero only when both offsets are zero; for scrollX 0 and scrollY 3 it gives
            // 3, so the translate path runs.
            if ((scrollX | scrollY) == 0)
            {
                background.draw(canvas);
            } else
            {
                // Shifting by the scroll offset keeps the background fixed to the view's bounds;
                // translating back restores the canvas for the text pass.
                canvas.translate(scrollX, scrollY);
                background.draw(canvas);
                canvas.translate(-scrollX, -scrollY);
            }
        }

        // If text is transparent, don't draw any shadow
        if (getCurrentTextColor() == getResources().getColor(android.R.color.transparent))
        {
            // The overlays are drawn after super.draw so they sit above the icon and text.
            getPaint().clearShadowLayer();
            super.draw(canvas);
            drawUnreadEvent(canvas);
            if (mUnseadNumber > 0) {
                drawBandge(canvas);
            }
            return;
        }

        // We enhance the shadow by drawing the shadow twice
        getPaint().setShadowLayer(SHADOW_LARGE_RADIUS, 0.0f, SHADOW_Y_OFFSET, SHADOW_LARGE_COLOUR);
        super.draw(canvas);
        // The second, tighter shadow pass is clipped to the area below the extended top padding,
        // so it strengthens only the text shadow.
        canvas.save(Canvas.CLIP_SAVE_FLAG);
        canvas.clipRect(getScrollX(), getScrollY() + getExtendedPaddingTop(), 
                getScrollX() + getWidth(), getScrollY() + getHeight(),
                Region.Op.INTERSECT);
        getPaint().setShadowLayer(SHADOW_SMALL_RADIUS, 0.0f, 0.0f, SHADOW_SMALL_COLOUR);
        super.draw(canvas);
        // Restoring before the overlays keeps the badge, which lies in the icon area, from being
        // cut by the text clip.
        canvas.restore();
        // 绘制未读事件数字
        drawUnreadEvent(canvas);
        // 绘制消息提示
        if (mUnseadNumber > 0) {
            drawBandge(canvas);
        }
    }

    /**
     * 读取已保存的角标状态
     */
    private void onCreateIconSignView()
    {
        mIntent = OLBrowserIconSignConfigManager.getAppSignBrowser(getContext());
        if (mIntent != null) {
            mOverride = mIntent.getBooleanExtra("override", false);
            mUnseadNumber = mIntent.getIntExtra("num", 0);
        } else {
            // With no saved intent both flags are reset, so hasBrowserIconSign returns false.
            mUnseadNumber = 0;
            mOverride = false;
        }
    }

    /**
     * 接收广播更新图标
     * 
     * @param intent
     *            Intent
     */
    public void onBroadcastReceived(Intent intent)
    {
        // intent must not be null. Intents with any other action are ignored.
        if (OLBrowserIconSignReceiver.NQSDK_ACTION_BANDGE_LAUNCHER.equals(intent.getAction()))
        {
            // 记录最新的角标Intent
            mIntent = intent;

            boolean override = mIntent.getBooleanExtra("override", false);
            int num = mIntent.getIntExtra("num", 0);

            // The view redraws only when a value actually changes. The intent itself is stored
            // every time, so getIntent returns the newest one even when nothing is redrawn.
            if (mOverride != override || mUnseadNumber != num) {
                mOverride = override;
                mUnseadNumber = num;
                // postInvalidate can be called off the UI thread, unlike setSignViewStatus's
                // invalidate.
                postInvalidate();
            }
        }
    }

    /**
     * 绘制消息提示
     * 
     * @param canvas
     *            Canvas
     */
    private void drawBandge(Canvas canvas)
    {
        // 绘制Browser的图标角标
        OLBadgeLoader.drawBrowseSignIcon(canvas, this);
    }
}
