package com.xiaomi.accountsdk.account.exception;

import com.xiaomi.accountsdk.account.data.MetaLoginData;

/**
 * Stand-in for the account SDK's InvalidCredentialException: wrong password. A captcha URL is set
 * when the next try needs a captcha.
 */
public class InvalidCredentialException extends Exception {
    private final MetaLoginData mMetaLoginData;
    private final String mCaptchaUrl;

    public InvalidCredentialException(MetaLoginData metaLoginData, String captchaUrl) {
        super("invalid credential");
        mMetaLoginData = metaLoginData;
        mCaptchaUrl = captchaUrl;
    }

    public MetaLoginData getMetaLoginData() {
        return mMetaLoginData;
    }

    public String getCaptchaUrl() {
        return mCaptchaUrl;
    }
}
