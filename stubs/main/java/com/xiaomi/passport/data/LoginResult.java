package com.xiaomi.passport.data;

import com.xiaomi.accountsdk.account.data.AccountInfo;
import com.xiaomi.accountsdk.account.data.MetaLoginData;

/**
 * Stand-in for the passport SDK's LoginResult: the account on success, otherwise an error code
 * (1 bad authentication, 2 network, 3 server, 4 access denied, 5 captcha needed, 6 verification
 * needed or wrong code, 7 unknown user name, 8 notification needed, 9 device id, 10 SSL) with what
 * the next try needs.
 */
public class LoginResult {
    private final AccountInfo mAccountInfo;
    private final int mError;
    private final String mCaptchaUrl;
    private final String mStep1Token;
    private final MetaLoginData mMetaLoginDataStep2;
    private final String mNotificationUrl;

    public LoginResult(AccountInfo accountInfo, int error, String captchaUrl, String step1Token,
            MetaLoginData metaLoginDataStep2, String notificationUrl) {
        mAccountInfo = accountInfo;
        mError = error;
        mCaptchaUrl = captchaUrl;
        mStep1Token = step1Token;
        mMetaLoginDataStep2 = metaLoginDataStep2;
        mNotificationUrl = notificationUrl;
    }

    public AccountInfo getAccountInfo() {
        return mAccountInfo;
    }

    public int getError() {
        return mError;
    }

    public String getCaptchaUrl() {
        return mCaptchaUrl;
    }

    public String getStep1Token() {
        return mStep1Token;
    }

    public MetaLoginData getMetaLoginDataStep2() {
        return mMetaLoginDataStep2;
    }

    public String getNotificationUrl() {
        return mNotificationUrl;
    }
}
