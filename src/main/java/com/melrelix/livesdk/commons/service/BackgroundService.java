/*
 * Runs a throttled periodic check as a started service. An accepted start intent may post a
 * ServiceTag event on the EventBus and store the check time in PeriodCheckPreference. It then
 * replaces any pending self-check alarm with one 30 minutes ahead and stops itself. The request
 * action runs only when the stored time is at least 30 minutes away. The immediate and self-check
 * actions run at once.
 */
package com.melrelix.livesdk.commons.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;

import com.melrelix.livesdk.commons.AppContext;
import com.melrelix.livesdk.commons.eventbus.EventBus;
import com.melrelix.livesdk.commons.system.SystemInfoFactory;

public class BackgroundService extends BaseService {
    private static final String ACTION_PERIOD_CHECK = "com.melrelix.live.BackgroundService.requestPeriodCheck";
    private static final String ACTION_SELF_PERIOD_CHECK = "com.melrelix.live.BackgroundService.selfPeriodCheck";
    private static final String ACTION_IMMEDIATE_CHECK = "com.melrelix.live.BackgroundService.immediatePeriodCheck";

    private PendingIntent alarmIntent;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                if (ACTION_PERIOD_CHECK.equals(action)) {
                    long now = SystemInfoFactory.getInstance().currentTimeMillis();
                    PeriodCheckPreference pref = PeriodCheckPreference.getInstance();
                    // Math.abs makes a stored time in the future count too. A gap of 25 minutes
                    // (1,500,000 ms) is skipped, while 30 minutes or more in either direction runs
                    // the check.
                    if (Math.abs(now - pref.getLastPeriodCheck()) >= 30 * 60 * 1000L) { // XXX: 距上次检查至少30分钟才再次检查
                        runPeriodCheck(action);
                    }
                } else if (ACTION_IMMEDIATE_CHECK.equals(action) || ACTION_SELF_PERIOD_CHECK.equals(action)) {
                    runPeriodCheck(action);
                }
            }
        }
        // START_STICKY lets the system restart the service with a null intent, which the null
        // check above ignores.
        return START_STICKY;
    }

    /**
     * 执行定时检查：按条件发出检查事件并记录时间，然后重新定时并停止服务
     * @param action 触发本次检查的action
     */
    private void runPeriodCheck(String action) {
         // The event is posted and the time recorded only when the app is in the foreground or the
         // alarm set by this service fired. The alarm is rescheduled either way.
         if (AppContext.isAppForeground() || ACTION_SELF_PERIOD_CHECK.equals(action)) {
             EventBus.getInstance().post(new ServiceTag());
             long now = SystemInfoFactory.getInstance().currentTimeMillis();
             PeriodCheckPreference pref = PeriodCheckPreference.getInstance();
             pref.setLastPeriodCheck(now);
         }

        // Cancelling first leaves at most one pending self-check alarm.
        cancelScheduled(ACTION_SELF_PERIOD_CHECK);
        scheduleService(ACTION_SELF_PERIOD_CHECK, 30 * 60 * 1000L); // XXX: 30分钟后再次自检
        // The service stops after each check; the alarm starts it again.
        stopSelf();
    }

    private void scheduleService(String action, long delay) {
        Intent i = new Intent(this, BackgroundService.class);
        i.setAction(action);

        // With request code 0 and FLAG_UPDATE_CURRENT, intents with the same action map to one
        // PendingIntent, so cancelScheduled builds one that matches this alarm.
        alarmIntent = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager mAlarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
        // RTC uses wall-clock time and does not wake the device; the alarm is delivered once the
        // device is awake.
        mAlarmManager.set(AlarmManager.RTC, SystemInfoFactory.getInstance().currentTimeMillis() + delay, alarmIntent);
    }

    private void cancelScheduled(String action) {
        Intent i = new Intent(this, BackgroundService.class);
        i.setAction(action);

        alarmIntent = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        if (alarmIntent != null) {
            AlarmManager mAlarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
            mAlarmManager.cancel(alarmIntent);
        }
    }
}
