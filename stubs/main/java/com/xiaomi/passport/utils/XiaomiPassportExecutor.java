package com.xiaomi.passport.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Stand-in for the passport SDK's XiaomiPassportExecutor: one shared pool for its background tasks. */
public class XiaomiPassportExecutor {
    private static final Executor sExecutor = Executors.newCachedThreadPool();

    public static Executor getSingleton() {
        return sExecutor;
    }
}
