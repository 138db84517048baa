package com.xiaomi.mistatistic.sdk.controller;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** Stand-in for the MiStat SDK's TaskExecutor: two single background threads running tasks in order. */
public class TaskExecutor {
    public interface TaskCallback {
        void run();
    }

    private static final TaskExecutor sInstance = new TaskExecutor();
    private static final TaskExecutor sSecondaryInstance = new TaskExecutor();
    private final ScheduledExecutorService mExecutor = Executors.newSingleThreadScheduledExecutor();

    public static TaskExecutor getInstance() {
        return sInstance;
    }

    public static TaskExecutor getSecondaryInstance() {
        return sSecondaryInstance;
    }

    public void post(TaskCallback task) {
        postDelayed(task, 0);
    }

    public void postDelayed(final TaskCallback task, long delayMillis) {
        mExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                task.run();
            }
        }, delayMillis, TimeUnit.MILLISECONDS);
    }
}
