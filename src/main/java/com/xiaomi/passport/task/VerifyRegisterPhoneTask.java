/*
 * Checks on a background thread whether a phone number, with its ticket and hashed SIM id, is
 * already tied to an account, then routes the user to the matching next screen. doInBackground
 * calls AccountHelper.checkRegisterPhone and keeps the returned RegisterUserInfo in a field. It
 * turns each failure exception into a numeric result and a stat key. onPostExecute reads that
 * field, so the success path relies on doInBackground having stored it before returning 0. The
 * task is built only through the nested Builder, because the constructor is private.
 */
package com.xiaomi.passport.task;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.accountsdk.account.data.RegisterUserInfo;
import com.xiaomi.accountsdk.account.exception.IllegalDeviceException;
import com.xiaomi.accountsdk.account.exception.InvalidPhoneOrTicketException;
import com.xiaomi.accountsdk.account.exception.UserRestrictedException;
import com.xiaomi.accountsdk.request.AccessDeniedException;
import com.xiaomi.accountsdk.request.AuthenticationFailureException;
import com.xiaomi.accountsdk.request.InvalidResponseException;
import com.xiaomi.passport.R;
import com.xiaomi.passport.ui.AccountRecycleFragment;
import com.xiaomi.passport.ui.InputRegisterPasswordFragment;
import com.xiaomi.passport.ui.SimpleDialogFragment;
import com.xiaomi.passport.utils.AccountHelper;
import com.xiaomi.passport.utils.PassportStatHelper;
import com.xiaomi.passport.utils.SysHelper;

import java.io.IOException;

/**
 * Result codes returned by doInBackground drive onPostExecute: 0 dispatches on the phone's
 * registration status, 101 shows the restricted dialog, and any other code goes to the parent
 * task.
 */
public class VerifyRegisterPhoneTask extends RegisterRelatedTask {
    private static final String TAG = "VerifyRegisterPhoneTask";
    
    /**
     * Called with the user info once the phone has been verified.
     */
    public interface onVerifySuccessRunnable {
    	/**
    	 * Receives the RegisterUserInfo stored by doInBackground, so ticket token, user id and
    	 * user name are available to the callback.
    	 */
    	void run(RegisterUserInfo regUserInfo);
    }
    
    private final String mRegPhoneNum;
    private final String mTicket;
    private final String mHashedSimId;
    private final boolean mIsUpLinkReg;
    private final boolean mOnSetupGuide;
    private String mCallerPackageName;
    /**
     * When one of these callbacks is null, onPostExecute falls back to the matching default
     * navigation method of this class.
     */
    private final onVerifySuccessRunnable mNotRegisteredPhoneRunnable;
    private final onVerifySuccessRunnable mRegisteredNotRecycledPhoneRunnable;
    private final onVerifySuccessRunnable mPossiblyRecycledPhoneRunnable;
    /**
     * Attached as the positive button of the restricted-registration dialog, which is the only way
     * out because that dialog is not cancelable.
     */
    private final DialogInterface.OnClickListener mOnChangePhoneRegClickListener;
    
    /**
     * Null until checkRegisterPhone returns. It is written on the background thread and read in
     * onPostExecute and the navigation methods.
     */
    private RegisterUserInfo mRegUserInfo = null;
    
    public static class Builder {
        private final Activity mActivity;
        private final boolean mIsUpLinkReg;
        private final boolean mOnSetupGuide;
        private final String mPackageName;
        private String mRegPhoneNum;
        private String mTicket;
        private String mHashedSimId;
        private onVerifySuccessRunnable mNotRegisteredPhoneRunnable;
        private onVerifySuccessRunnable mRegisteredNotRecycledPhoneRunnable;
        private onVerifySuccessRunnable mPossiblyRecycledPhoneRunnable;
        private DialogInterface.OnClickListener mOnChangePhoneRegClickListener;
        
