package com.milarix.launcherframework.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

/**
 * A toast put on the window itself: show() replaces the one on screen at once instead of queuing
 * behind it, and hides it after its duration (milliseconds).
 */
public class LFToast {

    private final WindowManager mWindowManager;
    private final WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private View mView;
    private View mNextView;
    private int mDuration;

    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public LFToast(Context context) {
        // The application context keeps the toast from holding on to an activity.
        mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
    }

    public void setmNextView(View view) {
        mNextView = view;
    }

    public void setmDuration(int duration) {
        mDuration = duration;
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        mParams.gravity = gravity;
        mParams.x = xOffset;
        mParams.y = yOffset;
    }

    public void show() {
        // Hide first, so the toast on screen and its pending hide go before the next is added;
        // this also lets the same view be shown again, since it is removed before addView.
        hide();
        mView = mNextView;
        mWindowManager.addView(mView, mParams);
        // mDuration is in milliseconds; 0 hides on the next pass of the main looper.
        mHandler.postDelayed(mHide, mDuration);
    }

    public void hide() {
        // Drop the pending hide, so an older timer cannot close a toast shown after it.
        mHandler.removeCallbacks(mHide);
        if (mView != null) {
            // Only remove a view still attached; removeView throws for a view the window manager
            // does not hold.
            if (mView.getParent() != null) {
                mWindowManager.removeView(mView);
            }
            mView = null;
        }
    }
}
