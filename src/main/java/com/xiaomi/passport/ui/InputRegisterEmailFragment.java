/*
 * Runs the email sign-up screen. It checks the typed email and password on the device, then starts
 * a background RegisterRelatedTask that asks the server whether the email is free and, if so,
 * registers it. The task is built with separate callbacks for success, captcha demand and an
 * already-used email. Captcha state lives in the CaptchaDialogController created in
 * onActivityCreated, and tryCaptcha loops back into onEmailRegister, which reads the code from
 * that controller. An already-used email opens a dialog offering login, password recovery or
 * cancel.
 */
package com.xiaomi.passport.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.xiaomi.accountsdk.account.XMPassport;
import com.xiaomi.accountsdk.account.exception.NeedCaptchaException;
import com.xiaomi.accountsdk.request.InvalidResponseException;
import com.xiaomi.accountsdk.utils.AccountLog;
import com.xiaomi.passport.R;
import com.xiaomi.passport.data.RegAccountInfo;
import com.xiaomi.passport.data.SetupData;
import com.xiaomi.passport.task.RegisterRelatedTask;
import com.xiaomi.passport.utils.AccountHelper;
import com.xiaomi.passport.utils.PassportStatHelper;
import com.xiaomi.passport.utils.SysHelper;
import com.xiaomi.passport.utils.XiaomiPassportExecutor;
import com.xiaomi.passport.widget.AlertDialog;

import java.io.IOException;

/**
 * show register by mail view
 */
public class InputRegisterEmailFragment extends BaseFragment implements View.OnClickListener, CaptchaDialogController.CaptchaInterface {
    private static final String TAG = "InputRegisterEmailFragm";

    private PassportGroupEditText mEmailView;
    private PassportGroupEditText mPasswordView;
    private Button mConfirmBtn;
    /**
     * At most one registration task is tracked; any earlier one is cancelled when a new attempt
     * starts and when the fragment is destroyed.
     */
    private RegisterRelatedTask mRegByEmailTask;
    private ImageView mShowPwdImageView;
    /**
     * Toggled by the eye icon and reset to false each time the view is created.
     */
    private boolean mShowPassword;
    private CaptchaDialogController mCaptchaDialogController;
    /**
     * Event keys passed to the stat helpers; the failure-reason keys are reported once per
     * attempt, from the finally block or the need-captcha callback.
     */
    private static final String STAT_EMAIL_REGISTER_SUCCESS_BUT_UNACTIVATED = "email_reg_success_but_unactivated";
    private static final String STAT_EMAIL_REGISTER_FAIL_REASON_SERVER_ERROR = "server_error";
    private static final String STAT_EMAIL_REGISTER_FAIL_REASON_NETWORK_ERROR = "network_error";
    private static final String STAT_EMAIL_REGISTER_FAIL_REASON_CAPTCHA_ERROR = "captcha_error";
    private static final String STAT_EMAIL_REGISTER_FAIL_REASON_NEED_CAPTCHA = "email_reg_need_captcha";
    private static final String STAT_EMAIL_REGISTER_FAIL_REASON_EMAIL_REGISTERED = "email_registered";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onEmailRegister and the captcha callbacks all read this field, so it must be set before
        // the confirm button is handled.
        mCaptchaDialogController = new CaptchaDialogController(getActivity(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mOnSetupGuide chooses the setup-guide layout over the standard one; both must contain
        // every view id looked up below.
        View view = inflater.inflate(mOnSetupGuide ? R.layout.passport_miui_provision_input_reg_email : R.layout.passport_input_reg_email, container, false);

        mEmailView = (PassportGroupEditText) view.findViewById(R.id.email);
        // The email and password fields are styled as the first and last items of one visual
        // group.
        mEmailView.setStyle(PassportGroupEditText.Style.FirstItem);
        mEmailView.requestFocus();
        mConfirmBtn = (Button) view.findViewById(R.id.btn_password_confirm);
        mPasswordView = (PassportGroupEditText) view.findViewById(R.id.et_account_password);
        mPasswordView.setStyle(PassportGroupEditText.Style.LastItem);
        mShowPwdImageView = (ImageView) view.findViewById(R.id.show_password_img);
        mShowPwdImageView.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);

        // Sets the flag first, then applies it to both the password field and the icon, so the two
        // stay in step.
        mShowPassword = false;
        updateShowPasswordState();

        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == mShowPwdImageView) {
            mShowPassword = !mShowPassword;
            updateShowPasswordState();
        } else if (v == mConfirmBtn) {
            // The click is counted before validation, so attempts that fail the local checks are
            // counted too.
            statEmailRegisterCountEvent("click_email_reg_btn");
            onEmailRegister();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Puts focus and the soft keyboard on the email field while it is empty, otherwise on the
        // password field.
        if (TextUtils.isEmpty(mEmailView.getText())) {
            SysHelper.displaySoftInputIfNeed(getActivity(), mEmailView, true);
            mEmailView.requestFocus();
        } else {
            SysHelper.displaySoftInputIfNeed(getActivity(), mPasswordView, true);
            mPasswordView.requestFocus();
        }
    }

