package com.milarix.launcher5.sign;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.android.launcher5.AppInfo;
import com.android.launcher5.ShortcutInfo;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 未读事件数量：系统的未读广播给出某应用的未读数，绘制在其图标右上角
 */
public class MTKUnreadLoader extends BroadcastReceiver {

    public static final String ACTION_UNREAD_CHANGED = "com.mediatek.action.UNREAD_CHANGED";
    public static final String EXTRA_UNREAD_COMPONENT = "com.mediatek.intent.extra.UNREAD_COMPONENT";
    public static final String EXTRA_UNREAD_NUMBER = "com.mediatek.intent.extra.UNREAD_NUMBER";

    // 接口
    public interface UnreadCallbacks {
        public void bindComponentUnreadChanged(ComponentName component, int unreadNum);
    }

    /** Unread count of each app that has one; a count of 0 clears the app. */
    private static final HashMap<ComponentName, Integer> sUnreadNumbers = new HashMap<ComponentName, Integer>();

    private WeakReference<UnreadCallbacks> mCallbacks;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_UNREAD_CHANGED.equals(intent.getAction())) {
            return;
        }
        ComponentName component = intent.getParcelableExtra(EXTRA_UNREAD_COMPONENT);
        if (component == null) {
            return;
        }
        int unreadNum = intent.getIntExtra(EXTRA_UNREAD_NUMBER, 0);
        synchronized (sUnreadNumbers) {
            if (unreadNum > 0) {
                sUnreadNumbers.put(component, unreadNum);
            } else {
                sUnreadNumbers.remove(component);
            }
        }
        if (mCallbacks != null) {
            UnreadCallbacks callbacks = mCallbacks.get();
            if (callbacks != null) {
                callbacks.bindComponentUnreadChanged(component, unreadNum);
            }
        }
    }

    public void initialize(UnreadCallbacks callbacks) {
        mCallbacks = new WeakReference<UnreadCallbacks>(callbacks);
    }

    public static int getUnreadNumberOfComponent(ComponentName component) {
        synchronized (sUnreadNumbers) {
            Integer num = sUnreadNumbers.get(component);
            return num != null ? num : 0;
        }
    }

    /**
     * 绘制未读事件数字：图标右上角的红色圆点，超过99显示"99+"
     */
    public static void drawUnreadEventIfNeed(Canvas canvas, View icon) {
        Object tag = icon.getTag();
        ComponentName component = null;
        if (tag instanceof ShortcutInfo) {
            component = ((ShortcutInfo) tag).getComponentName();
        } else if (tag instanceof AppInfo) {
            component = ((AppInfo) tag).getComponentName();
        }
        int unreadNum = component != null ? getUnreadNumberOfComponent(component) : 0;
        if (unreadNum <= 0) {
            return;
        }
        String text = unreadNum > 99 ? "99+" : String.valueOf(unreadNum);
        float density = icon.getResources().getDisplayMetrics().density;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(10 * density);
        float radius = Math.max(8 * density, paint.measureText(text) / 2 + 3 * density);

        // The dot's centre sits on the top right corner of the icon drawable.
        float centerX = icon.getWidth() - radius;
        float centerY = radius;
        Drawable d = icon instanceof TextView ? ((TextView) icon).getCompoundDrawables()[1] : null;
        if (d != null) {
            centerX = Math.min(centerX, (icon.getWidth() + d.getIntrinsicWidth()) / 2f);
            centerY = Math.max(centerY, icon.getPaddingTop());
        }
        centerX += icon.getScrollX();
        centerY += icon.getScrollY();

        paint.setColor(Color.RED);
        canvas.drawCircle(centerX, centerY, radius, paint);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, centerX, centerY - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
