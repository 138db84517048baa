package com.xiaomi.accountsdk.account.stat;

import java.util.Map;

/** Stand-in for the account SDK's statistics interface: plain, nothing is recorded. */
public class AccountStatInterface {
    private static final AccountStatInterface sInstance = new AccountStatInterface();

    public static AccountStatInterface getInstance() {
        return sInstance;
    }

    public void statCountEvent(String category, String key) {
    }

    public void statCountEvent(String category, String key, Map<String, String> attrs) {
    }
}
