/*
 * The Builder collects optional fields through chained setters, and build copies them into final
 * fields; any field left unset stays null, and resultCode stays 0, which the class comment reads
 * as success.
 */
package com.xiaomi.accountsdk.account.data;

/**
 * Stand-in for the account SDK's MiLoginResult: the outcome of a login through the UI controller
 * service, a result code (0 = success) with what the next step needs.
 */
public class MiLoginResult {
    public final String userId;
    public final String serviceId;
    public final AccountInfo accountInfo;
    public final int resultCode;
    public final String captchaUrl;
    public final MetaLoginData metaLoginData;
    public final String step1Token;
    public final String notificationUrl;

    private MiLoginResult(Builder builder) {
        userId = builder.mUserId;
        serviceId = builder.mServiceId;
        accountInfo = builder.mAccountInfo;
        resultCode = builder.mResultCode;
        captchaUrl = builder.mCaptchaUrl;
        metaLoginData = builder.mMetaLoginData;
        step1Token = builder.mStep1Token;
        notificationUrl = builder.mNotificationUrl;
    }

    public static class Builder {
        private final String mUserId;
        private final String mServiceId;
        private AccountInfo mAccountInfo;
        private int mResultCode;
        private String mCaptchaUrl;
        private MetaLoginData mMetaLoginData;
        private String mStep1Token;
        private String mNotificationUrl;

        public Builder(String userId, String serviceId) {
            mUserId = userId;
            mServiceId = serviceId;
        }

        public Builder setAccountInfo(AccountInfo accountInfo) {
            mAccountInfo = accountInfo;
            return this;
        }

        public Builder setResultCode(int resultCode) {
            mResultCode = resultCode;
            return this;
        }

        public Builder setCaptchaUrl(String captchaUrl) {
            mCaptchaUrl = captchaUrl;
            return this;
        }

        public Builder setMetaLoginData(MetaLoginData metaLoginData) {
            mMetaLoginData = metaLoginData;
            return this;
        }

        public Builder setStep1Token(String step1Token) {
            mStep1Token = step1Token;
            return this;
        }

        public Builder setNotificationUrl(String notificationUrl) {
            mNotificationUrl = notificationUrl;
            return this;
        }

        public MiLoginResult build() {
            return new MiLoginResult(this);
        }
    }
}
