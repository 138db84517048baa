package com.xiaomi.accountsdk.activate;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Manager to handle request of activating user's sim card with our cloud service.
 */
public class ActivateManager {
    private static final String TAG = "ActivateManager";
    /**
     * Public and mutable, and read on every prompt and bind. Setting it to null makes those calls
     * throw IllegalStateException in checkAndFillHostPackage.
     */
    public static String sActivateServiceHostPackage = "com.xiaomi.simactivate.service";
    private Context mContext;

    /**
     * Get an initialized {@link ActivateManager}.
     */
    public static ActivateManager get(Context context) {
        // Returns a new instance on every call; nothing is cached or shared.
        return new ActivateManager(context);
    }

    private ActivateManager(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context should not be null!");
        }
        // Keeps the application context, so a held manager does not retain the caller's Activity.
        // unbindService later goes through this same context.
        mContext = context.getApplicationContext();
    }

    /**
     * Start activate sim task
     * @param simIndex the index of the sim card
     * @param activateMethod the activate method
     * @param phoneOrCode phone number or code
     * @param xiaomiAccountPassword xiaomi account userId's password
     * @param alsoEnableFetion not used, pass any value, eg: true
     * @param activateFeature the activate feature index
     */
    @Deprecated
    public ActivateManagerFuture<Bundle> blockingActivateSim(final int simIndex, final int activateMethod,
            final String phoneOrCode, boolean alsoEnableFetion, final String xiaomiAccountPassword,
            final int activateFeature) {
        // The deprecated overload ignores alsoEnableFetion and always passes smsSendingConfirmed
        // as false.
        return blockingActivateSim(simIndex, activateMethod, phoneOrCode, xiaomiAccountPassword, activateFeature,
                false);
    }

    /**
     * Start activate sim task
     * @param simIndex the index of the sim card
     * @param activateMethod the activate method
     * @param phoneOrCode phone number or code
     * @param xiaomiAccountPassword xiaomi account userId's password
     * @param activateFeature the activate feature index
     * @param smsSendingConfirmed if user confirmed that a sms send out is needed, which could be sent
     */
    public ActivateManagerFuture<Bundle> blockingActivateSim(final int simIndex, final int activateMethod,
            final String phoneOrCode, final String xiaomiAccountPassword, final int activateFeature,
            final boolean smsSendingConfirmed) {
        // Only negative indexes are rejected here, before any binding. No upper bound is checked.
        if (simIndex < 0) {
            throw new IllegalArgumentException("negative sim index is not allowed");
        }
        // doWork runs only once the service connects. start() returns the pending future at once.
        final AmTask amTask = new AmTask() {
            @Override
            protected void doWork() throws RemoteException {
                final IActivateService service = getService();
                service.startActivateSim(simIndex, activateMethod, phoneOrCode, xiaomiAccountPassword, getResponse(),
                        activateFeature, smsSendingConfirmed);
            }
        };
        return amTask.start();
    }

    /**
     * Get the activate information such as phone numner or available tokens to send sms from current sim card
      * @param simIndex The active sim index
     * @return a future which could be used to retrive response
     */
    public ActivateManagerFuture<Bundle> getActivateInfo(final int simIndex) {
        if (simIndex < 0) {
            throw new IllegalArgumentException("negative sim index is not allowed");
        }
        final AmTask amTask = new AmTask() {

            @Override
            protected void doWork() throws RemoteException {
                final IActivateService service = getService();
                service.getActivateInfo(simIndex, getResponse());
            }
        };
        return amTask.start();
    }

    /**
     * Get the activate information such as phone numner or available tokens to send sms.
     * @param simIndex The active sim index
     */
    public Bundle blockingGetActivateInfo(final int simIndex) {
        final ActivateManagerFuture<Bundle> amf = getActivateInfo(simIndex);
        try {
            // Blocks until the service answers. On the main thread with an unfinished task, this
            // throws IllegalStateException, which is not caught here.
            return amf.getResult();
        } catch (IOException e) {
            Log.w(TAG, "blockingGetActivateInfo error and return null:", e);
            return null;
        } catch (CloudServiceFailureException e) {
            Log.w(TAG, "blockingGetActivateInfo error and return null:", e);
            return null;
        } catch (OperationCancelledException e) {
            Log.w(TAG, "blockingGetActivateInfo error and return null:", e);
            return null;
        }
    }

    /**
     * Utility method to show activate prompt UI
     * @param simIndex the index of the sim card
     * @param activateFeature the activate feature index
     * @param activateReason the reason why we trigger activate
     * @param source indicate who triggers us to activate
     */
    public static void promptActivate(Context context, int simIndex, int activateFeature, int activateReason, String source, ActivateServiceResponse manuallyCallbackResponse) {
        promptActivate(context, simIndex, activateFeature, activateReason, source, null, manuallyCallbackResponse);
    }

    /**
     * Utility method to show activate prompt UI
     * @param simIndex the index of the sim card
     * @param activateFeature the activate feature index
     * @param activateReason the reason why we trigger activate
     * @param source indicate who triggers us to activate
     * @param intro the customized intro
     */
    public static void promptActivate(Context context, int simIndex, int activateFeature, int activateReason, String source, String intro, ActivateServiceResponse manuallyCallbackResponse) {
        final Intent intent = new Intent("com.xiaomi.action.PROMPT_ACTIVATE_SIM");
        checkAndFillHostPackage(intent, context, IntentType.ACTIVITY);
        intent.putExtra("extra_sim_index", simIndex);
        intent.putExtra("extra_activate_feature_index", activateFeature);
        intent.putExtra("extra_activate_reason", activateReason);
        intent.putExtra("extra_activate_source", source);
        // Passed as a Parcelable so the prompt UI can report back through the response's binder.
        intent.putExtra("extra_activate_prompt_extra", manuallyCallbackResponse);
        intent.putExtra("extra_activate_intro", intro);
        context.startActivity(intent);
    }

    private static boolean hasTelephonyFeature(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    private enum IntentType {ACTIVITY, SERVICE}

    /**
     * Points the intent at the host package. If nothing there resolves it, switches to
     * com.xiaomi.xmsf. The fallback package is set without being resolved again.
     */
    private static void checkAndFillHostPackage(Intent intent, Context context, IntentType intentType) {
        if (sActivateServiceHostPackage == null) {
            throw new IllegalStateException("ActivateManager.sActivateServiceHostPackage == null.");
        }
        intent.setPackage(sActivateServiceHostPackage);

        // fall back to com.xiaomi.xmsf when the host package can't resolve the intent
        boolean fallbackCompatible = true;
        final PackageManager pm = context.getPackageManager();
        if (intentType == IntentType.ACTIVITY) {
            fallbackCompatible = pm.resolveActivity(intent, 0) == null;
        } else {
            fallbackCompatible = pm.resolveService(intent, 0) == null;
        }

        if (fallbackCompatible) {
            Log.w(TAG, "fallabck to com.xiaomi.xmsf," + intent.toString());
            intent.setPackage("com.xiaomi.xmsf");
        }
    }

    public interface ActivateManagerFuture<V> {

        V getResult() throws IOException, CloudServiceFailureException, OperationCancelledException;

        V getResult(long timeout, TimeUnit unit) throws IOException, CloudServiceFailureException, OperationCancelledException;
    }

    /**
     * Used only as a settable future. The Callable never runs because run() is never called.
     * Completion comes from set or setException, driven by the binder callbacks, and both also
     * unbind.
     */
    private abstract class AmTask extends FutureTask<Bundle> implements ServiceConnection, ActivateManagerFuture<Bundle> {
        /**
         * Guarantees a single bind and at most one unbindService, even though completion paths can
         * call unBind more than once.
         */
        private final AtomicBoolean bindFlag = new AtomicBoolean(false);
        private final AtomicBoolean unbindFlag = new AtomicBoolean(false);
        private IActivateServiceResponse mResponse;

        private IActivateService mService;

        class IActivateServiceResponseImpl extends IActivateServiceResponse.Stub {
            @Override
            public void onResult(final Bundle bundle) throws RemoteException {
                // set the future
                set(bundle);
            }

            @Override
            public void onError(int errorCode, String errorMessage) throws RemoteException {
                setException(convertErrorCodeToException(errorCode));
            }
        }

        // dummy constructor
        protected AmTask() {
            super(new Callable<Bundle>() {

                @Override
                public Bundle call() throws Exception {
                    // Unreachable as long as run() is never invoked on this task.
                    throw new IllegalStateException("this should never be called");
                }

            });
            mResponse = new IActivateServiceResponseImpl();
        }

        protected IActivateServiceResponse getResponse() {
            return mResponse;
        }

        protected IActivateService getService() {
            return mService;
        }

        public final ActivateManagerFuture<Bundle> start() {
            // Bind to the service
            bind();
            return this;
        }

        protected void bind() {
            // A second start() on the same task throws.
            if (!bindFlag.compareAndSet(false, true)) {
                throw new IllegalStateException("Could only bind() once");
            }
            // Fails the future immediately so a waiting getResult does not block on a connection
            // that will never come.
            if (!bindToCloudService()) {
                setException(new CloudServiceFailureException("fail to bind ActivateService"));
            }
        }

        protected void unBind() {
            if (unbindFlag.compareAndSet(false, true)) {
                mContext.unbindService(this);
                Log.d(TAG, "service unbinded");
            }
        }

        /**
         * Bind the cloud service
         */
        protected boolean bindToCloudService() {
            final Intent intent = new Intent(ActivateIntent.ACTION_ACTIVATE_PHONE);
            checkAndFillHostPackage(intent, mContext, IntentType.SERVICE);
            // first start the service and then bind to it
            mContext.startService(intent);
            return mContext.bindService(intent, this, Context.BIND_AUTO_CREATE);
        }

        private Bundle internalGetResult(Long timeout, TimeUnit unit) throws IOException,
                CloudServiceFailureException, OperationCancelledException {
            // A finished future may be read on the main thread, because get() then returns without
            // blocking.
            if (!isDone()) {
                // not done yet, check whether call from main thread
                ensureNotOnMainThread();
            }
            try {
                if (timeout == null) {
                    return this.get();
                }
                return this.get(timeout, unit);
            } catch (CancellationException e) {
                Log.w(TAG, "internalGetResult caught Exception and will re-throw", e);
            } catch (TimeoutException e) {
                Log.w(TAG, "internalGetResult caught Exception and will re-throw", e);
            } catch (InterruptedException e) {
                Log.w(TAG, "internalGetResult caught Exception and will re-throw", e);
            } catch (ExecutionException e) {
                Log.w(TAG, "internalGetResult caught Exception and will re-throw", e);
                final Throwable cause = e.getCause();
                if (cause instanceof IOException) {
                    throw (IOException) cause;
                } else if (cause instanceof CloudServiceFailureException) {
                    throw (CloudServiceFailureException) cause;
                } else if (cause instanceof Error) {
                    // Errors pass through unchanged instead of being wrapped.
                    throw (Error) cause;
                } else if (cause instanceof InvalidCredentialsException) {
                    // Turns the internal credentials marker back into a
                    // CloudServiceFailureException carrying code 7, the code it came from.
                    throw new CloudServiceFailureException(cause, 7);
                } else {
                    throw new CloudServiceFailureException(cause);
                }
            } finally {
                // Does nothing once the task has completed. After a timeout or interruption, it
                // cancels the pending future and releases the service connection.
                cancel(true);
                unBind();
            }
            // reached after cancellation, timeout or interruption
            throw new OperationCancelledException();
        }

        @Override
        protected void set(Bundle bundle) {
            super.set(bundle);
            // task finished, unbind the service
            unBind();
        }

        @Override
        protected void setException(Throwable throwable) {
            super.setException(throwable);
            // task finished, unbind the service
            unBind();
        }

        @Override
        public Bundle getResult(long timeout, TimeUnit unit) throws IOException, OperationCancelledException,
                CloudServiceFailureException {
            return internalGetResult(timeout, unit);
        }

        @Override
        public Bundle getResult() throws IOException, OperationCancelledException, CloudServiceFailureException {
            return internalGetResult(null, null);
        }

        @Override
        public void onServiceConnected(ComponentName component, IBinder binder) {
            // Without telephony, doWork never runs and the future fails at once.
            if (!hasTelephonyFeature(mContext)) {
                setException(new CloudServiceFailureException("no telephony feature on this device"));
                return;
            }
            Log.d(TAG, "onServiceConnected, component:" + component);
            // Assigned before doWork, which reads it through getService().
            mService = IActivateService.Stub.asInterface(binder);

            try {
                doWork();
            } catch (RemoteException e) {
                // A failed remote call completes the future with that RemoteException and unbinds.
                setException(e);
            }
        }

        protected abstract void doWork() throws RemoteException;

        @Override
        public void onServiceDisconnected(ComponentName component) {
            // if cloud service disconnected unexpectedly, complain exception to client
            if (!isDone()) {
                Log.w(TAG, "cloud service disconnected, but task is not completed");
                setException(new CloudServiceFailureException("active service exits unexpectedly"));
            }
            // Cleared after the disconnect check, so getService() returns null from then on.
            mService = null;
        }

        /**
         * Codes 1, 3, 4, 9, 10 and 11 become CloudServiceFailureException carrying the code. Code
         * 6 becomes IOException, and code 7 becomes the credentials marker. Any other code gets a
         * message that includes the number, for example "Unknown activation failure 12".
         */
        private Exception convertErrorCodeToException(int errorCode) {
            Exception result;
            switch (errorCode) {
                case 1:
                case 3:
                case 4:
                case 9:
                case 10:
                case 11:
                    result = new CloudServiceFailureException(null, errorCode);
                    break;
                case 6:
                    result = new IOException();
                    break;
                case 7:
                    result = new InvalidCredentialsException();
                    break;
                default:
                    result = new CloudServiceFailureException("Unknown activation failure " + errorCode);
            }
            return result;
        }

        /**
         * Make sure the call is not on the main thread, if it is, throws an exception.
         */
        private void ensureNotOnMainThread() {
            final Looper looper = Looper.myLooper();
            // myLooper() is null on threads without a looper, and those are allowed. Only the main
            // looper is refused, compared by identity.
            if (looper != null && looper == mContext.getMainLooper()) {
                final IllegalStateException exception = new IllegalStateException(
                        "calling this from your main thread can lead to deadlock");
                Log.w(TAG, "calling this from your main thread can lead to deadlock and/or ANRs", exception);
                throw exception;
            }
        }

    }

    /**
     * Private marker that carries error code 7 through the future until internalGetResult converts
     * it.
     */
    private static class InvalidCredentialsException extends Exception {
        public InvalidCredentialsException() {
            super();
        }
    }
}
