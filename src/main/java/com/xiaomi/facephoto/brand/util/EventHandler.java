/*
 * Process-wide connectivity watcher: one instance, created by init(Context) and afterwards
 * returned by getInstance(), registers a receiver for connectivity broadcasts that records Wi-Fi
 * state and the state of the network each broadcast reports. That state is published into two lock
 * objects, on which waitForConnectIfNeed blocks worker threads until the receiver reports a
 * connection and calls notifyAll. The same receiver pauses or restarts big-image downloads when
 * the state changes. getInstance() returns null until init has run.
 */
package com.xiaomi.facephoto.brand.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.xiaomi.facephoto.brand.task.BigImageDownloadManager;

/**
 * event handler, it is a singleton.
 */
public class EventHandler {

    private static EventHandler sSelf;

    private Context mContext;
    private BroadcastReceiver mWifiReceiver;

    private boolean mWifiStateChanged;
    private boolean mMobileStateChanged;
    private boolean mWifiConnect;
    private boolean mMobileConnect;

    private static final ConnectionSync sWifiSync = new ConnectionSync();
    private static final ConnectionSync sNetworkSync = new ConnectionSync();

    /**
     * Waits once rather than in a loop, so it returns after any notifyAll on the chosen lock even
     * if the flag has turned false again. For Wi-Fi it also asks BrandUtils directly, so a true
     * flag alone does not skip the wait.
     */
    public void waitForConnectIfNeed(boolean useWifi) throws InterruptedException {
        if (useWifi) {
            synchronized (sWifiSync) {
                if (!(sWifiSync.connected && BrandUtils.isWifiConnected(mContext))) {
                    sWifiSync.wait();
                }
            }
        } else {
            synchronized (sNetworkSync) {
                if (!sNetworkSync.connected) {
                    sNetworkSync.wait();
                }
            }
        }
    }

    public static synchronized EventHandler getInstance() {
        return sSelf;
    }

    public static synchronized EventHandler init(Context context) {
        if (sSelf == null) {
            sSelf = new EventHandler(context);
        }
        return sSelf;
    }

    private EventHandler(Context context) {
        mContext = context;
        init();
    }

    private void init() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mWifiReceiver = new NetWorkReceiver();
        mContext.registerReceiver(mWifiReceiver, filter);
    }

    private final class NetWorkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // The change flags are reset for every broadcast so they describe only this event.
                mWifiStateChanged = false;
                mMobileStateChanged = false;

                NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (info != null) {
                    // Wi-Fi state is updated only by Wi-Fi broadcasts; other network types leave
                    // mWifiConnect as it was.
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        boolean connect = info.getState() == NetworkInfo.State.CONNECTED;

                        mWifiStateChanged = (connect != mWifiConnect);
                        mWifiConnect = connect;
                    }

                    // Computed from whatever network type the broadcast reports, Wi-Fi included,
                    // so mMobileConnect means the reported network is connected or connecting.
                    boolean connect = info.isConnectedOrConnecting();

                    mMobileStateChanged = (connect != mMobileConnect);
                    mMobileConnect = connect;

                    // The flag is set under the same lock before notifyAll, so woken threads and
                    // threads arriving later both see it and do not wait.
                    if (mWifiConnect) {
                        synchronized (sWifiSync) {
                            sWifiSync.connected = true;
                            sWifiSync.notifyAll();
                        }
                    } else {
                        synchronized (sWifiSync) {
                            sWifiSync.connected = false;
                        }
                    }

                    if (mMobileConnect || mWifiConnect) {
                        synchronized (sNetworkSync) {
                            sNetworkSync.connected = true;
                            sNetworkSync.notifyAll();
                        }
                    } else {
                        synchronized (sNetworkSync) {
                            sNetworkSync.connected = false;
                        }
                    }

                    // The first matching case wins, and true is passed only for Wi-Fi transitions:
                    // Wi-Fi newly connected restarts paused tasks, Wi-Fi lost while the reported
                    // network is up pauses them, and without Wi-Fi a reported network that just
                    // connected or disconnected restarts or pauses with false.
                    if (mWifiConnect && mWifiStateChanged) {
                        BigImageDownloadManager.getInstance(context).restartPausedDownloadTasks(true);
                    } else if (!mWifiConnect && mWifiStateChanged && mMobileConnect) {
                        BigImageDownloadManager.getInstance(context).pauseDownloadTasks(true);
                    } else if (!mWifiConnect && mMobileStateChanged && mMobileConnect) {
                        BigImageDownloadManager.getInstance(context).restartPausedDownloadTasks(false);
                    } else if (!mWifiConnect && mMobileStateChanged && !mMobileConnect) {
                        BigImageDownloadManager.getInstance(context).pauseDownloadTasks(false);
                    }
                }
            }
        }
    }
    /**
     * Lock object whose monitor both guards connected and carries the wait and notify hand-off
     * between the receiver and waiting threads.
     */
    private static final class ConnectionSync {
        private boolean connected;
    }
}
