/*
 * Shows a login form for an existing account tied to a phone number, with that account's ID, name
 * and avatar taken from the fragment arguments. It asks for a password, plus a captcha while one
 * is shown. Login reuses the base class's fields and startLogin with the stored user ID. The
 * forgot-password link sets web cookies from the user ID and ticket token and opens a
 * notification-auth screen. A good result from that screen, with all four auth fields present,
 * opens the password-reset registration flow. Back asks for confirmation before returning to the
 * login activity.
 */
package com.xiaomi.passport.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.accountsdk.account.XMPassport;
import com.xiaomi.accountsdk.account.data.NotificationAuthResult;
import com.xiaomi.passport.R;
import com.xiaomi.passport.utils.AuthenticatorUtil;
import com.xiaomi.passport.utils.SysHelper;

public class RegisteredNotRecycledPhoneLoginFragment extends LoginBaseFragment{
    /**
     * These four strings are filled from the arguments in onCreate and stay null when the
     * arguments or a key are missing.
     */
    private String mUserId;
    private String mUserName;
    private String mPhoneNum;
    private String mTicketToken;
    /**
     * whether the phone registration is uplink
     */
    private boolean mIsUpLinkReg;

    /**
     * Starts false and is applied through updateShowPasswordState in onCreateView, so each newly
     * built view starts from this state.
     */
    private boolean mShowPassword = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getArguments();
        if (extras != null) {
            // Overwrites the base-class service ID, so startLogin and the forgot-password intent
            // both use the caller's service.
            mServiceId = extras.getString("extra_service_id");
            mUserId = extras.getString("extra_user_id");
            mUserName = extras.getString("extra_username");
            mPhoneNum = extras.getString("extra_phone");
            mTicketToken = extras.getString("extra_ticket_token");
            mIsUpLinkReg = extras.getBoolean("extra_is_uplink_reg");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mOnSetupGuide chooses between two layouts, and both must define every ID looked up
        // below, or the listener and style calls fail on null views.
        View parent = inflater.inflate(mOnSetupGuide ?
                R.layout.passport_miui_provision_registered_not_recycle_phone_login
                : R.layout.passport_registered_not_recycle_phone_login, container, false);
        mLoginButton = (Button)parent.findViewById(R.id.btn_login);
        mLoginButton.setOnClickListener(this);
        mForgotPasswordView = (TextView) parent.findViewById(R.id.forgot_pwd);
        mForgotPasswordView.setOnClickListener(this);
        mAccountPwdView = (PassportGroupEditText)parent.findViewById(R.id.et_account_password);
        mAccountPwdView.setStyle(PassportGroupEditText.Style.SingleItem);
        mShowPwdImageView = (ImageView)parent.findViewById(R.id.show_password_img);
        mShowPwdImageView.setOnClickListener(this);
        updateShowPasswordState(mShowPassword);
        mCaptchaCodeView = (PassportGroupEditText) parent.findViewById(R.id.et_captcha_code);
        mCaptchaCodeView.setStyle(PassportGroupEditText.Style.SingleItem);
        mCaptchaIckView = (ImageView) parent.findViewById(R.id.et_captcha_image);
        mCaptchaLayoutView = parent.findViewById(R.id.et_captcha_area);
        TextView userIdView = (TextView)parent.findViewById(R.id.user_id);
        // The ID and name fill format arguments, so a missing argument shows up as the text null.
        userIdView.setText(getString(R.string.passport_registered_phone_user_ID, mUserId));
        TextView userNameView = (TextView)parent.findViewById(R.id.user_name);
        userNameView.setText(getString(R.string.passport_registered_phone_user_name, mUserName));
        ImageView avatarView = (ImageView)parent.findViewById(R.id.avatar);
        avatarView.setImageBitmap(SysHelper.getAvatarBitmap(getActivity(), mUserId));

        return parent;
    }

    @Override
    protected void checkLoginParamsAndStartLogin() {
        String password = mAccountPwdView.getText().toString();
        // The captcha is read only while its field is visible, and otherwise null is passed to
        // startLogin.
        String captchaCode = null;
        if (mCaptchaCodeView.getVisibility() == View.VISIBLE) {
            captchaCode = mCaptchaCodeView.getText().toString();
        }

        // An empty password is reported first. The captcha check tests the layout's visibility,
        // not the field's. For example, with password "abc", a visible layout and an empty
        // captcha, only the captcha error is set and no login starts.
        if (TextUtils.isEmpty(password)) {
            mAccountPwdView.setError(getString(R.string.passport_error_empty_pwd));
        } else if (mCaptchaLayoutView.getVisibility() == View.VISIBLE && TextUtils.isEmpty(captchaCode)) {
            mCaptchaCodeView.setError(getString(R.string.passport_error_empty_captcha_code));
        } else {
            // start task
            startLogin(mUserId, password, captchaCode, mIck, mServiceId);
        }

    }

