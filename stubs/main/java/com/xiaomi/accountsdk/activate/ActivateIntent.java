package com.xiaomi.accountsdk.activate;

/** Stand-in for the account SDK's ActivateIntent: the action that binds the SIM activation service. */
public class ActivateIntent {
    public static final String ACTION_ACTIVATE_PHONE = "com.xiaomi.action.ACTIVATE_PHONE";
}
