package com.xiaomi.accountsdk.account.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the account SDK's NotificationAuthResult: what an identity check on the account
 * site yields, passed back in an intent extra.
 */
public class NotificationAuthResult implements Parcelable {
    public final String userId;
    public final String serviceToken;
    public final String pSecurity_ph;
    public final String pSecurity_slh;

    private NotificationAuthResult(String userId, String serviceToken, String ph, String slh) {
        this.userId = userId;
        this.serviceToken = serviceToken;
        this.pSecurity_ph = ph;
        this.pSecurity_slh = slh;
    }

    public static final Creator<NotificationAuthResult> CREATOR = new Creator<NotificationAuthResult>() {
        @Override
        public NotificationAuthResult createFromParcel(Parcel in) {
            return new NotificationAuthResult(in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public NotificationAuthResult[] newArray(int size) {
            return new NotificationAuthResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(serviceToken);
        dest.writeString(pSecurity_ph);
        dest.writeString(pSecurity_slh);
    }

    public static class Builder {
        private String mUserId;
        private String mServiceToken;
        private String mPh;
        private String mSlh;

        public Builder setUserId(String userId) {
            mUserId = userId;
            return this;
        }

        public Builder setServiceToken(String serviceToken) {
            mServiceToken = serviceToken;
            return this;
        }

        public Builder setPSecurity_ph(String ph) {
            mPh = ph;
            return this;
        }

        public Builder setPSecurity_slh(String slh) {
            mSlh = slh;
            return this;
        }

        public NotificationAuthResult build() {
            return new NotificationAuthResult(mUserId, mServiceToken, mPh, mSlh);
        }
    }
}
