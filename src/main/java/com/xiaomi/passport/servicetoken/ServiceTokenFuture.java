/*
 * Wraps a client future whose server and client results are both ServiceTokenResult, passing the
 * value through unchanged. Both get overloads route to one helper that converts every checked
 * failure into an error-coded result, so callers never handle exceptions.
 */
package com.xiaomi.passport.servicetoken;

import android.os.RemoteException;

import com.xiaomi.accountsdk.futureservice.ClientFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ServiceTokenFuture extends ClientFuture<ServiceTokenResult, ServiceTokenResult> {

    public ServiceTokenFuture(ClientCallback<ServiceTokenResult> uiCallBack) {
        super(uiCallBack);
    }

    @Override
    protected ServiceTokenResult convertServerDataToClientData(ServiceTokenResult tokenResult)
            throws Throwable {
        // Identity conversion, since the server and client types are the same.
        return tokenResult;
    }

    @Override
    public ServiceTokenResult get() {
        return getInternal(null, null);
    }

    @Override
    public ServiceTokenResult get(long timeout, TimeUnit unit) {
        return getInternal(timeout, unit);
    }

    /**
     * A null timeout or unit means an unbounded wait through the parent's get().
     */
    private ServiceTokenResult getInternal(Long timeout, TimeUnit unit) {
        ServiceTokenResult result;
        try {
            if (timeout == null || unit == null) {
                result = super.get();
            } else {
                result = super.get(timeout, unit);
            }
        } catch (InterruptedException e) {
            // Interruption while waiting is reported as cancellation.
            result = new ServiceTokenResult.Builder(null).errorCode(ServiceTokenResult.ErrorCode.ERROR_CANCELLED).errorMessage(e.getMessage()).build();
        } catch (ExecutionException e) {
            if (e.getCause() instanceof RemoteException) {
                result = new ServiceTokenResult.Builder(null).errorCode(ServiceTokenResult.ErrorCode.ERROR_REMOTE_EXCEPTION).errorMessage(e.getMessage()).build();
            } else {
                // Prefers the underlying cause's message, falling back to the wrapper's own.
                String message = (e.getCause() != null ? e.getCause().getMessage() : e.getMessage());
                result = new ServiceTokenResult.Builder(null).errorCode(ServiceTokenResult.ErrorCode.ERROR_UNKNOWN).errorMessage(message).build();
            }
        } catch (TimeoutException e) {
            // For timeout 5 and unit SECONDS the message reads "time out after 5 SECONDS".
            result = new ServiceTokenResult.Builder(null).errorCode(ServiceTokenResult.ErrorCode.ERROR_TIME_OUT).errorMessage("time out after " + timeout + " " + unit).build();
        }
        return result;
    }
}
