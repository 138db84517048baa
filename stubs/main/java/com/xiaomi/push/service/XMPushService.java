package com.xiaomi.push.service;

import com.xiaomi.smack.Connection;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the push SDK's XMPushService. There is no push connection (getCurrentConnection
 * returns null); jobs run one after another on a background thread.
 */
public class XMPushService {
    public abstract static class Job implements Runnable {
        protected final int type;

        protected Job(int type) {
            this.type = type;
        }
    }

    private final ExecutorService mJobs = Executors.newSingleThreadExecutor();

    public Connection getCurrentConnection() {
        return null;
    }

    public void executeJob(Job job) {
        mJobs.execute(job);
    }
}
