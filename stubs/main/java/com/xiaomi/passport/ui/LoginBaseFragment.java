package com.xiaomi.passport.ui;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.xiaomi.passport.utils.AccountHelper;
import com.xiaomi.passport.utils.PassportStatHelper;
import com.xiaomi.passport.utils.SysHelper;
import com.xiaomi.passport.utils.XiaomiPassportExecutor;

import java.io.IOException;

/**
 * Stand-in for the passport SDK's password login screen base. The subclass inflates the views and
 * checks the input; the login button and the show-password toggle are handled here. A successful
 * login adds the account and ends the activity with RESULT_OK; a captcha request shows the captcha
 * area, and other errors are shown on the password field.
 */
public abstract class LoginBaseFragment extends BaseFragment implements View.OnClickListener {
    protected String mServiceId;
    protected String mIck;
    protected Button mLoginButton;
    protected TextView mForgotPasswordView;
    protected PassportGroupEditText mAccountPwdView;
    protected PassportGroupEditText mCaptchaCodeView;
    protected ImageView mShowPwdImageView;
    protected ImageView mCaptchaIckView;
    protected View mCaptchaLayoutView;
    private boolean mShowPassword;
    private LoginBaseTask mLoginTask;

    protected abstract void checkLoginParamsAndStartLogin();

    protected void updateShowPasswordState(boolean show) {
        mShowPassword = show;
        SysHelper.updateShowPasswordState(mAccountPwdView, mShowPwdImageView, show, getResources());
    }

    @Override
    public void onClick(View v) {
        if (v == mLoginButton) {
            statClickLoginBtnCount();
            checkLoginParamsAndStartLogin();
        } else if (v == mShowPwdImageView) {
            updateShowPasswordState(!mShowPassword);
        }
    }

    protected void startLogin(String userId, final String password, final String captchaCode, final String ick,
            String serviceId) {
        if (mLoginTask != null && mLoginTask.getStatus() != LoginBaseTask.Status.FINISHED) {
            return;
        }
        mLoginTask = new LoginBaseTask(getActivity(), userId, serviceId) {
            @Override
            protected AccountInfo getAccountInfo() throws IOException, NeedCaptchaException,
                    InvalidUserNameException, InvalidResponseException, AccessDeniedException,
                    AuthenticationFailureException, InvalidCredentialException, NeedVerificationException,
                    NeedNotificationException, IllegalDeviceException {
                return AccountHelper.getServiceTokenByPassword(mUserId, password, captchaCode, ick, mServiceId,
                        false);
            }

            @Override
            protected void processLoginBaseResult(LoginResult result) {
                onLoginResult(result);
            }
        };
        mLoginTask.executeOnExecutor(XiaomiPassportExecutor.getSingleton());
    }

    private void onLoginResult(LoginResult result) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (result.getAccountInfo() != null) {
            AccountHelper.addOrUpdateAccountManager(activity, result.getAccountInfo());
            statLoginSuccessCount();
            finishOnResult(Activity.RESULT_OK);
        } else if (result.getError() == 5) {
            mCaptchaLayoutView.setVisibility(View.VISIBLE);
        } else {
            mAccountPwdView.setError("login failed (" + result.getError() + ")");
        }
    }

    protected void statPhoneRegisterCountEvent(String key, boolean isUpLinkReg) {
        PassportStatHelper.statPhoneRegisterCountEvent(key, isUpLinkReg, mOnSetupGuide, callerPackage());
    }

    protected void statLoginCountEvent(String key) {
        PassportStatHelper.statLoginCountEvent(key, mOnSetupGuide, callerPackage());
    }

    protected void statAddAccountCountEvent(String key) {
        PassportStatHelper.statAddAccountCountEvent(key, mOnSetupGuide, callerPackage());
    }

    protected void statClickLoginBtnCount() {
    }

    protected void statLoginSuccessCount() {
    }
}
