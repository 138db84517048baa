/*
 * Decides when collected statistics are uploaded, following a numeric upload policy that is read
 * from preferences or set by the caller. A main-looper Handler turns its messages into background
 * tasks on TaskExecutor; each task calls shouldUpload and, if that passes, starts an UploadWorker.
 * init loads the stored policy and interval and queues the first check five seconds later.
 * onForeground records the last active time that policy 4 measures against, and it also flushes
 * stored crash logs.
 */
package com.xiaomi.mistatistic.sdk.controller;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.mistatistic.sdk.CrashLogStore;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

public class UploadManager {

    private static UploadManager
            instance = null;
    private long lastActiveTime;
    private long uploadInterval;
    /**
     * Stays 3 until the task posted by init replaces it with the stored value, whose default there
     * is 4.
     */
    private int uploadPolicy = 3;
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // upload check
                    TaskExecutor.getInstance().post(new TaskExecutor.TaskCallback() {

                        public void run() {
                            if (shouldUpload()) {
                                new UploadWorker().upload();
                            }
                        }

                    });
                    break;
                case 2: // first upload check after init
                    TaskExecutor.getInstance().post(new TaskExecutor.TaskCallback() {

                        public void run() {
                            // Policy 3 has no case in shouldUpload, so it can never pass there;
                            // this startup check is where it gets an upload.
                            if (shouldUpload() || uploadPolicy == 3) {
                                new UploadWorker().upload();
                            }
                        }

                    });
                    break;
                default:
                    break;
            }
        }
    };

    private UploadManager() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized UploadManager getInstance() {
        if (instance == null) {
            instance = new UploadManager();
        }
        return instance;
    }

    public void init() {
        TaskExecutor.getInstance().post(new TaskExecutor.TaskCallback() {

            public void run() {
                uploadPolicy = Preferences.getInt(ContextProvider.getContext(), "upload_policy",
                        4);
                if (uploadPolicy == 4) {
                    uploadInterval = Preferences.getLong(ContextProvider.getContext(), "upload_interval",
                            180000L);
                } else {
                    // -1 marks that no interval applies outside policy 4.
                    uploadInterval = -1;
                }
            }
        });
        // Message 2 is handled on the main looper after 5000 ms and runs the startup check above.
        handler.sendEmptyMessageDelayed(2, 5000);
    }

    public void setUploadPolicy(final int policy, final long interval) {
        TaskExecutor.getInstance().post(new TaskExecutor.TaskCallback() {

            public void run() {
                uploadPolicy = policy;
                if (uploadPolicy == 4) {
                    uploadInterval = interval;
                } else {
                    uploadInterval = -1;
                }
                // Policy and interval are persisted so that init restores them on a later start.
                Preferences.putInt(ContextProvider.getContext(), "upload_policy", uploadPolicy);
                if (uploadPolicy == 4) {
                    Preferences
                            .putLong(ContextProvider.getContext(), "upload_interval", uploadInterval);
                    // Under policy 4, one check runs after the new interval; later checks come
                    // from scheduleUpload.
                    TaskExecutor.getInstance().postDelayed(new TaskExecutor.TaskCallback() {

                        public void run() {
                            if (shouldUpload()) {
                                new UploadWorker().upload();
                            }
                        }
                    }, uploadInterval);
                }
            }
        });
    }

    public void scheduleUpload() {
        if (uploadPolicy == 4) {
            // hasMessages keeps at most one pending message 1, so repeated calls do not stack
            // checks.
            if (!handler.hasMessages(1)) {
                handler.sendEmptyMessageDelayed(1, uploadInterval);
            }
        } else {
            if (!handler.hasMessages(1)) {
                // Policies other than 0 and 1 check at once, while 0 and 1 wait 5000 ms; for
                // example, policy 2 sends message 1 immediately.
                if (uploadPolicy != 0
                        && uploadPolicy != 1) {
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessageDelayed(1, 5000);
                }
            }
        }
    }

    public void onForeground() {
        // Stamped on the calling thread, before the crash-log task, so that policy 4's
        // elapsed-time test sees the new time.
        lastActiveTime = System.currentTimeMillis();

        TaskExecutor.getSecondaryInstance().post(new TaskExecutor.TaskCallback() {
            @Override
            public void run() {
                // Stored crash logs are sent here only when exception catching is enabled and
                // immediate upload is off; the store is then cleared.
                if (MiStatInterface.isExceptionCatcherEnabled()
                        && !MiStatInterface.shouldExceptionUploadImmediately()) {
                    for (CrashLogStore.CrashLog log : CrashLogStore.getAll()) {
                        CrashLogStore.send(log, false);
                    }
                    CrashLogStore.clear();
                }
            }
        });
    }

    public boolean shouldUpload() {
        // An upload already in progress blocks every policy.
        if (UploadWorker.isUploading()) {
            return false;
        }
        boolean should = false;
        switch (uploadPolicy) {
            case 0:
                should = true;
                break;
            case 4:
                // Uploads once more than uploadInterval ms have passed since the last
                // onForeground; with the 180000 default and a last activity 200000 ms ago, 200000
                // > 180000, so it uploads.
                if ((System.currentTimeMillis() - lastActiveTime) > uploadInterval) {
                    should = true;
                }
                break;
            case 1:
                if (NetworkUtil.isNetworkAvailable(ContextProvider.getContext())) {
                    should = true;
                }
                break;
            case 2:
                EventCounter counter = new EventCounter();
                // Policy 2 waits for at least 50 counted events.
                if (counter.getCount() >= 50) {
                    should = true;
                }
                break;
            default:
                break;
        }
        return should;
    }

    public long getUploadInterval() {
        return uploadInterval;
    }
}
