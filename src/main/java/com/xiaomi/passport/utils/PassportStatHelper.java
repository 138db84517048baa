/*
 * Reports passport statistics as count events through the `AccountStatInterface` singleton. Each
 * method sends one fixed event category, and the caller's key identifies the specific step within
 * it. The flow methods (login, registration, add account) attach an attribute map recording the
 * setup-guide flag and the caller's package; phone registration also adds an uplink flag. The
 * failure-reason methods send only the category and key.
 */
package com.xiaomi.passport.utils;

import com.xiaomi.accountsdk.account.stat.AccountStatInterface;

import java.util.HashMap;
import java.util.Map;

public class PassportStatHelper {

    public static void statLoginCountEvent(String key, boolean onSetupGuide, String callerPackageName) {
        // A new map is built per call. Booleans are stored as the strings "true" or "false". A
        // null package name is put in as a null value, which `HashMap` accepts.
        Map<String, String> attrs = new HashMap<String, String>();
        attrs.put("onSetupGuide", String.valueOf(onSetupGuide));
        attrs.put("package_name", callerPackageName);
        AccountStatInterface.getInstance().statCountEvent("V2.0_login", key, attrs);
    }

    /**
     * Example: `isUpLinkReg` = true, `onSetupGuide` = false and package `com.example.app` give
     * {isUpLinkPhoneRegister=true, onSetupGuide=false, package_name=com.example.app}, which is
     * sent under "V2.0_phone_reg" with the given key.
     */
    public static void statPhoneRegisterCountEvent(String key, boolean isUpLinkReg, boolean onSetupGuide, String callerPackageName) {
        Map<String, String> attrs = new HashMap<String, String>();
        attrs.put("isUpLinkPhoneRegister", String.valueOf(isUpLinkReg));
        attrs.put("onSetupGuide", String.valueOf(onSetupGuide));
        attrs.put("package_name", callerPackageName);
        AccountStatInterface.getInstance().statCountEvent("V2.0_phone_reg", key, attrs);
    }

    /**
     * Same attributes as login, sent under the email-registration category.
     */
    public static void statEmailRegisterCountEvent(String key, boolean onSetupGuide, String callerPackageName) {
        Map<String, String> attrs = new HashMap<String, String>();
        attrs.put("onSetupGuide", String.valueOf(onSetupGuide));
        attrs.put("package_name", callerPackageName);
        AccountStatInterface.getInstance().statCountEvent("V2.0_email_reg", key, attrs);
    }

    /**
     * Same attribute pair again, sent under the add-account category.
     */
    public static void statAddAccountCountEvent(String key, boolean onSetupGuide, String callerPackageName) {
        Map<String, String> attrs = new HashMap<String, String>();
        attrs.put("onSetupGuide", String.valueOf(onSetupGuide));
        attrs.put("package_name", callerPackageName);
        AccountStatInterface.getInstance().statCountEvent("V2.0_add_account", key, attrs);
    }

    public static void statLoginFailureReasonCountEvent(String key) {
        // The two-argument overload is used here, so no attribute map accompanies failure events.
        AccountStatInterface.getInstance().statCountEvent("V2.0_login_failure", key);
    }

    public static void statPhoneRegFailureReasonCountEvent(String key) {
        AccountStatInterface.getInstance().statCountEvent("V2.0_phone_reg_failure", key);
    }

    public static void statEmailRegFailureReasonCountEvent(String key) {
        AccountStatInterface.getInstance().statCountEvent("V2.0_email_reg_failure", key);
    }

    public static void statVerifyPhoneFailureReasonCountEvent(String key) {
        // Category for phone-verification failures. As with the other failure reporters, the key
        // carries the reason.
        AccountStatInterface.getInstance().statCountEvent("V2.0_verify_phone_failure", key);
    }
}
