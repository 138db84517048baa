package com.xiaomi.accountsdk.account.data;

/** Stand-in for the account SDK's NotificationLoginEndParams: the pass token a finished notification login yields. */
public class NotificationLoginEndParams {
    public String userId;
    public String passToken;
    public String serviceId;
}
