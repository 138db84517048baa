package com.xiaomi.accountsdk.account.exception;

import com.xiaomi.accountsdk.account.data.MetaLoginData;

/**
 * Stand-in for the account SDK's NeedVerificationException: step 1 of a two-step login passed,
 * and step 2 needs a verification code together with this data and token.
 */
public class NeedVerificationException extends Exception {
    private final MetaLoginData mMetaLoginData;
    private final String mStep1Token;

    public NeedVerificationException(MetaLoginData metaLoginData, String step1Token) {
        super("need verification");
        mMetaLoginData = metaLoginData;
        mStep1Token = step1Token;
    }

    public MetaLoginData getMetaLoginData() {
        return mMetaLoginData;
    }

    public String getStep1Token() {
        return mStep1Token;
    }
}
