/*
 * Bound Android service that runs account login steps for a client and returns each outcome as a
 * MiLoginResult. A client binds and gets the stub. It then calls password login, step-2 login or
 * notification login; each calls AccountHelper and turns success or a caught exception into a
 * numeric result code. The code travels with any data the next step needs, such as a captcha URL,
 * meta login data, a step-1 token or a notification URL. Checked exceptions go through
 * convertExceptionToErrorCode. Runtime exceptions give code 13 and are also rethrown on a new
 * thread. Writing to the account manager is limited by the caller's uid.
 */
package com.xiaomi.passport;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.xiaomi.accountsdk.account.XMPassportSettings;
import com.xiaomi.accountsdk.account.data.AccountInfo;
import com.xiaomi.accountsdk.account.data.MiLoginResult;
import com.xiaomi.accountsdk.account.data.NotificationAuthResult;
import com.xiaomi.accountsdk.account.data.NotificationLoginEndParams;
import com.xiaomi.accountsdk.account.data.PasswordLoginParams;
import com.xiaomi.accountsdk.account.data.Step2LoginParams;
import com.xiaomi.accountsdk.account.exception.IllegalDeviceException;
import com.xiaomi.accountsdk.account.exception.InvalidCredentialException;
import com.xiaomi.accountsdk.account.exception.InvalidUserNameException;
import com.xiaomi.accountsdk.account.exception.NeedCaptchaException;
import com.xiaomi.accountsdk.account.exception.NeedNotificationException;
import com.xiaomi.accountsdk.account.exception.NeedVerificationException;
import com.xiaomi.accountsdk.request.AccessDeniedException;
import com.xiaomi.accountsdk.request.AuthenticationFailureException;
import com.xiaomi.accountsdk.request.InvalidResponseException;
import com.xiaomi.accountsdk.request.SimpleRequest;
import com.xiaomi.accountsdk.request.SimpleRequestForAccount;
import com.xiaomi.accountsdk.utils.AccountLog;
import com.xiaomi.passport.uicontroller.IMiPassportUIControllerService;
import com.xiaomi.passport.utils.AccountHelper;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

import javax.net.ssl.SSLException;

public class MiPassportUIControllerService extends Service {
    private static final String LOG_TAG = "MiPassportUIControllerS";

