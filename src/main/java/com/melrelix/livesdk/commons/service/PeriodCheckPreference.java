/*
 * Holds the time of the last periodic check as a long setting under one key, through a single
 * eagerly created instance. BackgroundService reads it to throttle requested checks and writes it
 * after each check that posts an event.
 */
package com.melrelix.livesdk.commons.service;

import com.melrelix.livesdk.commons.preference.SettingsPreference;

/**
 * 定时检查时间记录
 */
public class PeriodCheckPreference extends SettingsPreference {

    private static PeriodCheckPreference instance = new PeriodCheckPreference();

    private PeriodCheckPreference() {

    }

    public static PeriodCheckPreference getInstance() {
        return instance;
    }

    private static final String KEY_LAST_PERIOD_CHECK = "last_period_check";
    public long getLastPeriodCheck() {
        return getLongValue(KEY_LAST_PERIOD_CHECK);
    }
    public void setLastPeriodCheck(long value) {
        setLongValue(KEY_LAST_PERIOD_CHECK, value);
    }
}