        /**
         * Link direction, setup-guide flag and caller package are fixed here because every stat
         * event sends them. The remaining values are optional setters that stay null if never
         * called.
         */
        public Builder(Activity activity, boolean isUpLinkReg, boolean onSetupGuide, String packageName) {
            mActivity = activity;
            mIsUpLinkReg = isUpLinkReg;
            mOnSetupGuide = onSetupGuide;
            mPackageName = packageName;
        }
        
        public Builder setRegPhoneNum(String phoneNum) {
            mRegPhoneNum = phoneNum;
            return this;
        }
        
        public Builder setPhoneTicket(String ticket) {
            mTicket = ticket;
            return this;
        }
        
        public Builder setHashedSimId(String hashedSimId) {
            mHashedSimId = hashedSimId;
            return this;
        }
        
        public Builder setNotRegisteredPhoneRunnable(onVerifySuccessRunnable notRegisteredPhoneRunnable) {
        	mNotRegisteredPhoneRunnable = notRegisteredPhoneRunnable;
        	return this;
        }

		public Builder setPossiblyRecycledPhoneRunnable(onVerifySuccessRunnable possiblyRecycledPhoneRunnable) {
			this.mPossiblyRecycledPhoneRunnable = possiblyRecycledPhoneRunnable;
			return this;
		}
		
		/**
		 * additional options when restricted to register
		 */
		public Builder setOnClickChangePhoneListenerIfPhoneRestricted(DialogInterface.OnClickListener onChangePhoneRegClickListener) {
            mOnChangePhoneRegClickListener = onChangePhoneRegClickListener;
            return this;
		}
        
        public VerifyRegisterPhoneTask build() {
            return new VerifyRegisterPhoneTask(this);
        }
    }

    private VerifyRegisterPhoneTask(Builder builder) {
		// The parent task receives only the activity; it uses the activity to handle the error
		// codes passed up from onPostExecute.
		super(new RegisterRelatedTask.Builder(builder.mActivity));
		mRegPhoneNum = builder.mRegPhoneNum;
		mTicket = builder.mTicket;
		mHashedSimId = builder.mHashedSimId;
		mIsUpLinkReg = builder.mIsUpLinkReg;
		mOnSetupGuide = builder.mOnSetupGuide;
		mCallerPackageName = builder.mPackageName;
        mNotRegisteredPhoneRunnable = builder.mNotRegisteredPhoneRunnable;
        mRegisteredNotRecycledPhoneRunnable = builder.mRegisteredNotRecycledPhoneRunnable;
        mPossiblyRecycledPhoneRunnable = builder.mPossiblyRecycledPhoneRunnable;
        mOnChangePhoneRegClickListener = builder.mOnChangePhoneRegClickListener;
	}

