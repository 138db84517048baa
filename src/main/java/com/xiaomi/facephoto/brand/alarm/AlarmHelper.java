/*
 * Schedules and cancels the wake-up alarm that sends ACTION_SCAN_EVENT to AlarmHandleService. Both
 * paths build the pending intent the same way, so an alarm set by one call can be replaced or
 * cancelled by a later one.
 */
package com.xiaomi.facephoto.brand.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.xiaomi.facephoto.data.PreferenceHelper;
import com.xiaomi.facephoto.util.KetaDateUtils;

public class AlarmHelper {
    //扫描记忆的行为
    public static final String ACTION_SCAN_EVENT = "ACTION_SCAN_EVENT";

    /**
     * 启动默认的扫描记忆的行为
     *
     * @param context
     */
    public static void startScanEventAlarm(Context context, long timeInMills) {
        Log.d("AlarmHelper", "startScanEventAlarm():" + KetaDateUtils.formatDateTime(timeInMills));
        // When the scan switch is off, any pending alarm is cancelled instead of scheduled.
        if (PreferenceHelper.EventPreferenceHelper.getScanEventSwitchOn(context)) {
            AlarmManager alarmManager = (AlarmManager) context.
                    getSystemService(Context.ALARM_SERVICE);
            PendingIntent pendingIntent = createScanEventPendingIntent(context);
            // RTC_WAKEUP reads timeInMills as wall-clock time and wakes the device; setting again
            // with a matching pending intent replaces the earlier alarm.
            alarmManager.set(AlarmManager.RTC_WAKEUP, timeInMills, pendingIntent);
        } else {
            cancelScanEventAlarm(context);
        }
    }

    /**
     * 取消默认的扫描记忆的行为
     *
     * @param context
     */
    public static void cancelScanEventAlarm(Context context) {
        Log.d("AlarmHelper", "cancelScanEventAlarm():" + KetaDateUtils.formatDateTime(System.currentTimeMillis()));
        AlarmManager alarmManager = ((AlarmManager) context.
                getSystemService(Context.ALARM_SERVICE));
        PendingIntent pendingIntent = createScanEventPendingIntent(context);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * The same action, target class and request code 0 on every call make the returned pending
     * intents match, which cancel relies on.
     */
    private static PendingIntent createScanEventPendingIntent(Context context) {
        Intent intent = new Intent(ACTION_SCAN_EVENT);
        intent.setClass(context, AlarmHandleService.class);
        return PendingIntent.getService(context,
                0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
