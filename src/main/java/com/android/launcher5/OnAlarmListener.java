package com.android.launcher5;

/**
 * Callback mechanism used by the {@link Alarm} class.
 */
public interface OnAlarmListener {
    /**
     * Invoked by the Alarm when it fires, passing the alarm that fired.
     */
    public void onAlarm(Alarm alarm);
}
