/*
 * Declares the account lookups behind service tokens: finding the account, then reading its auth
 * token (asynchronously or immediately) and per-service or account-wide user data.
 */
package com.xiaomi.passport.servicetoken;

import android.accounts.Account;
import android.accounts.AccountManagerFuture;
import android.content.Context;
import android.os.Bundle;

public interface IAMUtil {

    Account getXiaomiAccount(Context context);

    /**
     * Returns a future the caller must resolve, unlike the other lookups here, which return plain
     * values.
     */
    AccountManagerFuture<Bundle> getAuthToken(Context context, String serviceId, Account account);

    String peekAuthToken(Context context, String serviceId, Account account);

    String getCUserId(Context context, Account xiaomiAccount);

    String getSlh(Context context, String serviceId, Account account);

    String getPh(Context context, String serviceId, Account account);
}
