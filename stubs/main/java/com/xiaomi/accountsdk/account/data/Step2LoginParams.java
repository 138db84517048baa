package com.xiaomi.accountsdk.account.data;

/** Stand-in for the account SDK's Step2LoginParams: the input of step 2 of a two-step login. */
public class Step2LoginParams {
    public String userId;
    public String step2code;
    public MetaLoginData metaLoginData;
    public boolean trust;
    public String step1Token;
    public String serviceId;
}