    @Override
    protected void onPostExecute(Integer result) {
    	// A null result is handed to the parent unchanged, and no dispatch happens because
    	// mRegUserInfo may never have been set.
    	if (result == null) {
    		super.onPostExecute(null);
    		return;
    	}
    	
    	switch (result.intValue()) {
    	case 0:
    	    // The parent is given null first, as for any non-error outcome, and only then does
    	    // this task pick the next screen.
    	    super.onPostExecute(null);
    	    // dispatch by the registration status of the phone
            switch (mRegUserInfo.getStatus()) {
            // Each branch records its stat event first, then runs the caller's callback or the
            // default screen. Status 2 defaults to the login activity.
            case 2:
                PassportStatHelper.statPhoneRegisterCountEvent(
                        "registered_not_recycled_phone",
                        mIsUpLinkReg, mOnSetupGuide, mCallerPackageName);
                if (mRegisteredNotRecycledPhoneRunnable != null) {
                	mRegisteredNotRecycledPhoneRunnable.run(mRegUserInfo);
                } else {
                	onRegisteredNotRecycledPhone();
                }
                break;
            case 1:
                PassportStatHelper.statPhoneRegisterCountEvent(
                        "registered_possibly_recycled_phone",
                        mIsUpLinkReg, mOnSetupGuide, mCallerPackageName);
                if (mPossiblyRecycledPhoneRunnable != null) {
                	mPossiblyRecycledPhoneRunnable.run(mRegUserInfo);
                } else {
                	onPossiblyRecycledPhone();
                }
                break;
            case 0:
                PassportStatHelper.statPhoneRegisterCountEvent(
                        "not_registered_phone",
                        mIsUpLinkReg, mOnSetupGuide, mCallerPackageName);
                // The not-registered branch records a second event that names the password page by
                // link direction. For example, with mIsUpLinkReg true it records
                // upLink_visit_password_page.
                PassportStatHelper.statPhoneRegisterCountEvent(mIsUpLinkReg ?
                                "upLink_visit_password_page" :
                                "downLink_visit_password_page",
                        mIsUpLinkReg, mOnSetupGuide, mCallerPackageName);
                if (mNotRegisteredPhoneRunnable != null) {
                	mNotRegisteredPhoneRunnable.run(mRegUserInfo);
                } else {
                	onNotRegisterPhone();
                }
                break;
            // An unknown status is only logged, so the user stays on the current screen with no
            // navigation.
            default:
                Log.e(TAG, "unexpected status: " + mRegUserInfo.getStatus());
                break;
            }
    		break;
		// Matches the 101 that doInBackground returns for UserRestrictedException.
		case 101:
            super.onPostExecute(null);
            // callback for registration restricted
            PassportStatHelper.statPhoneRegisterCountEvent(
                    "reg_restricted_phone",
                    mIsUpLinkReg, mOnSetupGuide, mCallerPackageName);
            this.showRestrictedRegDialog();
			break;
		default:
			// error results are handled by the parent task
    		super.onPostExecute(result);
			break;
		}
    }
    
    private void showRestrictedRegDialog() {
        // Dialog id 1 with setCancelable(false), so back or outside taps cannot dismiss it.
        SimpleDialogFragment restrictedDialog = new SimpleDialogFragment.AlertDialogFragmentBuilder(1)
                .setTitle(mActivity.getString(R.string.passport_reg_failed))
                .setMessage(mActivity.getString(R.string.passport_register_restricted))
                .setCancelable(false)
                .create();
        restrictedDialog.setPositiveButton(R.string.passport_change_phone_number, mOnChangePhoneRegClickListener);
        restrictedDialog.show(mActivity.getFragmentManager(), "Register restricted");
    }
    
    private void onNotRegisterPhone() {
    	// Passes the ticket token from the check result, together with the launching activity's
    	// extras, so the password screen keeps the caller's original options.
    	SysHelper.replaceToFragment(mActivity, InputRegisterPasswordFragment.getSetPasswordFragment(mRegPhoneNum,
    			mRegUserInfo.getTicketToken(), mIsUpLinkReg, mActivity.getIntent().getExtras()), true);
    }
    
    private void onRegisteredNotRecycledPhone() {
		// The intent is limited to this app's package with setPackage. It copies every extra of
		// the current intent first, so the putExtra calls after it override any same-named keys.
		Intent loginIntent = new Intent("com.xiaomi.account.action.XIAOMI_ACCOUNT_LOGIN");
        loginIntent.setPackage(mActivity.getPackageName());
        loginIntent.putExtras(mActivity.getIntent());
        loginIntent.putExtra("extra_user_id", mRegUserInfo.getUserId());
        loginIntent.putExtra("extra_username", mRegUserInfo.getUserName());
        loginIntent.putExtra("extra_ticket_token", mRegUserInfo.getTicketToken());
        loginIntent.putExtra("extra_phone", mRegPhoneNum);
        loginIntent.putExtra("registered_but_not_recycled_phone", true);
        loginIntent.putExtra("extra_is_uplink_reg", mIsUpLinkReg);
        // The outcome comes back through the activity's onActivityResult with request code 256.
        mActivity.startActivityForResult(loginIntent, 256);
	}
    
