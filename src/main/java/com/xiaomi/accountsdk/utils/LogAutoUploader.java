/*
 * Holds one shared log uploader, returned by getInstance; the only instance created here is a
 * no-op whose uploadLog ignores its context.
 */
package com.xiaomi.accountsdk.utils;

import android.content.Context;

public abstract class LogAutoUploader {

    private static class EmptyLogAutoUploader extends LogAutoUploader {
        @Override
        public void uploadLog(Context context) {
        }
    }

    private static LogAutoUploader sInstance = new EmptyLogAutoUploader();

    public static LogAutoUploader getInstance() {
        return sInstance;
    }

    public abstract void uploadLog(Context context);

}
