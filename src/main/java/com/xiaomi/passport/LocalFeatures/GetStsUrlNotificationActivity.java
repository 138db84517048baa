/*
 * Shows the notification web page, and when login ends there, exchanges the pass token for an STS
 * url and returns it as the activity result. makeNotificationIntent builds the signed launch
 * intent carrying the page url and service id, and onLoginEnd reads the service id back. Success
 * sets RESULT_OK with "sts_url"; a login without account info, or a request to log in again, sets
 * RESULT_CANCELED. A null login result leaves the activity open with no result set. The running
 * task is cancelled when the activity is destroyed.
 */
package com.xiaomi.passport.LocalFeatures;

import android.content.Context;
import android.content.Intent;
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
import com.xiaomi.accountsdk.utils.ActivityExportSafetyGuardian;
import com.xiaomi.passport.data.LoginResult;
import com.xiaomi.passport.ui.LoginBaseTask;
import com.xiaomi.passport.ui.NotificationActivity;
import com.xiaomi.passport.uicontroller.NotificationWebView;
import com.xiaomi.passport.utils.AccountHelper;
import com.xiaomi.passport.utils.XiaomiPassportExecutor;

import java.io.IOException;

/**
 * Notification controller for local feature api.
 *
 * Different from {@link com.xiaomi.passport.ui.NotificationActivity},
 *
 * This activity, on login end, logs in by pass token and puts the STS url
 * into the result before closing itself.
 */
public class GetStsUrlNotificationActivity extends NotificationActivity {

    /**
     * At most one pass-token task exists at a time; onDestroy cancels it.
     */
    private LoginBaseTask mLoginTask;

    public static Intent makeNotificationIntent(Context context, String notificationUrl, String sid) {
        Intent intent = new Intent(context, GetStsUrlNotificationActivity.class);
        NotificationWebView.ExternalParams externalParams =
                new NotificationWebView.ExternalParams(notificationUrl, true);
        // Stores the page url in the form NotificationWebView reads back from the intent.
        NotificationWebView.putExtraForNotificationWebView(intent, externalParams);

        // put extra for LocalFeatures
        intent.putExtra("service_id", sid);

        // sign the intent
        ActivityExportSafetyGuardian.getInstance().sign(context, intent);
        return intent;
    }

    @Override
    protected void onLoginEnd(String userId, String passToken) {
        // The service id comes from the extra written in makeNotificationIntent.
        loginByPassToken(userId, passToken, getIntent().getStringExtra("service_id"));
    }

    @Override
    protected void onNeedRelogin() {
        // Reported as a cancel, which GetStsUrlFragment ignores because it only acts on RESULT_OK.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops a pending login so it does not outlive the activity, and drops the reference.
        if (mLoginTask != null) {
            mLoginTask.cancel(true);
            mLoginTask = null;
        }
        super.onDestroy();
    }

    protected void loginByPassToken(String userId, String passtoken, String serviceId){
        // A second login end while a task is still running is ignored.
        if (mLoginTask == null || mLoginTask.getStatus() == AsyncTask.Status.FINISHED) {
            mLoginTask = new PassTokenLoginTask(userId, passtoken, serviceId);
            mLoginTask.executeOnExecutor(XiaomiPassportExecutor.getSingleton());
        }

    }

    public void processLoginResult(LoginResult loginResult){
        // A null result sets no result and does not finish, so the page stays open.
        if (loginResult != null) {
            AccountInfo accountInfo = loginResult.getAccountInfo();

            if (accountInfo != null) {
                Intent intent = new Intent();
                // The key "sts_url" is what GetStsUrlFragment.onActivityResult reads.
                intent.putExtra("sts_url", accountInfo.getAutoLoginUrl());
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // Any failure becomes a plain cancel; the error detail is not passed back.
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }
    /**
     * Logs in with the pass token from the web page and sends its LoginResult to
     * processLoginResult.
     */
    private class PassTokenLoginTask extends LoginBaseTask {
        private final String mPassToken;

        public PassTokenLoginTask(String userId, String passToken, String serviceId){
            // Bound to the enclosing activity, not to a fragment.
            super(GetStsUrlNotificationActivity.this, userId, serviceId);
            mPassToken = passToken;
        }

        @Override
        protected AccountInfo getAccountInfo() throws IOException, NeedCaptchaException,
                InvalidUserNameException, InvalidResponseException,
                AccessDeniedException, AuthenticationFailureException, InvalidCredentialException,
                NeedVerificationException, NeedNotificationException, IllegalDeviceException{
            return AccountHelper.getStsUrlByPassToken(mUserId, mPassToken, mServiceId);
        }

        @Override
        protected void processLoginBaseResult(LoginResult loginResult){
            processLoginResult(loginResult);
        }
    }
}
