package com.xiaomi.facephoto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import host.server.ReplacementServer;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collection;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the job tests share: the replacement server, emptied before each test, and signing in as the app does. */
public abstract class JobTestBase {
    protected final Application app = RuntimeEnvironment.getApplication();

    private final java.util.List<Activity> opened = new java.util.ArrayList<>();

    /**
     * Lets this test's background work end in this test, not in the next one (same class loader, same main looper):
     * closes the screens open() opened, so their polling stops, and waits up to 5 s for the task pool to go idle.
     */
    @After
    public void settle() {
        for (Activity a : opened) {
            a.finish();
        }
        long end = System.currentTimeMillis() + 5000;
        java.util.concurrent.Executor pool = android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        while (pool instanceof java.util.concurrent.ThreadPoolExecutor
                && ((java.util.concurrent.ThreadPoolExecutor) pool).getActiveCount() > 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void emptyServer() {
        freshApp();
        ReplacementServer.ensureStarted();
        ReplacementServer.reset();
    }

    /**
     * Robolectric keeps one class loader for all tests, so the app's statics still hold the first test's application
     * (GalleryAppImpl sets its delegate up once per process) and gallery.db: drop them and start this test's app again.
     * As on Android, the host's default crash handler is in place first, and the app's CrashHandler passes crashes on to it.
     */
    private void freshApp() {
        host.HostCrashHandler.install();
        if (com.xiaomi.facephoto.app.GalleryAppImpl.sGetAndroidContext() == app) {
            // the delegate is this app's already, so its setup is skipped: super.onCreate, handleRecordEvent, the crash
            // handler and the send manager run again
            app.onCreate();
            return;
        }
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().destroy();
        com.xiaomi.facephoto.util.GalleryDBHelper.getInstance().close();
        String[] statics = {"app.GalleryAppImpl.sApplicationDelegate", "util.GalleryDBHelper.sDBHelper",
                "util.GalleryDBHelper.mKetaUserInfoColumns", "util.GalleryDBHelper.mPeopleRecommendColumns",
                "util.GalleryDBHelper.mNotificationCenterColumns", "util.GalleryDBHelper.mCircleRecordColumns",
                "util.GalleryDBHelper.mCircleDetailRecordColumns", "util.GalleryDBHelper.mContactColumns",
                "brand.util.EventHandler.sSelf", "brand.task.CloudTaskManager.sInstance",
                "brand.task.BigImageDownloadManager.sInstance", "manager.ShareSendManager.sInstance",
                "manager.FileUploadManager.sInstance", "brand.FaceShareHelper.sObserver", "brand.FaceShareManager.shareIds",
                "brand.FaceShareManager.sLocationCache", "brand.FaceShareManager.sFriendsCache",
                "brand.FaceShareManager.sUserCardMapCache", "brand.FaceShareManager.sImgDownloadParamMap",
                "brand.FaceShareManager.sMicroThumbnailUrlCache", "brand.FaceShareManager.sThumbnailUrlCache",
                "brand.ui.FaceShareNewRecommendDetailActivity.sParamPasser", "brand.ui.SendShareActivity.sParamPasser",
                "brand.ui.ImageReviewActivity.sParamPasser", "brand.ui.OldDaysActivity.sParamPasser",
                "brand.ui.EventPhotoAddActivity.sParamPasser", "brand.ui.ActSendRecommendDetailActivity.sParamPasser"};
        try {
            for (String name : statics) {
                int dot = name.lastIndexOf('.');
                Field f = Class.forName("com.xiaomi.facephoto." + name.substring(0, dot)).getDeclaredField(name.substring(dot + 1));
                f.setAccessible(true);
                Object value = f.get(null);
                if (value instanceof Collection) {
                    ((Collection<?>) value).clear();
                } else if (value instanceof Map) {
                    ((Map<?, ?>) value).clear();
                } else {
                    f.set(null, null);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        app.onCreate();
    }

    /** Signs in through the login screen (privacy box, login button); the sign-in stand-in takes the id. */
    protected void signIn(long userId) {
        System.setProperty("facephoto.userId", String.valueOf(userId));
        Activity login = open(new Intent().setClassName(app, "com.xiaomi.facephoto.brand.ui.LoginActivity"));
        login.findViewById(R.id.checkbox_yinsi).performClick();
        login.findViewById(R.id.bt_login).performClick();
        waitFor(() -> login.isFinishing());
    }

    /** Runs calls (the app's own requests) as another user signed in on this phone meanwhile, then restores the account. */
    protected void asOtherUser(long userId, Runnable calls) {
        android.accounts.AccountManager am = android.accounts.AccountManager.get(app);
        android.accounts.Account[] before = am.getAccountsByType("com.xiaomi");
        String property = System.getProperty("facephoto.userId");
        for (android.accounts.Account a : before) am.removeAccountExplicitly(a);
        System.setProperty("facephoto.userId", String.valueOf(userId));
        com.xiaomi.passport.accountmanager.MiAccountManager.get(app).addXiaomiAccount("micgallery", null, null, null, null, null);
        try {
            calls.run();
        } finally {
            for (android.accounts.Account a : am.getAccountsByType("com.xiaomi")) am.removeAccountExplicitly(a);
            for (android.accounts.Account a : before) am.addAccountExplicitly(a, null, null);
            if (property != null) System.setProperty("facephoto.userId", property);
            else System.clearProperty("facephoto.userId");
        }
    }

    protected <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            opened.add(activity);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper while background work goes on, until the condition holds; fails after 30 s (CI machines may be slow). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
