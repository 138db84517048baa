package com.xiaomi.accountsdk.account.data;

/**
 * Stand-in for the account SDK's AccountInfo: what a login yields, the user id with the service's
 * "serviceToken,ssecurity" pair, and an auto-login (STS) URL when one was asked for.
 */
public class AccountInfo {
    public final String userId;
    public final String serviceId;
    public final String serviceToken;
    public final String security;
    private final String mAutoLoginUrl;

    public AccountInfo(String userId, String serviceId, String serviceToken, String security, String autoLoginUrl) {
        this.userId = userId;
        this.serviceId = serviceId;
        this.serviceToken = serviceToken;
        this.security = security;
        mAutoLoginUrl = autoLoginUrl;
    }

    public String getAutoLoginUrl() {
        return mAutoLoginUrl;
    }
}
