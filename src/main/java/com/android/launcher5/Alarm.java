package com.android.launcher5;

import android.os.Handler;

/**
 * A one-shot timer on the main thread: set it, and its listener hears when the time is up, unless
 * it was cancelled first. Setting it again moves the time.
 */
public class Alarm implements Runnable {

    private long mAlarmTriggerTime;
    private boolean mWaitingForCallback;
    private final Handler mHandler = new Handler();
    private OnAlarmListener mAlarmListener;

    public void setOnAlarmListener(OnAlarmListener alarmListener) {
        mAlarmListener = alarmListener;
    }

    public void setAlarm(long millisecondsInFuture) {
        long currentTime = System.currentTimeMillis();
        mAlarmTriggerTime = currentTime + millisecondsInFuture;
        // Only one callback is ever pending. Setting the alarm again while waiting just moves the
        // trigger time, and run() reposts for the rest. So moving it earlier fires no sooner than
        // the callback already posted.
        if (!mWaitingForCallback) {
            mHandler.postDelayed(this, mAlarmTriggerTime - currentTime);
            mWaitingForCallback = true;
        }
    }

    public void cancelAlarm() {
        // The posted callback stays; run() finds the zero and tells no one.
        mAlarmTriggerTime = 0;
    }

    public void run() {
        // Cleared first, so a listener that sets the alarm again posts a new callback.
        mWaitingForCallback = false;
        if (mAlarmTriggerTime != 0) {
            long currentTime = System.currentTimeMillis();
            if (mAlarmTriggerTime > currentTime) {
                // The alarm was moved later: wait for the rest.
                mHandler.postDelayed(this, Math.max(0, mAlarmTriggerTime - currentTime));
                mWaitingForCallback = true;
            } else {
                        if (mAlarmListener != null) {
                    mAlarmListener.onAlarm(this);
                }
            }
        }
    }
}
