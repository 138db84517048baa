package com.xiaomi.passport.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.xiaomi.accountsdk.account.data.AccountInfo;
import com.xiaomi.accountsdk.account.data.MetaLoginData;
import com.xiaomi.accountsdk.account.data.RegisterUserInfo;
import com.xiaomi.accountsdk.account.exception.IllegalDeviceException;
import com.xiaomi.accountsdk.account.exception.InvalidCredentialException;
import com.xiaomi.accountsdk.account.exception.InvalidPhoneOrTicketException;
import com.xiaomi.accountsdk.account.exception.InvalidUserNameException;
import com.xiaomi.accountsdk.account.exception.NeedCaptchaException;
import com.xiaomi.accountsdk.account.exception.NeedNotificationException;
import com.xiaomi.accountsdk.account.exception.NeedVerificationException;
import com.xiaomi.accountsdk.account.exception.UserRestrictedException;
import com.xiaomi.accountsdk.request.AccessDeniedException;
import com.xiaomi.accountsdk.request.AuthenticationFailureException;
import com.xiaomi.accountsdk.request.InvalidResponseException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Stand-in for the passport SDK's AccountHelper. There is no account server and no real
 * authentication: every login succeeds as the user whose numeric id is the system property
 * facephoto.userId (default 100001), like MiAccountManager's sign-in, with the service token pair
 * "token&lt;uid&gt;,security&lt;uid&gt;"; there is no STS server, so no auto-login URL is given. A
 * phone counts as not registered yet, and registering yields that same user id.
 */
public class AccountHelper {
    private static final String ACCOUNT_TYPE = "com.xiaomi";

    private static String userId() {
        return String.valueOf(Long.parseLong(System.getProperty("facephoto.userId", "100001")));
    }

    private static AccountInfo signIn(String serviceId) {
        String uid = userId();
        return new AccountInfo(uid, serviceId, "token" + uid, "security" + uid, null);
    }

    /**
     * Every argument but serviceId is ignored and nothing here throws, so none of the declared
     * exceptions, such as a captcha or verification demand, ever reaches the caller, unlike the
     * SDK's method, which sends these credentials to the account server and can be refused.
     */
    public static AccountInfo getServiceTokenByPassword(String userId, String password, String captCode,
            String captIck, String serviceId, boolean returnStsUrl) throws IOException, NeedCaptchaException,
            InvalidUserNameException, InvalidResponseException, AccessDeniedException,
            AuthenticationFailureException, InvalidCredentialException, NeedVerificationException,
            NeedNotificationException, IllegalDeviceException {
        return signIn(serviceId);
    }

    public static AccountInfo getServiceTokenByPassToken(String userId, String passToken, String serviceId)
            throws IOException, NeedCaptchaException, InvalidUserNameException, InvalidResponseException,
            AccessDeniedException, AuthenticationFailureException, InvalidCredentialException,
            NeedVerificationException, NeedNotificationException, IllegalDeviceException {
        return signIn(serviceId);
    }

    public static AccountInfo getServiceTokenByStep2(String userId, String step2code, MetaLoginData metaLoginData,
            boolean trust, String step1Token, String serviceId) throws IOException, NeedCaptchaException,
            InvalidUserNameException, InvalidResponseException, AccessDeniedException,
            AuthenticationFailureException, InvalidCredentialException, NeedVerificationException,
            NeedNotificationException, IllegalDeviceException {
        return signIn(serviceId);
    }

    public static AccountInfo getStsUrlByPassword(String userId, String password, String serviceId,
            String captCode, String captIck) throws IOException, NeedCaptchaException, InvalidUserNameException,
            InvalidResponseException, AccessDeniedException, AuthenticationFailureException,
            InvalidCredentialException, NeedVerificationException, NeedNotificationException,
            IllegalDeviceException {
        return signIn(serviceId);
    }

    public static AccountInfo getStsUrlByStep2(String userId, String step2code, MetaLoginData metaLoginData,
            boolean trust, String step1Token, String serviceId) throws IOException, NeedCaptchaException,
            InvalidUserNameException, InvalidResponseException, AccessDeniedException,
            AuthenticationFailureException, InvalidCredentialException, NeedVerificationException,
            NeedNotificationException, IllegalDeviceException {
        return signIn(serviceId);
    }

    public static AccountInfo getStsUrlByPassToken(String userId, String passToken, String serviceId)
            throws IOException, NeedCaptchaException, InvalidUserNameException, InvalidResponseException,
            AccessDeniedException, AuthenticationFailureException, InvalidCredentialException,
            NeedVerificationException, NeedNotificationException, IllegalDeviceException {
        return signIn(serviceId);
    }

    /** Adds the account (type "com.xiaomi", named by the user id) if missing and stores its service token. */
    public static void addOrUpdateAccountManager(Context context, AccountInfo accountInfo) {
        AccountManager am = AccountManager.get(context);
        Account account = new Account(accountInfo.userId, ACCOUNT_TYPE);
        am.addAccountExplicitly(account, null, null);
        if (accountInfo.serviceId != null) {
            am.setAuthToken(account, accountInfo.serviceId, accountInfo.serviceToken + "," + accountInfo.security);
        }
    }

    /**
     * The email, password and captcha are ignored and nothing is sent, unlike the SDK, which
     * registers the address with the account server.
     */
    public static String regByEmail(String email, String password, String captCode, String captIck)
            throws IOException, InvalidResponseException, NeedCaptchaException {
        return userId();
    }

    public static RegisterUserInfo checkRegisterPhone(String phone, String ticket, String hashedSimId)
            throws IOException, AccessDeniedException, AuthenticationFailureException, InvalidResponseException,
            InvalidPhoneOrTicketException, IllegalDeviceException, UserRestrictedException {
        return new RegisterUserInfo(0, null, null, null, ticket);
    }

    /** Saves the avatar at the URL where SysHelper.getAvatarBitmap reads it. */
    public static void downloadAvatarImage(Context context, String userId, String url) throws IOException {
        File file = SysHelper.avatarFile(context, userId);
        InputStream in = new URL(url).openStream();
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