	private void onPossiblyRecycledPhone() {
		// The recycle screen gets the account identity and ticket token from the check, plus the
		// phone, link direction and the launching activity's extras.
		Bundle arguments = AccountRecycleFragment.getAccountRecycleExtras(mRegUserInfo.getUserId(),
                mRegUserInfo.getUserName(), mRegUserInfo.getTicketToken(), 
                mRegPhoneNum, mIsUpLinkReg, mActivity.getIntent().getExtras());
        AccountRecycleFragment accountRecycleFragment = new AccountRecycleFragment();
        accountRecycleFragment.setArguments(arguments);
        SysHelper.replaceToFragment(mActivity, accountRecycleFragment, true);
	}
	
	/**
	 * Protected so a subclass can change how success is recorded. The event name follows link
	 * direction, for example down_verify_phone_success when mIsUpLinkReg is false.
	 */
	protected void statSucceedToVerifyPhone() {
        PassportStatHelper.statPhoneRegisterCountEvent(mIsUpLinkReg ? "up_verify_phone_success" :
                        "down_verify_phone_success",
                mIsUpLinkReg, mOnSetupGuide, mCallerPackageName);
	}
	
	/**
	 * Checks the registration status of the phone with its ticket.
	 * @return 0 on success, otherwise an error result code
	 */
	@Override
	protected Integer doInBackground(Void... voids) {
        // key stays null on success, which skips the failure stat at the end. result stays 0
        // unless a catch block sets it.
        String key = null;
        int result = 0;
		try {
			// Any listed exception from here skips the avatar download and the success stat, and
			// goes straight to its catch block.
			mRegUserInfo = AccountHelper.checkRegisterPhone(mRegPhoneNum, mTicket, mHashedSimId);
			// An IOException from the avatar download is only logged, since the phone check
			// already succeeded.
			if (mRegUserInfo.getAvartarAddress() != null) {
				try {
					AccountHelper.downloadAvatarImage(mActivity, mRegUserInfo.getUserId(),
							mRegUserInfo.getAvartarAddress());
				} catch (IOException e) {
					Log.e(TAG, "failed to download avatar", e);
				}
			}
			// Reached only when the check finishes without throwing.
			statSucceedToVerifyPhone();
		} catch (IOException e) {
			Log.e(TAG, "VerifyCodeTask", e);
			key = "network_error";
			result = 1;
		} catch (AccessDeniedException e) {
			Log.e(TAG, "VerifyCodeTask", e);
			key = "access_denied";
			result = 11;
		} catch (AuthenticationFailureException e) {
			Log.e(TAG, "VerifyCodeTask", e);
			key = "authentication_failure";
			result = 11;
		} catch (InvalidResponseException e) {
			Log.e(TAG, "VerifyCodeTask", e);
			key = "server_error";
			result = 2;
		} catch (InvalidPhoneOrTicketException e) {
			Log.e(TAG, "VerifyCodeTask", e);
			// The same exception is split by whether a ticket was supplied. A null or empty
			// mTicket gives invalid_phone and 6. A non-empty ticket gives invalid_verify_code and
			// 5.
			if (TextUtils.isEmpty(mTicket)) {
				key = "invalid_phone";
				result = 6;
			} else {
				key = "invalid_verify_code";
				result = 5;
			}
		} catch (IllegalDeviceException e) {
			Log.e(TAG, "VerifyCodeTask", e);
			key = "illegal_device_id";
			result = 4;
		} catch (UserRestrictedException e) {
			Log.e(TAG, "VerifyCodeTask", e);
			key = "restricted";
			result = 101;
		}
		// Only failures recorded by a catch block are counted here; successes are counted earlier
		// by statSucceedToVerifyPhone.
		if (key != null) {
			PassportStatHelper.statVerifyPhoneFailureReasonCountEvent(key);
		}
		return result;
	}
}
