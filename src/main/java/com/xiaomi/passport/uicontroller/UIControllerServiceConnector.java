/*
 * Binds to a remote service chosen by action and package, then runs subclass work against it off
 * the calling thread. A subclass calls bind(). When the connection arrives, onServiceConnected
 * converts the binder through binderToServiceType and stores it. Then doWork runs on a shared
 * pool, and the binding is released afterwards. Subclasses read the service through getIService()
 * inside doWork.
 */
package com.xiaomi.passport.uicontroller;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A remote service connnector for UI controller service.
 * 
 * @param <IServiceType> the type of service's interface.
 */
public abstract class UIControllerServiceConnector<IServiceType>
        implements ServiceConnection {

    /**
     * Static, so all connectors share one pool. A cached pool creates threads on demand, so doWork
     * never blocks the thread that delivers connection callbacks.
     */
    private static final ExecutorService mThreadPool = Executors
            .newCachedThreadPool();

    private final Context mContext;
    private final String mActionName;
    private final String mServicePackageName;

    private IServiceType mIService;

    protected final IServiceType getIService() {
        return mIService;
    }

    protected UIControllerServiceConnector(Context context, String actionName,
            String servicePackageName) {
        // Keeping the application context lets the binding outlive a short-lived caller such as an
        // Activity.
        mContext = context.getApplicationContext();
        mActionName = actionName;
        mServicePackageName = servicePackageName;
    }

    /**
     * Convert the binder to the service type.
     */
    protected abstract IServiceType binderToServiceType(IBinder binder);

    /**
     * Do work using the service binder.
     */
    protected abstract void doWork();

    /**
     * bind the connector to service.
     * 
     * @return true for success, false for failure.
     */
    public boolean bind() {
        Intent intent = new Intent();
        intent.setAction(mActionName);
        intent.setPackage(mServicePackageName);
        // BIND_AUTO_CREATE starts the service if needed. A false result means no matching service
        // was found or binding was refused.
        return mContext.bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    protected synchronized void unbind() {
        // Clearing the reference first makes repeated calls harmless. Whichever of the work task
        // or the disconnect callback runs first unbinds, and the other does nothing.
        if (mIService != null) {
            mIService = null;
            mContext.unbindService(this);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        mIService = binderToServiceType(service);
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    doWork();
                } finally {
                    // The finally block releases the binding even when doWork throws.
                    unbind();
                }
            }
        });
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        unbind();
    }
}
