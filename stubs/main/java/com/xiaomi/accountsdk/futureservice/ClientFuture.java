package com.xiaomi.accountsdk.futureservice;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Stand-in for the account SDK's ClientFuture: a future of data from a service, converted to the
 * client's type; the callback runs when it is done. No account service runs here to complete one.
 */
public abstract class ClientFuture<S, C> extends FutureTask<C> {
    public interface ClientCallback<C> {
        void call(ClientFuture<?, C> future);
    }

    private final ClientCallback<C> mCallback;

    protected ClientFuture(ClientCallback<C> callback) {
        super(new Callable<C>() {
            public C call() {
                throw new IllegalStateException("no account service completes it here");
            }
        });
        mCallback = callback;
    }

    protected abstract C convertServerDataToClientData(S serverData) throws Throwable;

    @Override
    protected void done() {
        if (mCallback != null) {
            mCallback.call(this);
        }
    }
}
