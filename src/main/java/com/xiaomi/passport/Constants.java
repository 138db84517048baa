/*
 * Holds the password recovery page URL, built from the SDK's account base URL.
 */
package com.xiaomi.passport;

import com.xiaomi.accountsdk.account.XMPassport;

public class Constants {
    public static final String PASSWORD_RECOVERY_URL = XMPassport.URLs.URL_ACCOUNT_BASE + "/forgetPassword";
}
