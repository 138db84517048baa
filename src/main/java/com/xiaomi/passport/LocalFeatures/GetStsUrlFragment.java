/*
 * Runs the password and two-step logins of the quick-login screen and reports the resulting STS
 * url, or an error code, to a parcelled callback taken from the fragment arguments. onViewCreated
 * reads the callback, a prefilled password and an optional notification url. Each login request
 * starts one task on the passport executor, and that task hands its result to processLoginResult.
 * processLoginResult either reports the auto-login url and finishes, reports an error and
 * finishes, asks for a captcha, moves to the verification-code stage, or opens the notification
 * activity with request code 2. A successful result from that activity is reported through the
 * same callback.
 */
package com.xiaomi.passport.LocalFeatures;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.xiaomi.passport.R;
import com.xiaomi.passport.data.LoginResult;
import com.xiaomi.passport.ui.LoginBaseTask;
import com.xiaomi.passport.ui.QuickLoginFragment;
import com.xiaomi.passport.utils.AccountHelper;
import com.xiaomi.passport.utils.XiaomiPassportExecutor;

import java.io.IOException;

/**
 * Get STS Url
 */
public class GetStsUrlFragment extends QuickLoginFragment {

    /**
     * Holds at most one login task; a new one replaces it only after it has finished.
     */
    private LoginBaseTask mLoginTask;
    /**
     * Stays null if the arguments lack it, and is cleared by handleResponseIfNeeded, so after that
     * only the activity is finished and nothing more is reported.
     */
    private LocalFeaturesManagerResponse mLocalFeaturesManagerResponse;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle data = getArguments();
        // With no arguments the screen keeps its base setup: no callback, no prefilled password,
        // no notification step and no stage switch.
        if (data == null) {
            Log.w(getClass().getSimpleName(), "fragment arguments should not be null");
            return;
        }
        mLocalFeaturesManagerResponse = data.getParcelable("local_feature_response");
        String password = data.getString("password");
        String notificationUrl = data.getString("notification_url");

