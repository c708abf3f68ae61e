/*
 * An apps-drawer PagedViewIcon with the same badge state as the bubble icon: saved "override" and
 * "num" extras loaded at construction, updates through onBroadcastReceived, and redraws only on
 * change. draw checks OLOpenConfigManager on every frame. When the L-style drawer is enabled it
 * does one plain parent draw. Otherwise it uses a shadowless draw for transparent text or the
 * two-pass shadow. In every branch the MTK unread number and, for a positive count, the browser
 * badge are drawn last.
 */
package com.milarix.launcher5.sign.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Region;
import android.util.AttributeSet;

import com.android.launcher5.PagedViewIcon;
import com.milarix.launcher5.config.OLOpenConfigManager;
import com.milarix.launcher5.sign.MTKUnreadLoader;
import com.milarix.launcher5.sign.OLBadgeLoader;
import com.milarix.launcher5.sign.OLBrowserIconSignConfigManager;
import com.milarix.launcher5.sign.receiver.OLBrowserIconSignReceiver;

/**
 * 带有角标的视图
 * 
 */
public class PagedViewIconSignView extends PagedViewIcon
{
    // 未读事件的数量,0时表示不显示未读消息图标
    private int mUnseadNumber = 0;

    /**
     * Latest badge intent from saved config or the last matching broadcast; null if nothing was
     * saved.
     */
    private Intent mIntent;

    /**
     * Mirrors the "override" extra; only hasBrowserIconSign reads it.
     */
    private boolean mOverride;

    /**
     * 构造方法
     * 
     * @param context
     *            上下文对象
     */
    public PagedViewIconSignView(Context context)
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
    public PagedViewIconSignView(Context context, AttributeSet attrs)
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
    public PagedViewIconSignView(Context context, AttributeSet attrs, int defStyle)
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
        // No redraw when the count is unchanged; call on the UI thread.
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
        // Read on every frame, so switching drawer style takes effect at the next redraw.
        if (!OLOpenConfigManager.isEnableAndroidLDrawer(getContext())) {
            if (getCurrentTextColor() == getResources().getColor(android.R.color.transparent))
            {
                // Transparent text gets no shadow layer, and one parent draw is enough.
                getPaint().clearShadowLayer();
                super.draw(canvas);
                // 绘制未读事件数字
                MTKUnreadLoader.drawUnreadEventIfNeed(canvas, this);
                // 绘制消息提示
                if (mUnseadNumber > 0) {
                    OLBadgeLoader.drawBrowseSignIcon(canvas, this);
                }
                return;
            }
            // We enhance the shadow by drawing the shadow twice
            getPaint().setShadowLayer(SHADOW_LARGE_RADIUS, 0.0f, SHADOW_Y_OFFSET, SHADOW_LARGE_COLOUR);
            super.draw(canvas);
            // Clips the second, small-radius pass to the text area below the extended top padding.
            canvas.save(Canvas.CLIP_SAVE_FLAG);
            canvas.clipRect(getScrollX(), getScrollY() + getExtendedPaddingTop(), 
                            getScrollX() + getWidth(), getScrollY() + getHeight(), 
                            Region.Op.INTERSECT);
            getPaint().setShadowLayer(SHADOW_SMALL_RADIUS, 0.0f, 0.0f, SHADOW_SMALL_COLOUR);
            super.draw(canvas);
            // Restoring first keeps the overlays outside the clip so the badge over the icon stays
            // whole.
            canvas.restore();
            // 绘制未读事件数字
            MTKUnreadLoader.drawUnreadEventIfNeed(canvas, this);
            // 绘制消息提示
            if (mUnseadNumber > 0) {
                OLBadgeLoader.drawBrowseSignIcon(canvas, this);
            }
        } else {
            // In the L-style drawer the shadow layer is not changed here, and the parent is drawn
            // once.
            super.draw(canvas);
            // 绘制未读事件数字
            MTKUnreadLoader.drawUnreadEventIfNeed(canvas, this);
            // 绘制消息提示
            if (mUnseadNumber > 0) {
                OLBadgeLoader.drawBrowseSignIcon(canvas, this);
            }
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
            // mOverride keeps its field default of false in this case.
            mUnseadNumber = 0;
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
        // intent must not be null; other actions are ignored.
        if (OLBrowserIconSignReceiver.NQSDK_ACTION_BANDGE_LAUNCHER.equals(intent.getAction()))
        {
            // 记录最新的角标Intent
            mIntent = intent;
            
            boolean override = mIntent.getBooleanExtra("override", false);
            int num = mIntent.getIntExtra("num", 0);
            
            // The intent is kept even when nothing changed; the repaint is posted only on a real
            // change.
            if (mOverride != override || mUnseadNumber != num) {
                mOverride = override;
                mUnseadNumber = num;
                postInvalidate();
            }
        }
    }
}
