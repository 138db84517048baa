/*
 * Request environment for the cloud request library, backed by the system Xiaomi account. Auth
 * tokens come from MiAccountManager with retries and are cached per thread, so invalidateAuthToken
 * drops the token that the same thread last obtained. The encrypted account name comes from a
 * bound account service: queryEncryptedAccountName waits on this object's monitor,
 * requestMiAccountService starts the bind, and onServiceConnected stores the binder and wakes the
 * waiters. The user agent is built once from device and app version data and then reused.
 */
package com.xiaomi.facephoto.brand.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.xiaomi.accountsdk.account.IXiaomiAccountService;
import com.xiaomi.accountsdk.account.data.ExtendedAuthToken;
import com.xiaomi.facephoto.brand.OTAHelper;
import com.xiaomi.micloudsdk.request.Request;
import com.xiaomi.passport.accountmanager.MiAccountManager;

import java.io.IOException;

public class LocalRequestEnv implements ServiceConnection, Request.RequestEnv {

    // one token per thread
    private ThreadLocal<ExtendedAuthToken> mExtendedAuthToken = new ThreadLocal<>();

    private static final String TAG = "LocalRequestEnv";
    /**
     * Sleeps before the second and third token attempts after an IOException; a third IOException
     * ends the loop and returns null without sleeping.
     */
    private static final int[] RETRY_INTERVALS = { 5000, 10000 };
    private String mUserAgent;

    private boolean mMiAccountServiceRequesting = false;
    private IXiaomiAccountService mMiAccountService;

    @Override
    public ExtendedAuthToken queryAuthToken() {
        boolean reCreated = false;
        // At most three attempts; an AuthenticatorException invalidates the cached token and
        // retries once, a second one returns null, and cancellation returns null at once.
        for (int i = 0; i < 3; i++) {
            try {
                Account account = MiAccountManager.get(
                        Request.getContext()).getXiaomiAccount();
                if (account == null) {
                    Log.e(TAG, "no account in system");
                    return null;
                } else {
                    Bundle tokenResult = MiAccountManager.get(Request.getContext())
                            .getAuthToken(account, "micgallery", null, true, null, null).getResult();
                    String authToken = tokenResult.getString(AccountManager.KEY_AUTHTOKEN);
                    if (authToken == null) {
                        return null;
                    }
                    // Cached so that invalidateAuthToken on this thread can find the token
                    // returned here.
                    mExtendedAuthToken.set(ExtendedAuthToken.parse(authToken));
                    return mExtendedAuthToken.get();
                }
            } catch (IOException e) {
                Log.e(TAG, "IOException when getting service token", e);
                // Keeps the index inside RETRY_INTERVALS, which has two entries.
                if (i < 2) {
                    try {
                        Thread.sleep(RETRY_INTERVALS[i]);
                    } catch (InterruptedException e2) {
                        Log.e(TAG, "InterruptedException when sleep", e2);
                        // Restores the interrupt status that catching the exception cleared, so
                        // the caller can still see it.
                        Thread.currentThread().interrupt();
                        return null;
                    }
                }
            } catch (OperationCanceledException e) {
                Log.e(TAG, "OperationCanceledException when getting service token", e);
                return null;
            } catch (AuthenticatorException e) {
                Log.e(TAG, "AuthenticatorException when getting service token", e);
                if (reCreated) {
                    return null;
                }
                reCreated = true;
                invalidateAuthToken();
            }
        }
        return null;
    }

    @Override
    public void invalidateAuthToken() {
        // Acts only on the token cached by the current thread; tokens fetched on other threads
        // stay in their own caches.
        if (mExtendedAuthToken.get() != null) {
            Log.d(TAG, "invalidateAuthToken");
            MiAccountManager.get(Request.getContext()).invalidateAuthToken(
                    "com.xiaomi",
                    mExtendedAuthToken.get().toPlain());
            mExtendedAuthToken.set(null);
        }
    }

    @Override
    public String getAccountName() {
        Account account = MiAccountManager.get(Request.getContext())
                .getXiaomiAccount();
        if (account == null) {
            Log.e(TAG, "no account in system");
            return null;
        }else {
            return account.name;
        }
    }

