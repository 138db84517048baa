package com.xiaomi.accountsdk.account.data;

/** Stand-in for the account SDK's MetaLoginData: the signed data step 1 of a login hands to step 2. */
public class MetaLoginData {
    public final String sign;
    public final String qs;
    public final String callback;

    public MetaLoginData(String sign, String qs, String callback) {
        this.sign = sign;
        this.qs = qs;
        this.callback = callback;
    }
}
