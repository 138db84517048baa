package com.xiaomi.passport.data;

/** Stand-in for the passport SDK's SetupData: remembers the account registered last in this process. */
public class SetupData {
    private static volatile RegAccountInfo sRegAccount;

    public static void setRegAccount(RegAccountInfo regAccount) {
        sRegAccount = regAccount;
    }
}
