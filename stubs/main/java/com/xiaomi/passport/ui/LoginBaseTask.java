package com.xiaomi.passport.ui;

import android.app.Activity;
import android.os.AsyncTask;

import com.xiaomi.accountsdk.account.data.AccountInfo;
import com.xiaomi.accountsdk.account.exception.IllegalDeviceException;
import com.xiaomi.accountsdk.account.exception.InvalidCredentialException;
import com.xiaomi.accountsdk.account.exception.InvalidUserNameException;
import com.xiaomi.accountsdk.account.exception.NeedCaptchaException;
import com.xiaomi.accountsdk.account.exception.NeedNotificationException;
import com.xiaomi.accountsdk.account.exception.NeedVerificationException;
import com.xiaomi.accountsdk.request.AccessDeniedException;
import com.xiaomi.accountsdk.request.AuthenticationFailureException;
import com.xiaomi.accountsdk.request.InvalidResponseException;
import com.xiaomi.passport.data.LoginResult;

import java.io.IOException;

import javax.net.ssl.SSLException;

/**
 * Stand-in for the passport SDK's LoginBaseTask: runs a login in the background and turns its
 * outcome into a LoginResult (error codes as listed there), delivered unless the activity is
 * finishing by then.
 */
public abstract class LoginBaseTask extends AsyncTask<Void, Void, LoginResult> {
    private final Activity mActivity;
    protected final String mUserId;
    protected final String mServiceId;

    protected LoginBaseTask(Activity activity, String userId, String serviceId) {
        mActivity = activity;
        mUserId = userId;
        mServiceId = serviceId;
    }

    protected abstract AccountInfo getAccountInfo() throws IOException, NeedCaptchaException,
            InvalidUserNameException, InvalidResponseException, AccessDeniedException,
            AuthenticationFailureException, InvalidCredentialException, NeedVerificationException,
            NeedNotificationException, IllegalDeviceException;

    protected abstract void processLoginBaseResult(LoginResult loginResult);

    @Override
    protected LoginResult doInBackground(Void... voids) {
        try {
            return new LoginResult(getAccountInfo(), 0, null, null, null, null);
        } catch (SSLException e) {
            return error(10);
        } catch (IOException e) {
            return error(2);
        } catch (AuthenticationFailureException e) {
            return error(1);
        } catch (InvalidCredentialException e) {
            return e.getCaptchaUrl() != null ? new LoginResult(null, 5, e.getCaptchaUrl(), null, null, null)
                    : error(1);
        } catch (InvalidResponseException e) {
            return error(3);
        } catch (AccessDeniedException e) {
            return error(4);
        } catch (NeedCaptchaException e) {
            return new LoginResult(null, 5, e.getCaptchaUrl(), null, null, null);
        } catch (NeedVerificationException e) {
            return new LoginResult(null, 6, null, e.getStep1Token(), e.getMetaLoginData(), null);
        } catch (InvalidUserNameException e) {
            return error(7);
        } catch (NeedNotificationException e) {
            return new LoginResult(null, 8, null, null, null, e.getNotificationUrl());
        } catch (IllegalDeviceException e) {
            return error(9);
        }
    }

    private static LoginResult error(int code) {
        return new LoginResult(null, code, null, null, null, null);
    }

    @Override
    protected void onPostExecute(LoginResult loginResult) {
        if (mActivity != null && mActivity.isFinishing()) {
            return;
        }
        processLoginBaseResult(loginResult);
    }
}
