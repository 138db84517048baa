package com.xiaomi.accountsdk.account.exception;

/** Stand-in for the account SDK's NeedCaptchaException: the login must be retried with the captcha at the URL. */
public class NeedCaptchaException extends Exception {
    private final String mCaptchaUrl;

    public NeedCaptchaException(String captchaUrl) {
        super("need captcha");
        mCaptchaUrl = captchaUrl;
    }

    public String getCaptchaUrl() {
        return mCaptchaUrl;
    }
}
