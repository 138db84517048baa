package com.xiaomi.accountsdk.account;

/** Stand-in for the account SDK's XMPassport: only the account site's base URL. */
public class XMPassport {
    public static class URLs {
        public static final String URL_ACCOUNT_BASE = "https://account.passport.example/pass";
    }
}
