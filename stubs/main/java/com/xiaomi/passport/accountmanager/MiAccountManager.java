package com.xiaomi.passport.accountmanager;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the passport SDK's MiAccountManager. No real authentication: signing in adds an
 * Android account of type "com.xiaomi" whose name is the numeric user id from the system property
 * facephoto.userId (default 100001), with the "micgallery" token "token<uid>,security<uid>"
 * (serviceToken,ssecurity). System and local account modes are the same here.
 */
public class MiAccountManager {
    private static final String ACCOUNT_TYPE = "com.xiaomi";
    private final AccountManager mAccountManager;

    private MiAccountManager(Context context) {
        mAccountManager = AccountManager.get(context.getApplicationContext() == null
                ? context : context.getApplicationContext());
    }

    public static MiAccountManager get(Context context) {
        return new MiAccountManager(context);
    }

    public void setUseSystem() {
    }

    public void setUseLocal() {
    }

    public Account getXiaomiAccount() {
        Account[] accounts = mAccountManager.getAccountsByType(ACCOUNT_TYPE);
        return accounts.length > 0 ? accounts[0] : null;
    }

    /**
     * Ignores features, options and activity, so no sign-in screen opens, unlike the platform's
     * AccountManager.addAccount, which starts the authenticator's login activity.
     */
    public AccountManagerFuture<Bundle> addXiaomiAccount(String serviceId, String[] features, Bundle options,
            Activity activity, AccountManagerCallback<Bundle> callback, Handler handler) {
        Account account = getXiaomiAccount();
        if (account == null) {
            account = new Account(String.valueOf(Long.parseLong(System.getProperty("facephoto.userId", "100001"))),
                    ACCOUNT_TYPE);
            mAccountManager.addAccountExplicitly(account, null, null);
        }
        mAccountManager.setAuthToken(account, serviceId, tokenFor(account));
        Bundle result = new Bundle();
        result.putBoolean("booleanResult", true);
        result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
        result.putString(AccountManager.KEY_ACCOUNT_TYPE, ACCOUNT_TYPE);
        return done(result, callback, handler);
    }

    /** Like the account app's authenticator, issues a new token when none is stored (e.g. after invalidation). */
    public AccountManagerFuture<Bundle> getAuthToken(Account account, String authTokenType, Bundle options,
            boolean notifyAuthFailure, AccountManagerCallback<Bundle> callback, Handler handler) {
        // Ignores notifyAuthFailure: no notification is posted, unlike the platform's getAuthToken
        // when the user must sign in again.
        String token = mAccountManager.peekAuthToken(account, authTokenType);
        if (token == null) {
            token = tokenFor(account);
            mAccountManager.setAuthToken(account, authTokenType, token);
        }
        Bundle result = new Bundle();
        result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
        result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
        result.putString(AccountManager.KEY_AUTHTOKEN, token);
        return done(result, callback, handler);
    }

    public void invalidateAuthToken(String accountType, String authToken) {
        mAccountManager.invalidateAuthToken(accountType, authToken);
    }

    private static String tokenFor(Account account) {
        return "token" + account.name + ",security" + account.name;
    }

    private static AccountManagerFuture<Bundle> done(final Bundle result, final AccountManagerCallback<Bundle> callback,
            Handler handler) {
        // Already done when returned: getResult never blocks or throws and cancel fails, unlike
        // platform AccountManager futures, which wait for the authenticator.
        final AccountManagerFuture<Bundle> future = new AccountManagerFuture<Bundle>() {
            public boolean cancel(boolean mayInterruptIfRunning) {
                return false;
            }

            public boolean isCancelled() {
                return false;
            }

            public boolean isDone() {
                return true;
            }

            public Bundle getResult() {
                return result;
            }

            public Bundle getResult(long timeout, TimeUnit unit) {
                return result;
            }
        };
        if (callback != null) {
            (handler != null ? handler : new Handler(Looper.getMainLooper())).post(new Runnable() {
                public void run() {
                    callback.run(future);
                }
            });
        }
        return future;
    }
}