        mForgetPwdView.setVisibility(View.GONE);
        mPasswordView.setText(password);
        // Puts the cursor after the prefilled text, for example at 3 for "abc"; a null or empty
        // password gives 0.
        mPasswordView.setSelection(TextUtils.isEmpty(password) ? 0 : password.length());
        // mCaptchaUrl and mTitle are inherited state; a pending captcha changes the title to the
        // captcha hint.
        if(!TextUtils.isEmpty(mCaptchaUrl)) {
            mTitle = getString(R.string.passport_input_captcha_hint);
        }
        // A notification url means the caller needs the notification step, so it is launched
        // before the stage is switched.
        if (!TextUtils.isEmpty(notificationUrl)) {
            startNotificationActivityForResult(notificationUrl);
        }
        switchStage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Code 2 matches startNotificationActivityForResult; only RESULT_OK is reported, while
            // a cancel reaches only the base class.
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle result = new Bundle();
                    result.putString("sts_url",
                            data.getStringExtra("sts_url"));
                    result.putBoolean("booleanResult", true);
                    // The notification activity has already fetched the url, so it is passed on as
                    // is; unlike processLoginResult, this path does not finish the activity here.
                    handleResponseIfNeeded(result);
                }
                break;
            default:
                break;
        }
        // The base class still receives every result, including code 2.
        super.onActivityResult(requestCode,resultCode, data);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void loginByPassword(String userId, String password, String captcha, String ick, String serviceId){
        // A request made while the previous task is pending or running is dropped, not queued.
        if (mLoginTask == null || mLoginTask.getStatus() == AsyncTask.Status.FINISHED) {
            mLoginTask = new PasswordLoginTask(userId, password, captcha, ick, serviceId);
            mLoginTask.executeOnExecutor(XiaomiPassportExecutor.getSingleton());
        }

    }

    @Override
    protected void loginByStep2(String userId, String vCode, boolean trustDevice, String serviceId){
        // Same single-task guard as loginByPassword.
        if (mLoginTask == null || mLoginTask.getStatus() == AsyncTask.Status.FINISHED) {
            mLoginTask = new Step2LoginTask(userId, vCode, trustDevice, serviceId);
            mLoginTask.executeOnExecutor(XiaomiPassportExecutor.getSingleton());
        }
    }

    /**
     * Password-stage login whose AccountInfo carries the STS url as its auto-login url.
     */
    private class PasswordLoginTask extends LoginBaseTask {
        private final String password;
        private final String captchaCode;
        private final String ick;

        private PasswordLoginTask(String userName, String password, String captchaCode, String ick, String serviceId) {
            // Binds the task to the activity the fragment is attached to when the task is created.
            super(getActivity(), userName, serviceId);
            this.password = password;
            this.captchaCode = captchaCode;
            this.ick = ick;
        }

        @Override
        protected AccountInfo getAccountInfo() throws IOException, NeedCaptchaException,
                InvalidUserNameException, InvalidResponseException,
                AccessDeniedException, AuthenticationFailureException, InvalidCredentialException,
                NeedVerificationException, NeedNotificationException, IllegalDeviceException {
            // mUserId and mServiceId are the LoginBaseTask fields filled by the super constructor.
            return AccountHelper.getStsUrlByPassword(mUserId, password, mServiceId, captchaCode, ick);
        }

        @Override
        protected void processLoginBaseResult(LoginResult loginResult){
            processLoginResult(loginResult);
        }
    }

    /**
     * Verification-code stage; it relies on mMetaLoginDataStep2 and mStep1Token, which case 6 of
     * processLoginResult stores after a password attempt.
     */
    private class Step2LoginTask extends LoginBaseTask {
        private final String vcode;
        private final boolean trust;

        private Step2LoginTask(String userName, String vcode, boolean trust, String serviceId) {
            super(getActivity(), userName, serviceId);
            this.vcode = vcode;
            this.trust = trust;
        }
        @Override
        protected AccountInfo getAccountInfo() throws IOException, NeedCaptchaException,
                InvalidUserNameException, InvalidResponseException,
                AccessDeniedException, AuthenticationFailureException, InvalidCredentialException,
                NeedVerificationException, NeedNotificationException, IllegalDeviceException {
            return AccountHelper.getStsUrlByStep2(mUserId, vcode, mMetaLoginDataStep2 , trust , mStep1Token, mServiceId);
        }
        @Override
        protected void processLoginBaseResult(LoginResult loginResult){
            processLoginResult(loginResult);
        }


    }

    private void processLoginResult(LoginResult loginResult){
        if(loginResult == null){
            // A missing result is reported with code 5.
            finishOnError(5, "loginResult is null");
            return;
        }
        AccountInfo accountInfo = loginResult.getAccountInfo();

        // Account info wins over any error code and counts as success.
        if (accountInfo != null) {
            Bundle result = new Bundle();
            result.putString("sts_url", accountInfo.getAutoLoginUrl());
            result.putBoolean("booleanResult", true);
            handleResponseIfNeeded(result);
            // Finishes after the callback has been invoked and cleared.
            getActivity().finish();
            return;
        }

        // Most error codes are passed on unchanged, but 4 (access denied) is reported as 5. Cases
        // 5, 6 and 8 keep the screen open for more input, and unknown codes do nothing.
        switch (loginResult.getError()) {
            case 1:
                finishOnError(1,getString(R.string.passport_bad_authentication));
                break;
            case 2:
                finishOnError(2,getString(R.string.passport_error_network));
                break;
            case 3:
                finishOnError(3,getString(R.string.passport_error_server));
                break;
            case 4:
                finishOnError(5,getString(R.string.passport_access_denied));
                break;
            case 5:
                // Shows the captcha and waits for another password attempt.
                applyCaptchaUrl(loginResult.getCaptchaUrl());
                break;
            case 6:
                // Without a step-1 token the code is treated as a wrong verification code, and the
                // stage stays as it is.
                if(loginResult.getStep1Token()== null){
                    mVCodeView.setError(getString(R.string.passport_wrong_vcode));
                    break;
                }
                // Saves the state Step2LoginTask sends, then moves the UI to the verification-code
                // stage.
                mStep1Token = loginResult.getStep1Token();
                mMetaLoginDataStep2 = loginResult.getMetaLoginDataStep2();
                switchStage();
                break;
            case 7:
                finishOnError(7,getString(R.string.passport_error_user_name));
                break;
            case 8:
                String notificationUrl = loginResult.getNotificationUrl();
                // The outcome returns through onActivityResult with request code 2.
                startNotificationActivityForResult(notificationUrl);
                break;
            case 9:
                finishOnError(9,getString(R.string.passport_error_device_id));
                break;
            case 10:
                finishOnError(10,getString(R.string.passport_error_ssl_hand_shake));
                break;
            default:
                break;
        }
    }

    protected void startNotificationActivityForResult(String notificationUrl){
        Intent intent = GetStsUrlNotificationActivity.makeNotificationIntent(getActivity(), notificationUrl, mServiceId);
        // Request code 2 must stay in step with the case in onActivityResult.
        startActivityForResult(intent, 2);
    }

    /**
     * Reports only while the callback is still held, but always finishes the activity.
     */
    private void finishOnError(int errorCode,String msg){
        if (mLocalFeaturesManagerResponse != null) {
            mLocalFeaturesManagerResponse.onError(errorCode,msg);
        }
        getActivity().finish();
    }

    @Override
    protected void handleResponseIfNeeded(Bundle result) {
        // A null result counts as a cancel and is reported as code 4 before the callback is
        // cleared below.
        if (result == null){
            finishOnError(4,"cancelled");
        } else if (mLocalFeaturesManagerResponse != null) {
            mLocalFeaturesManagerResponse.onResult(result);
        }
        // Cleared after any result or cancel, so later reports through this fragment are skipped.
        mLocalFeaturesManagerResponse = null;
    }
}
