package com.xiaomi.accountsdk.futureservice;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Stand-in for the account SDK's ClientFuture: a future completed with data from a service,
 * converted to the client's type; the callback runs when it is done.
 */
public abstract class ClientFuture<S, C> extends FutureTask<C> {
    public interface ClientCallback<C> {
        void call(ClientFuture<?, C> future);
    }

    private final ClientCallback<C> mCallback;

    protected ClientFuture(ClientCallback<C> callback) {
        super(new Callable<C>() {
            public C call() {
                throw new IllegalStateException("completed only by setServerData");
            }
        });
        mCallback = callback;
    }

    protected abstract C convertServerDataToClientData(S serverData) throws Throwable;

    public void setServerData(S serverData) {
        try {
            set(convertServerDataToClientData(serverData));
        } catch (Throwable t) {
            setException(t);
        }
    }

    @Override
    protected void done() {
        if (mCallback != null) {
            mCallback.call(this);
        }
    }
}
