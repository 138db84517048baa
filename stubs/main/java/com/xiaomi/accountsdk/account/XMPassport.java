package com.xiaomi.accountsdk.account;

import com.xiaomi.accountsdk.request.InvalidResponseException;

import java.io.IOException;

/**
 * Stand-in for the account SDK's XMPassport: the account site's base URL. There is no account
 * server, so every email counts as free to register.
 */
public class XMPassport {
    public static class URLs {
        public static final String URL_ACCOUNT_BASE = "https://account.passport.example/pass";
    }

    public static boolean checkEmailAvailability(String email) throws IOException, InvalidResponseException {
        return true;
    }
}