    /*Forget Password Function*/
    @Override
    public void onClick(View v) {
        if (v == mForgotPasswordView) {
            // Records the click, tagged with whether the registration was uplink, before leaving
            // for the reset flow.
            statPhoneRegisterCountEvent("click_forgot_password_btn", mIsUpLinkReg);
            onForgotPassword();
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void statClickLoginBtnCount() {
        statLoginCountEvent("login_by_registered_not_recycled_phone");
        statAddAccountCountEvent("login_by_registered_not_recycled_phone");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 256 is the request code from onForgotPassword, and any other code or a result other than
        // RESULT_OK gets only the base-class handling above.
        if (requestCode == 256
                && resultCode == Activity.RESULT_OK) {
            NotificationAuthResult authResult = data.getParcelableExtra("notification_auth_end");
            if (authResult != null) {
                String userId = authResult.userId;
                String serviceToken = authResult.serviceToken;
                String postHint = authResult.pSecurity_ph;
                String slh = authResult.pSecurity_slh;
                // If any of the user ID, service token or two security values is empty, the result
                // is dropped and no reset screen opens.
                if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(serviceToken) && !TextUtils.isEmpty(postHint) && !TextUtils.isEmpty(slh)) {
                    // The reset extras are built on this fragment's own arguments. The intent is
                    // limited to this app's package and started with request code 16, which this
                    // class does not handle itself.
                    Bundle bundle = InputRegisterPasswordFragment.getResetPasswordExtras(userId, serviceToken, postHint, slh, getArguments());
                    Intent intent = new Intent("com.xiaomi.account.action.XIAOMI_ACCOUNT_REG");
                    intent.putExtras(bundle);
                    intent.setPackage(getActivity().getPackageName());
                    startActivityForResult(intent, 16);
                }
            }
        }
    }

    @Override
    protected void statLoginSuccessCount() {
        statLoginCountEvent("login_success_by_registered_not_recycled_phone");
        statAddAccountCountEvent("login_success_by_registered_not_recycled_phone");
    }

    /**
     * Launch the Forget Password Page
     */
    private void onForgotPassword() {
        // createInstance must run before getInstance at the sync below. Clearing every cookie
        // first means only the two cookies set here are stored for the account base URL.
        CookieSyncManager.createInstance(getActivity());
        CookieManager cookieMgr = CookieManager.getInstance();
        cookieMgr.removeAllCookie();
        cookieMgr.setCookie(XMPassport.URLs.URL_ACCOUNT_BASE, getCookie("userId", mUserId));
        cookieMgr.setCookie(XMPassport.URLs.URL_ACCOUNT_BASE, getCookie("ticketToken", mTicketToken));          /*used for forget Pwd authentication*/
        CookieSyncManager.getInstance().sync();

        // Adds the phone number to the reset-password page address and passes the service ID and
        // mOnSetupGuide through.
        Intent identifyIntent = AuthenticatorUtil.getNotificationIntent(getActivity(), "https://account.passport.example/pass/auth/resetPassword?user=" + mPhoneNum, mServiceId, false, null, mOnSetupGuide);

        // This 256 must match the check in onActivityResult.
        startActivityForResult(identifyIntent, 256);
    }
    /**
     * get cookie string for http header, dir: account.passport.example
     * @param key: cookie's key
     * @param value: cookiee's value
     * @return a cookie string, or null if key or value is null
     */
    private String getCookie(String key,String value){
        // For example, key "userId" with value "42" gives "userId=42" followed by the fixed domain
        // and "path=/" attributes.
        if (key != null && value != null) {
            return key + "=" + value + "; domain = " + "account.passport.example" + "; path=/";
        } else {
            return null;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returning true uses up the back press at once, and the activity is replaced only after
        // the user confirms the dialog.
        SysHelper.showRestartRegisterDialog(getActivity(), getString(R.string.passport_restart_register_prompt),
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The new login intent is built from the host's current intent, and finishing the
                // host afterward takes it off the back stack.
                Intent intent = SysHelper.buildPreviousActivityIntent(getActivity(), getActivity().getIntent(),
                        "com.xiaomi.account.action.XIAOMI_ACCOUNT_LOGIN");
                startActivity(intent);
                getActivity().finish();
            }

        });
        return true;
    }
}
