/*
 * Future whose client value is the server value unchanged, built on ClientFuture with a null
 * constructor argument. Both get overloads refuse to block the main thread: called there, they
 * throw IllegalStateException instead of waiting, and elsewhere they defer to ClientFuture.
 */
package com.xiaomi.accountsdk.futureservice;

import android.os.Looper;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class SimpleClientFuture<DataType> extends ClientFuture<DataType, DataType> {
    public SimpleClientFuture() {
        super(null);
    }

    /**
     * Identity conversion, which is why both type parameters of ClientFuture are the same.
     */
    protected DataType convertServerDataToClientData(DataType dataserver) throws Throwable {
        return dataserver;
    }

    public DataType get() throws InterruptedException, ExecutionException {
        // A worker thread without a looper gets null here, which differs from the main looper, so
        // it is allowed to block.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return super.get();
        }
        throw new IllegalStateException("SimpleClientFuture#get() should NOT be called on main thread!");
    }

    public DataType get(long timeout, TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return super.get(timeout, timeUnit);
        }
        throw new IllegalStateException("SimpleClientFuture#get(long, TimeUnit) should NOT be called on main thread!");
    }
}
