/*
 * Runs when the scan-event alarm fires. If the current date value is later than the stored latest
 * event creation time and at least three photos were taken today, it posts a notification that
 * opens BubbleActivity. It then schedules the next scan through AlarmHelper. AlarmHelper's pending
 * intent sends ACTION_SCAN_EVENT to this service, so the two form a self-renewing loop.
 */
package com.xiaomi.facephoto.brand.alarm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.prironor.photopicker.beans.PhotoDate;
import com.prironor.photopicker.utils.PhotoUtils;
import com.xiaomi.facephoto.brand.ui.BubbleActivity;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.data.PreferenceHelper;
import com.xiaomi.facephoto.util.KetaDateUtils;
import com.xiaomi.facephoto.util.KetaStatSdkHelper;

import java.util.ArrayList;

/**
 * 处理已定好的闹钟事件.
 */
public class AlarmHandleService extends IntentService {

    /**
     * The system creates services through a public no-argument constructor, so this one supplies
     * the worker thread name.
     */
    public AlarmHandleService() {
        this("AlarmHandleService");
    }

    public AlarmHandleService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d("AlarmHandleService", "onHandleIntent() action:" + intent.getAction());
        if (AlarmHelper.ACTION_SCAN_EVENT.equals(intent.getAction())) {
            //判断当前的日期是否之前已经进行了记忆收集
            long currentDateTime = KetaDateUtils.getDate(System.currentTimeMillis()).getTime();
            long latestEventCreateTime = PreferenceHelper.EventPreferenceHelper.getLatestEventCreateTime(this);
            // The photo scan is skipped when the stored creation time is not earlier than
            // currentDateTime; equal values also skip it.
            if (currentDateTime > latestEventCreateTime){
                ArrayList<PhotoDate> photoDates = PhotoUtils.getPhotosThisDayByTimeInMills(this, System.currentTimeMillis());
                Log.d("AlarmHandleService", "ACTION_SCAN_EVENT time:" + KetaDateUtils.formatDateTime(System.currentTimeMillis()) + " size:" + photoDates.size());
                // With fewer photos, for example two, no notification is shown, but the alarm is
                // still renewed below.
                if (photoDates.size() >= 3) {
                    Intent bubbleIntent = new Intent(this, BubbleActivity.class);
                    bubbleIntent.putExtra("extra_show_page", 2);
                    // Request code 4097 with FLAG_UPDATE_CURRENT reuses one pending intent across
                    // runs and refreshes its extras rather than making a new one.
                    PendingIntent pendingIntent = PendingIntent.getActivity(this,
                            4097,
                            bubbleIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    showNotification(getString(2131231418), getString(2131231417), pendingIntent);
                }
            }
            // An alarm set with AlarmManager.set fires once, so rescheduling on every scan intent
            // keeps the chain alive; it runs whether or not a notification was shown.
            AlarmHelper.startScanEventAlarm(this, KetaDateUtils.getNextScanEventTime());
        }
    }

    private void showNotification(String title,
                                  String content, PendingIntent contentIntent) {
        Log.d("AlarmHandleService", "showNotification()");
        //推送的统计的一些信息
        KetaStatSdkHelper.recordTodayEventPush();
        Notification.Builder builder = BrandUtils.newNotificationBuilder(this);
        builder.setSmallIcon(2130903040);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentTitle(title);
        // Auto-cancel removes the notification once its content intent is tapped.
        builder.setAutoCancel(true);
        builder.setContentIntent(contentIntent);
        builder.setContentText(content);
        Notification notification = builder.getNotification();
        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        // Reusing id 4097 replaces any earlier scan notification still showing instead of stacking
        // another.
        notificationManager.notify(4097, notification);
    }
}