    @Override
    public void onDestroy() {
        if (null != mRegByEmailTask) {
            mRegByEmailTask.cancel(true);
            mRegByEmailTask = null;
        }
        super.onDestroy();
    }

    /**
     * Posts setError through runOnUiThread so it can be called from any thread; it needs the
     * fragment to still have an activity.
     */
    private void setErrorMsgOnUi(final EditText editText, String errorMsg) {
        final String errorMessage = errorMsg;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                editText.setError(errorMessage);
            }
        });
    }

    private void updateShowPasswordState() {
        SysHelper.updateShowPasswordState(mPasswordView, mShowPwdImageView, mShowPassword, getResources());
    }

    /**
     * Rules are checked in order and only the first failure shows an error. For example, an empty
     * email shows the empty-email error and the password is not looked at. Returns true only when
     * the email matches Patterns.EMAIL_ADDRESS and the password is non-empty and passes
     * SysHelper.checkPasswordPattern.
     */
    private boolean checkEmailPassword(String email, String password) {
        if (TextUtils.isEmpty(email)) {
            setErrorMsgOnUi(mEmailView, getString(R.string.passport_error_empty_email));
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            setErrorMsgOnUi(mEmailView, getString(R.string.passport_error_email));
        } else if (TextUtils.isEmpty(password)) {
            setErrorMsgOnUi(mPasswordView, getString(R.string.passport_error_empty_pwd));
        } else {
            if (SysHelper.checkPasswordPattern(password)) {
                return true;
            } else {
                setErrorMsgOnUi(mPasswordView, getString(R.string.passport_error_illegal_pwd));
            }
        }
        return false;
    }

    @Override
    public void onCaptchaFinished() {
        mCaptchaDialogController.dismiss();
    }

    @Override
    public void onCaptchaRequired() {
        mCaptchaDialogController.triggerNewCaptchaTask();
    }

    /**
     * Reads both fields fresh on every call, so a retry after a captcha uses the current text.
     */
    public void onEmailRegister() {
        String email = mEmailView.getText().toString();
        String password = mPasswordView.getText().toString();
        if (checkEmailPassword(email, password))
            asyncRegByEmail(email, password, mCaptchaDialogController);
    }

    @Override
    public void tryCaptcha(String captchaCode, String captchaIck) {
        onEmailRegister();
    }

    private void asyncRegByEmail(final String email, final String password, CaptchaDialogController captchaDialogController) {

        // The old task is cancelled here, but the field is only replaced in the else branch.
        if (null != mRegByEmailTask) {
            mRegByEmailTask.cancel(true);
        }
        // When the controller demands a fresh captcha, no request is sent; a new captcha is
        // fetched and a later tryCaptcha call starts the attempt again.
        if (captchaDialogController.shouldForceNewCaptcha()) {
            captchaDialogController.triggerNewCaptchaTask();
        } else {
            // Captured as finals so the background runnable uses the captcha values from when the
            // attempt began.
            final String captchaIck = captchaDialogController.getIck();
            final String captchaCode = captchaDialogController.getCaptchaCode();

            mRegByEmailTask = new RegisterRelatedTask.Builder(getActivity())
                    .setRegSuccessRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // On success the fragment's arguments are passed to the
                            // unactivated-account screen, limited to this app's package, and then
                            // the captcha dialog and the hosting activity are closed.
                            statEmailRegisterCountEvent(STAT_EMAIL_REGISTER_SUCCESS_BUT_UNACTIVATED);
                            Intent intent = new Intent();
                            intent.setAction("com.xiaomi.account.action.XIAOMI_ACCOUNT_UNACTIVATED");
                            intent.putExtras(getArguments());
                            intent.setPackage(getActivity().getPackageName());
                            startActivity(intent);
                            onCaptchaFinished();
                            getActivity().finish();
                        }
                    })
                    .setRegRelatedRunnable(new RegisterRelatedTask.RegisterRelatedRunnable() {
                        @Override
                        public int run() {
                            // Status codes handed back to the task: 0 registered, 10 email already
                            // used, 1 network failure, 2 invalid server response, 7 captcha
                            // needed.
                            int regStatus;
                            String statValue = null;
                            try {
                                // Availability is checked before registering, so a used email
                                // returns 10 without calling regByEmail.
                                if (!XMPassport.checkEmailAvailability(email)) {
                                    // status for an email that is already registered
                                    regStatus = 10;
                                } else {
                                    String userId = AccountHelper.regByEmail(email, password, captchaCode, captchaIck);
                                    // Saves the new user id, password, the "reg_email" source tag
                                    // and the email in SetupData before returning 0.
                                    SetupData.setRegAccount(new RegAccountInfo(userId, password, "reg_email", email));
                                    regStatus = 0;
                                }
                            } catch (IOException e) {
                                statValue = STAT_EMAIL_REGISTER_FAIL_REASON_NETWORK_ERROR;
                                AccountLog.e(TAG, "RegByEmailTask error", e);
                                regStatus = 1;
                            } catch (InvalidResponseException e) {
                                AccountLog.e(TAG, "RegByEmailTask error", e);
                                regStatus = 2;
                                statValue = STAT_EMAIL_REGISTER_FAIL_REASON_SERVER_ERROR;
                            } catch (NeedCaptchaException e) {
                                AccountLog.e(TAG, "RegByEmailTask error", e);
                                regStatus = 7;
                                statValue = STAT_EMAIL_REGISTER_FAIL_REASON_CAPTCHA_ERROR;
                            } finally {
                                if (null != statValue) {
                                    PassportStatHelper.statEmailRegFailureReasonCountEvent(statValue);
                                }
                            }
                            return regStatus;
                        }
                    })
                    .setNeedCaptchaRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // Reports the need-captcha reason, then fetches a new captcha through
                            // onCaptchaRequired.
                            PassportStatHelper.statEmailRegFailureReasonCountEvent(STAT_EMAIL_REGISTER_FAIL_REASON_NEED_CAPTCHA);
                            onCaptchaRequired();
                        }
                    })
                    .setEmailRegisteredBeforeRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // Closes any captcha dialog before showing the used-email dialog so
                            // the two do not stack.
                            onCaptchaFinished();
                            statEmailRegisterCountEvent(STAT_EMAIL_REGISTER_FAIL_REASON_EMAIL_REGISTERED);
                            showRegisteredEmailDialog();
                        }
                    })
                    .build();
            // Runs on the shared executor from XiaomiPassportExecutor.getSingleton().
            mRegByEmailTask.executeOnExecutor(XiaomiPassportExecutor.getSingleton());
        }
    }

    private boolean findPasswordOnPc() {
        // False when there are no arguments or the "extra_find_pwd_on_pc" flag is absent.
        return getArguments() != null && getArguments().getBoolean("extra_find_pwd_on_pc", false);
    }

    private void showRegisteredEmailDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // The custom view holds three actions; alertDialog is final so the cancel listener can
        // dismiss it.
        View customView = LayoutInflater.from(getActivity()).inflate(R.layout.passport_reg_failed_used_email_dialog, null);
        final AlertDialog alertDialog = builder.setTitle(R.string.passport_reg_failed)
                .setMessage(R.string.passport_error_dup_email)
                .setView(customView)
                .create();

        customView.findViewById(R.id.passport_login_instead_reg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens login in this app's package with the hosting activity's intent extras,
                // using request code 256.
                Intent i = new Intent("com.xiaomi.account.action.XIAOMI_ACCOUNT_LOGIN");
                i.setPackage(getActivity().getPackageName());
                i.putExtras(getActivity().getIntent());
                getActivity().startActivityForResult(i, 256);
            }
        });
        customView.findViewById(R.id.passport_get_back_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The PC flag from the arguments chooses between the web-recovery dialog and
                // GetBackPasswordExecutor.
                if (findPasswordOnPc()) {
                    showFindPasswordOnWebDialog();
                } else {
                    GetBackPasswordExecutor.execute(getActivity());
                }
            }
        });
        customView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    private void showFindPasswordOnWebDialog() {
        SimpleDialogFragment.AlertDialogFragmentBuilder builder = new SimpleDialogFragment.AlertDialogFragmentBuilder(1);
        final SimpleDialogFragment dialogFragment = builder.setTitle(getActivity().getString(R.string.passport_forget_password))
                .setMessage(getActivity().getString(R.string.passport_find_password_on_web_msg))
                .create();
        // The re-register button gets no listener.
        dialogFragment.setNegativeButton(R.string.passport_re_register, null);

        dialogFragment.setPositiveButton(R.string.passport_skip_register, new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Skipping registration ends the flow through finishOnResult with RESULT_OK.
                finishOnResult(Activity.RESULT_OK);
            }
        });

        dialogFragment.show(getActivity().getFragmentManager(), "FindPassword");
    }

}