    @Override
    public String queryEncryptedAccountName() {
        String encryptedUserId = null;

        Account account = MiAccountManager.get(Request.getContext())
                .getXiaomiAccount();
        if (account == null) {
            Log.e(TAG, "no account in system");
            return null;
        }else {
            // Two rounds allow one rebind after the service process dies; a second death ends the
            // loop and returns null.
            for (int i = 0; i < 2; i ++) {
                synchronized (this) {
                    // wait releases this monitor so the synchronized onServiceConnected can set
                    // the service and notifyAll, and the while re-checks after each wakeup. That
                    // callback is delivered on the main thread, so this must not be called there.
                    while (mMiAccountService == null) {
                        if (!requestMiAccountService()) {
                            return encryptedUserId;
                        }
                        try {
                            wait();
                        } catch (InterruptedException e) {
                            Log.v(TAG, "queryEncryptedAccountName error, interrupted. ");
                            return encryptedUserId;
                        }
                    }
                    try {
                        encryptedUserId =  mMiAccountService.getEncryptedUserId(account);
                        return encryptedUserId;
                    } catch (DeadObjectException e) {
                        Log.e(TAG, "queryEncryptedAccountName error, host is dead. ");
                        mMiAccountService = null;
                        continue;
                    } catch (RemoteException e) {
                        Log.e(TAG, "queryEncryptedAccountName error", e);
                        return encryptedUserId;
                    }
                }
            }
        }

        return encryptedUserId;
    }
    private synchronized boolean requestMiAccountService() {
        // A bind already in progress counts as success, so the caller waits for the pending
        // connection instead of binding twice; the flag is cleared when the bind fails or the
        // connection arrives.
        boolean result = true;
        if (!mMiAccountServiceRequesting) {
            mMiAccountServiceRequesting = true;
            Log.v(TAG, "Connecting to account service");

            Intent intent = new Intent("android.intent.action.BIND_XIAOMI_ACCOUNT_SERVICE");
            intent.setPackage("com.xiaomi.account");

            boolean contextResult = Request.getContext().bindService(intent, this,
                    Context.BIND_AUTO_CREATE);
            if (!contextResult) {
                Log.i(TAG, "Cannot bind to account service in com.xiaomi.account");
                mMiAccountServiceRequesting = false;
                result = false;
            }
        }

        return result;
    }

    @Override
    public synchronized String getUserAgent() {
        if (mUserAgent == null) {
            StringBuilder builder = new StringBuilder();
            builder.append(Build.MODEL);
            builder.append("; FacePhoto/");
            OTAHelper.VersionInfo versionInfo = OTAHelper.getCurrentVersionInfo(Request.getContext());
            // Returning here leaves mUserAgent null, so a later call tries again; the version name
            // must split into exactly three dash-separated parts, of which only the first is used.
            if (versionInfo == null || versionInfo.getVersionName() == null) {
                return mUserAgent;
            }
            String[] versionParts = versionInfo.getVersionName().split("-");
            if(versionParts.length != 3) {
                return mUserAgent;
            }
            builder.append(versionParts[0]);
            builder.append(" Build/");
            // The result has the form "<model>; FacePhoto/<first part> Build/<code>
            // Channel/<channel> OS/Android<release>", with no space before the release.
            builder.append(versionInfo.getVersionCode());
            builder.append(" Channel/");
            builder.append(versionInfo.channel);
            builder.append(" OS/Android");
            builder.append(Build.VERSION.RELEASE);
            mUserAgent = builder.toString();
        }
        return mUserAgent;
    }

    @Override
    public synchronized void onServiceConnected(ComponentName name, IBinder service) {
        Log.v(TAG, "Connected to account service");
        mMiAccountServiceRequesting = false;
        mMiAccountService = IXiaomiAccountService.Stub.asInterface(service);
        notifyAll();
    }

    @Override
    public synchronized void onServiceDisconnected(ComponentName name) {
        // Only drops the binder; the next query finds it null and requests a bind again.
        mMiAccountService = null;
    }

}
