package com.xiaomi.passport.data;

/** Stand-in for the passport SDK's RegAccountInfo: an account just registered, and how. */
public class RegAccountInfo {
    public final String userId;
    public final String password;
    public final String regType;
    public final String account;

    public RegAccountInfo(String userId, String password, String regType, String account) {
        this.userId = userId;
        this.password = password;
        this.regType = regType;
        this.account = account;
    }
}
