package com.xiaomi.accountsdk.account.data;

/** Stand-in for the account SDK's PasswordLoginParams: the input of a password login. */
public class PasswordLoginParams {
    public String userId;
    public String password;
    public String captCode;
    public String captIck;
    public String serviceId;
}