    /**
     * One stub instance is returned by every onBind, so all bound clients share it.
     */
    private IMiPassportUIControllerService.Stub mStub = new IMiPassportUIControllerService.Stub() {

        @Override
        public MiLoginResult loginByPassword(PasswordLoginParams params) {
            // Seeding the builder with userId and serviceId makes every returned result, success
            // or failure, echo the request's identity.
            MiLoginResult.Builder resultBuilder = new MiLoginResult.Builder(params.userId,
                    params.serviceId);
            try {
                AccountInfo accountInfo = AccountHelper.getServiceTokenByPassword(params.userId,
                        params.password, params.captCode, params.captIck, params.serviceId, true);
                // A null AccountInfo with no exception falls through to result code 12 below.
                if (accountInfo != null) {
                    return resultBuilder.setAccountInfo(accountInfo)
                            .setResultCode(0).build();
                }
            } catch (NeedCaptchaException e) {
                AccountLog.e(LOG_TAG, "need Captcha", e);
                // Code 1: the caller must show the captcha at this URL and retry, passing the
                // answer back as captCode and captIck.
                return resultBuilder
                        .setCaptchaUrl(e.getCaptchaUrl())
                        .setResultCode(1).build();
            } catch (NeedVerificationException e) {
                AccountLog.e(LOG_TAG, "need steps2 login", e);
                // Code 2: the meta login data and step-1 token returned here are what loginByStep2
                // needs back in its params.
                return resultBuilder.setMetaLoginData(e.getMetaLoginData())
                        .setStep1Token(e.getStep1Token())
                        .setResultCode(2).build();
            } catch (NeedNotificationException e) {
                AccountLog.e(LOG_TAG, "need notification", e);
                // Code 3: the caller must finish login through this URL, then call
                // onNotificationLoginEnd with the resulting pass token.
                return resultBuilder.setNotificationUrl(e.getNotificationUrl())
                        .setResultCode(3).build();
            } catch (InvalidCredentialException e) {
                AccountLog.e(LOG_TAG, "wrong password", e);
                // Code 4: wrong password; meta login data and captcha URL are passed along in case
                // the server also asks for a captcha.
                return resultBuilder.setMetaLoginData(e.getMetaLoginData())
                        .setCaptchaUrl(e.getCaptchaUrl())
                        .setResultCode(4).build();
            } catch (RuntimeException e) {
                // RuntimeException is caught before Exception, so it never reaches
                // convertExceptionToErrorCode, which throws IllegalStateException for types it
                // does not map.
                letCrashAsync(e);
                AccountLog.e(LOG_TAG, "runtime exception", e);
                return resultBuilder.setResultCode(13).build();
            } catch (Exception e) {
                // For an exception type outside the mapped list, convertExceptionToErrorCode
                // throws IllegalStateException, which escapes this binder method instead of
                // returning a result.
                return resultBuilder.setResultCode(convertExceptionToErrorCode(e)).build();
            }
            return resultBuilder.setResultCode(12).build();
        }

        @Override
        public MiLoginResult onNotificationLoginEnd(NotificationLoginEndParams params) {
            MiLoginResult.Builder resultBuilder = new MiLoginResult.Builder(params.userId,
                    params.serviceId);
            try {
                // Completes the flow begun by code 3: the pass token obtained through the
                // notification URL is exchanged for a service token.
                AccountInfo accountInfo = AccountHelper.getServiceTokenByPassToken(params.userId,
                        params.passToken, params.serviceId);
                if (accountInfo != null) {
                    return resultBuilder.setAccountInfo(accountInfo)
                            .setResultCode(0).build();
                }
            } catch (NeedNotificationException e) {
                AccountLog.e(LOG_TAG, "need notification", e);
                return resultBuilder.setNotificationUrl(e.getNotificationUrl())
                        .setResultCode(3).build();
            } catch (InvalidCredentialException e) {
                return resultBuilder.setMetaLoginData(e.getMetaLoginData())
                        .setCaptchaUrl(e.getCaptchaUrl())
                        .setResultCode(4).build();
            } catch (RuntimeException e) {
                letCrashAsync(e);
                AccountLog.e(LOG_TAG, "runtime exception", e);
                return resultBuilder.setResultCode(13).build();
            } catch (Exception e) {
                return resultBuilder.setResultCode(convertExceptionToErrorCode(e)).build();
            }
            return resultBuilder.setResultCode(12).build();
        }

        @Override
        public MiLoginResult loginByStep2(Step2LoginParams params) {
            MiLoginResult.Builder resultBuilder = new MiLoginResult.Builder(params.userId,
                    params.serviceId);
            try {
                // Uses the meta login data and step-1 token from an earlier code-2 result, plus
                // the user's step-2 code and trust flag.
                AccountInfo accountInfo = AccountHelper.getServiceTokenByStep2(params.userId,
                        params.step2code, params.metaLoginData, params.trust, params.step1Token,
                        params.serviceId);
                if (accountInfo != null) {
                    return resultBuilder.setAccountInfo(accountInfo)
                            .setResultCode(0).build();
                }
            } catch (NeedVerificationException e) {
                // Here a verification demand means the step-2 code was rejected, so code 11 is
                // returned without new meta data.
                AccountLog.e(LOG_TAG, "wrong step2 code", e);
                return resultBuilder
                        .setResultCode(11)
                        .build();
            } catch (RuntimeException e) {
                letCrashAsync(e);
                AccountLog.e(LOG_TAG, "runtime exception", e);
                return resultBuilder.setResultCode(13).build();
            } catch (Exception e) {
                return resultBuilder.setResultCode(convertExceptionToErrorCode(e)).build();
            }
            return resultBuilder.setResultCode(12).build();
        }

        @Override
        public void addOrUpdateAccountManager(AccountInfo accountInfo) {
            // The account is written only after the uid check passes; otherwise the
            // SecurityException below goes to the caller.
            if (checkAddOrUpdateAccountManagerPermission()) {
                AccountHelper.addOrUpdateAccountManager(MiPassportUIControllerService.this,
                        accountInfo);
                return;
            }
            throw new SecurityException("no permission");

        }

        // Only this app itself or the find-device package may change the account.
        private boolean checkAddOrUpdateAccountManagerPermission() {
            // Inside a binder transaction this is the remote caller's uid. For a call made
            // directly within this process, it is this process's own uid.
            int callerUid = Binder.getCallingUid();

            boolean fromSelfProcess = callerUid == getApplicationInfo().uid;
            // getNameForUid gives one name for the uid (a package name or a shared-uid name), so a
            // second check over all packages in the uid follows.
            boolean fromFindDevice = TextUtils.equals(getPackageManager().getNameForUid(callerUid),
                    "com.xiaomi.finddevice");
            boolean fromFindDeviceLibrary = false;
            // A uid can hold several packages; the find-device package counts if it is any of
            // them. A null array leaves this check false.
            String[] packages = getPackageManager().getPackagesForUid(callerUid);
            if (packages != null) {
                fromFindDeviceLibrary = Arrays.asList(packages).contains("com.xiaomi.finddevice");
            }

            return fromSelfProcess || fromFindDevice || fromFindDeviceLibrary;
        }

        @Override
        public NotificationAuthResult onNotificationAuthEnd(String stsUrl) {
            // Stays null if the request fails, returns no content or has no headers; callers must
            // handle a null result.
            NotificationAuthResult result = null;
            try {
                // The token data comes back in response headers, not the body. A missing header
                // gives a null field in the result.
                SimpleRequest.StringContent serviceTokenContent = SimpleRequestForAccount.getAsString(stsUrl,
                        null, null, false);
                if (serviceTokenContent != null) {
                    Map<String, String> info = serviceTokenContent.getHeaders();
                    if (info != null) {
                        result = new NotificationAuthResult.Builder()
                                .setUserId(info.get("userId"))
                                .setServiceToken(info.get("serviceToken"))
                                .setPSecurity_ph(info.get("passportsecurity_ph"))
                                .setPSecurity_slh(info.get("passportsecurity_slh")).build();
                    }
                }
            } catch (RuntimeException e) {
                letCrashAsync(e);
                AccountLog.e(LOG_TAG, "runtime exception", e);
            } catch (IOException e) {
                AccountLog.e(LOG_TAG, "network error", e);
            } catch (AccessDeniedException e) {
                AccountLog.e(LOG_TAG, "access denied", e);
            } catch (AuthenticationFailureException e) {
                AccountLog.e(LOG_TAG, "auth error", e);
            }
            return result;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        XMPassportSettings.ensureApplicationContext(getApplication());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mStub;
    }

    // Rethrows the exception on a separate thread so that it crashes the process.
    private void letCrashAsync(final RuntimeException e) {
        // letCrashAsync returns at once and the calling method goes on to return code 13, while
        // the throw happens concurrently on the new thread.
        new Thread() {

            @Override
            public void run() {
                throw e;
            }

        }.start();
    }

    private int convertExceptionToErrorCode(Exception e) {
        int errorCode;
        // SSLException is a subclass of IOException, so it must be tested first to get code 10
        // rather than 5.
        if (e instanceof SSLException) {
            AccountLog.e(LOG_TAG, "system time or network error", e);
            errorCode = 10;
        } else if (e instanceof IOException) {
            AccountLog.e(LOG_TAG, "network error", e);
            errorCode = 5;
        } else if (e instanceof IllegalDeviceException) {
            AccountLog.e(LOG_TAG, "illegal deviceId", e);
            // Each branch logs before choosing a code, so every mapped failure is logged once here
            // rather than in the callers.
            errorCode = 9;
        } else if (e instanceof InvalidUserNameException) {
            AccountLog.e(LOG_TAG, "invalid user name", e);
            errorCode = 8;
        } else if (e instanceof AccessDeniedException) {
            AccountLog.e(LOG_TAG, "access denied", e);
            errorCode = 7;
        } else if (e instanceof AuthenticationFailureException) {
            AccountLog.e(LOG_TAG, "auth error", e);
            errorCode = 6;
        } else if (e instanceof InvalidResponseException) {
            AccountLog.e(LOG_TAG, "invalid response", e);
            // Invalid responses share code 6 with authentication failures, so callers cannot tell
            // them apart by code.
            errorCode = 6;
        } else {
            AccountLog.e(LOG_TAG, "this exception should not happen", e);
            // Throwing here, rather than returning a code, is what makes unmapped exceptions
            // escape the stub methods that call this.
            throw new IllegalStateException(e.getCause());
        }
        return errorCode;
    }
}
