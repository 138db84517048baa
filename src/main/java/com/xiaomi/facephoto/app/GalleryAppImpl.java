/*
 * Application entry point: onCreate builds the process-wide delegate once, records a retention
 * event for users in the no-bubble group, installs the crash reporter and touches the share-send
 * singleton. The static helpers run work on the main thread through one Handler on the main
 * looper, which is created lazily and shared by both helpers. attachBaseContext installs MultiDex
 * as the base context is attached, ahead of onCreate.
 */
package com.xiaomi.facephoto.app;

import android.accounts.Account;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDex;
import android.util.Pair;

import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.data.PreferenceHelper;
import com.xiaomi.facephoto.manager.ShareSendManager;
import com.xiaomi.facephoto.util.KetaDateUtils;
import com.xiaomi.facephoto.util.KetaStatSdkHelper;

import java.util.Date;

public class GalleryAppImpl extends Application {
    public static GalleryApplicationDelegate sApplicationDelegate;
    private static Handler sHandler = null;

    public static Context sGetAndroidContext() {
        return GalleryApplicationDelegate.sGetAndroidContext();
    }

    private CrashHandler mCrashHandler;

    @Override
    public void onCreate() {
        // The null check keeps a second onCreate call in the same process from replacing the
        // delegate and the state it holds.
        if (sApplicationDelegate == null) {
            sApplicationDelegate =
                    new GalleryApplicationDelegate(this);
            sApplicationDelegate.onCreate();
        }
        super.onCreate();

        handleRecordEvent();

        // Created before being installed so that it captures the previous default handler to
        // forward to.
        mCrashHandler = new CrashHandler(this);
        Thread.setDefaultUncaughtExceptionHandler(mCrashHandler);
        
        ShareSendManager.getInstance();
    }

    private void handleRecordEvent() {
        Account account = BrandUtils.getXiaomiAccount();
        String userId = null;
        // userId stays null when there is no account, and the event is still recorded.
        if (account != null) {
            userId = account.name;
        }
        // Records at most one NO_BUBBLE_RETAINED event per calendar day, as judged by isDateEqual.
        // For example, with the first record three days ago the label is NO_BUBBLE_LAUNCH_DAY_3;
        // once the interval reaches 7 the flag is cleared and no more events are recorded.
        if (PreferenceHelper.RecordPreferenceHelper.isNoBubble(this)) {
            long lastRecordTime =
                    PreferenceHelper.RecordPreferenceHelper
                            .getNoBubbleLastRecordTime(this);
            Date lastRecordDate = KetaDateUtils.getDate(lastRecordTime);
            long now = System.currentTimeMillis();
            Date nowDate = KetaDateUtils.getDate(now);
            if (!KetaDateUtils.isDateEqual(lastRecordDate, nowDate)) {
                long time = PreferenceHelper.RecordPreferenceHelper
                        .getNoBubbleFirstRecordTime(this);
                long day = KetaDateUtils.getDaysIntervals(time, now);
                if (day < 7) {
                    KetaStatSdkHelper.recordEvent("NO_BUBBLE_RETAINED",
                            "NO_BUBBLE_LAUNCH_DAY_" + day,
                            Pair.create("userId", userId));
                    PreferenceHelper.RecordPreferenceHelper
                            .setNoBubbleLastRecordTime(this,
                                    System.currentTimeMillis());
                } else {
                    PreferenceHelper.RecordPreferenceHelper.setNoBubble(this,
                            false);
                }
            }
        }
    }

    /**
     * Runs the {@link Runnable} immediately when called on the main thread,
     * otherwise posts it to a {@link Handler} on the main looper.
     */
    public static void runOnMainThread(Runnable r) {
        if (r == null)
            return;
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            r.run();
        } else {
            if (sHandler == null)
                sHandler = new Handler(Looper.getMainLooper());
            sHandler.post(r);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public static void runOnMainThreadPostDelay(Runnable r, int delay) {
        if (r == null) {
            return;
        }

        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        // Removing pending copies first means repeated calls with the same Runnable reschedule it
        // instead of queueing it twice; unlike runOnMainThread, this always posts, even on the
        // main thread.
        sHandler.removeCallbacks(r);
        sHandler.postDelayed(r, delay);
    }
}
