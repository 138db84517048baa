/*
 * Base for runnable cloud jobs that are cancelled through the Future they were submitted with:
 * setFuture must be called before run, because run checks that Future and skips execute once it is
 * cancelled.
 */
package com.xiaomi.facephoto.brand.task;

import com.xiaomi.facephoto.brand.util.XLogger;

import java.util.concurrent.Future;

public abstract class CloudTask implements Runnable {
    private Future<?> mFuture;

    @Override
    public void run() {
        if (isCancelled()) {
            XLogger.log("isCancelled, return");
            return;
        }
        execute();
    }

    protected abstract void execute();

    public void cancel() {
        if (mFuture != null)
            mFuture.cancel(true);
    }

    public boolean isCancelled() {
        return mFuture.isCancelled();
    }

    public void setFuture(Future<?> f) {
        mFuture = f;
    }
}
