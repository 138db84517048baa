package com.xiaomi.passport.ui;

import android.accounts.Account;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.accountsdk.account.data.MetaLoginData;
import com.xiaomi.passport.accountmanager.MiAccountManager;

/**
 * Stand-in for the passport SDK's QuickLoginFragment: asks the signed-in account's password again
 * (service id from the "service_id" argument). It has a password stage, with a captcha field once a
 * captcha URL is set, and a verification-code stage once a step-1 token is set; the button hands
 * the input to loginByPassword or loginByStep2. Leaving while the activity finishes reports a
 * cancel through handleResponseIfNeeded(null). The views are built in code.
 */
public abstract class QuickLoginFragment extends BaseFragment {
    public interface OnQuickLoginInterface {
        void setDialogSize();

        boolean needIncompleteNotification();
    }

    protected View mForgetPwdView;
    protected EditText mPasswordView;
    protected EditText mVCodeView;
    protected String mCaptchaUrl;
    protected String mTitle;
    protected String mStep1Token;
    protected String mServiceId;
    protected MetaLoginData mMetaLoginDataStep2;
    private String mUserId;
    private EditText mCaptchaView;
    private TextView mTitleView;
    private OnQuickLoginInterface mOnQuickLoginInterface;

    public void setOnQuickLoginInterface(OnQuickLoginInterface onQuickLoginInterface) {
        mOnQuickLoginInterface = onQuickLoginInterface;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Account account = MiAccountManager.get(getActivity()).getXiaomiAccount();
        mUserId = account == null ? null : account.name;
        mServiceId = getArguments() == null ? null : getArguments().getString("service_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        mTitleView = new TextView(getActivity());
        root.addView(mTitleView);
        mPasswordView = new EditText(getActivity());
        mPasswordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        root.addView(mPasswordView);
        mCaptchaView = new EditText(getActivity());
        root.addView(mCaptchaView);
        mVCodeView = new EditText(getActivity());
        mVCodeView.setInputType(InputType.TYPE_CLASS_NUMBER);
        root.addView(mVCodeView);
        TextView forgetPwd = new TextView(getActivity());
        forgetPwd.setText("Forgot password?");
        forgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetBackPasswordExecutor.execute(getActivity());
            }
        });
        mForgetPwdView = forgetPwd;
        root.addView(mForgetPwdView);
        Button login = new Button(getActivity());
        login.setText(android.R.string.ok);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mStep1Token != null) {
                    loginByStep2(mUserId, mVCodeView.getText().toString(), false, mServiceId);
                } else {
                    loginByPassword(mUserId, mPasswordView.getText().toString(),
                            mCaptchaView.getText().toString(), null, mServiceId);
                }
            }
        });
        root.addView(login);
        switchStage();
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mOnQuickLoginInterface != null) {
            mOnQuickLoginInterface.setDialogSize();
        }
    }

    /** Shows the fields of the current stage. */
    protected void switchStage() {
        if (mTitleView == null) {
            return;
        }
        mTitleView.setText(mTitle);
        boolean step2 = mStep1Token != null;
        mPasswordView.setVisibility(step2 ? View.GONE : View.VISIBLE);
        mCaptchaView.setVisibility(!step2 && !TextUtils.isEmpty(mCaptchaUrl) ? View.VISIBLE : View.GONE);
        mVCodeView.setVisibility(step2 ? View.VISIBLE : View.GONE);
    }

    protected void applyCaptchaUrl(String captchaUrl) {
        mCaptchaUrl = captchaUrl;
        switchStage();
    }

    @Override
    public void onDestroy() {
        if (getActivity() != null && getActivity().isFinishing()) {
            handleResponseIfNeeded(null);
        }
        super.onDestroy();
    }

    /** Reports the result to the caller; null means cancelled. */
    protected abstract void handleResponseIfNeeded(Bundle result);

    protected abstract void loginByPassword(String userId, String password, String captcha, String ick,
            String serviceId);

    protected abstract void loginByStep2(String userId, String vCode, boolean trustDevice, String serviceId);
}
