package com.xiaomi.accountsdk.account.data;

import android.text.TextUtils;

/** Stand-in for the account SDK's ExtendedAuthToken: the "serviceToken,ssecurity" pair of a sign-in. */
public class ExtendedAuthToken {
    public final String authToken;
    public final String security;

    private ExtendedAuthToken(String authToken, String security) {
        this.authToken = authToken;
        this.security = security;
    }

    /** Returns null unless plain is "serviceToken,ssecurity" with both parts non-empty. */
    public static ExtendedAuthToken parse(String plain) {
        if (plain == null) {
            return null;
        }
        String[] parts = plain.split(",");
        if (parts.length != 2 || TextUtils.isEmpty(parts[0]) || TextUtils.isEmpty(parts[1])) {
            return null;
        }
        return new ExtendedAuthToken(parts[0], parts[1]);
    }

    public String toPlain() {
        return authToken + "," + security;
    }
}
