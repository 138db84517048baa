/*
 * Drives the login screen: onActivityCreated connects the login button, the two text links and the
 * try-first button to onClick, and onResume relabels the login button based on whether
 * BrandUtils.getXiaomiAccount() returns an account. Pressing login with mYinsiCheckBox checked
 * clears any anonymous user and calls login(). login() either starts the account-adding flow,
 * which re-enters login() once an account exists, or runs a background task that connects, loads
 * the profile and avatar id, and opens LoginProfileActivity. The try-first button registers
 * anonymously in the background instead. mIsNewUser must be set through setIsNewUser before any
 * click, since it gates statistics events and is passed to LoginProfileActivity.
 */
package com.xiaomi.facephoto.brand.ui;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.litesuits.android.async.AsyncTask;
import com.litesuits.android.async.SimpleTask;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.app.GalleryAppImpl;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.ui.view.FullScreenAskeeServiceFailedDialog;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.data.PreferenceHelper;
import com.xiaomi.facephoto.util.KetaStatSdkHelper;
import com.xiaomi.facephoto.widget.KetaToast;
import com.xiaomi.passport.accountmanager.MiAccountManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class LoginFragment extends BaseFragment implements View.OnClickListener {

    private CheckBox mYinsiCheckBox;
    private Button mLoginButton;
    private TextView mYonghuxieyiTextView;
    private TextView mYinsiClickableTextView;
    private Button mTryFirstButton;

    private View mRootView;

    private FaceShareManager.UserProfile mProfile;
    /**
     * Holds the latest task built by login(); each call made while an account exists replaces it.
     */
    private SimpleTask<String> mGetPicTask;
    /**
     * Created by the first login task that needs it and reused by later ones.
     */
    private KetaProgressDialog asyncDialog;

    /**
     * Defaults to false and only setIsNewUser changes it; it decides whether first-launch
     * statistics are recorded and what INTENT_KEY_IS_NEW_USER carries.
     */
    private boolean mIsNewUser;
    private BaseFragmentActivity mActivity;

    public void setIsNewUser(boolean isNewUser) {
        mIsNewUser = isNewUser;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout_ attributes on the layout's root view are not
        // applied; the view is kept for the lookups in onActivityCreated.
        mRootView = inflater.inflate(R.layout.fragment_login, null);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host to be a BaseFragmentActivity; its submit() runs every
        // background task started here.
        mActivity = (BaseFragmentActivity) getActivity();

        mLoginButton = (Button) mRootView.findViewById(R.id.bt_login);
        mLoginButton.setOnClickListener(this);

        mYonghuxieyiTextView = (TextView) mRootView.findViewById(R.id.yonghuxieyi);
        mYonghuxieyiTextView.setOnClickListener(this);

        mYinsiClickableTextView = (TextView) mRootView.findViewById(R.id.yinsi_clickable);
        mYinsiClickableTextView.setOnClickListener(this);

        mYinsiCheckBox = (CheckBox) mRootView.findViewById(R.id.checkbox_yinsi);

        mTryFirstButton = (Button) mRootView.findViewById(R.id.bt_try_first_text);
        mTryFirstButton.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Relabelling on each resume picks up an account added while the screen was away, for
        // example after returning from the account-adding flow.
        refreshButtonView();
    }

    /**
     * With an account, builds a two-line label: the open text at 12dp in black with alpha 191
     * (about 75% opaque), a newline, then the welcome text plus the account name at 9dp with alpha
     * 128 (about 50%). Without an account, shows the plain login prompt at size 12 in the same 75%
     * colour.
     */
    private void refreshButtonView() {
        if (BrandUtils.getXiaomiAccount() != null) {
            String openBtn = getString(R.string.click_open_app);
            String splitString = "\n";
            String welcomeUsername = getString(R.string.welcome_name) + BrandUtils.getXiaomiAccount().name;

            SpannableString openSpannableString = new SpannableString(openBtn + splitString + welcomeUsername);
            openSpannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, openBtn.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            openSpannableString.setSpan(new ForegroundColorSpan(Color.argb(191, 0, 0, 0)), 0, openBtn.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The second pair of spans starts past the newline: with openBtn of 4 chars and
            // welcomeUsername of 10, they cover indices 5 to 15 and leave the newline at index 4
            // unstyled.
            openSpannableString.setSpan(new AbsoluteSizeSpan(9, true), openBtn.length()+splitString.length(), openBtn.length()+splitString.length()+welcomeUsername.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            openSpannableString.setSpan(new ForegroundColorSpan(Color.argb(128, 0, 0, 0)), openBtn.length()+splitString.length(), openBtn.length()+splitString.length()+welcomeUsername.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            mLoginButton.setText(openSpannableString);
        } else {
            mLoginButton.setText(R.string.click_to_login_xiaomi_account);
            mLoginButton.setTextSize(12);
            mLoginButton.setTextColor(Color.argb(191, 0, 0, 0));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mLoginButton) {
            if (mYinsiCheckBox.isChecked()) {
                if (mIsNewUser) {
                    KetaStatSdkHelper.recordLoginPagePressButtonLogin();
                }

                // Runs before login(), so any anonymous user stored by the try-first path is
                // removed even if the login later fails or is cancelled.
                PreferenceHelper.AnonymousUserHelper.clearAnonymousUser(getActivity());
                login();
            } else {
                // Login is blocked until mYinsiCheckBox is checked; the only result is a toast.
                KetaToast.makeText(getActivity(), "请先同意隐私条款").show();
            }
        } else if (v == mYonghuxieyiTextView) {
            BrandUtils.openYonghuxieyiInBrowser(getActivity());
        } else if (v == mYinsiClickableTextView) {
            BrandUtils.openYinsiInBrowser(getActivity());
        } else if (v == mTryFirstButton) {
            if (mIsNewUser) {
                KetaStatSdkHelper.recordLoginPagePressButtonTry();
            }

            mActivity.submit(new AsyncTask() {

                @Override
                protected Object doInBackground(Object[] params) {
                    return FaceShareManager.anonymousRegist(mActivity);
                }

                @Override
                protected void onPostExecute(Object result) {
                    // Only a Boolean true counts as success; false, null or any other result shows
                    // the failure toast.
                    if (result instanceof Boolean && (Boolean) result) {
                        BrandUtils.startActivity(getActivity(), UserGuideWaitingActivity.class);
                    } else {
                        KetaToast.makeText(getActivity(), R.string.user_regist_anonymouse_failed).show();
                    }
                }

            });
        }
    }

    /**
     * There are three outcomes: offline shows a retry dialog, an existing account runs the
     * connect-and-profile task, and no account starts the account-adding flow, whose callback
     * calls login() again.
     */
    private void login() {
    	if (BrandUtils.isOnline(mActivity) == false) {
        	final FullScreenAskeeServiceFailedDialog dialog = new FullScreenAskeeServiceFailedDialog(mActivity,
        			2,
        			getString(R.string.please_check_your_network));
        	dialog.setOnRetryClick(new FullScreenAskeeServiceFailedDialog.OnRetryClickHandler() {
        		@Override
        		public void retry() {
        			dialog.dismiss();
        			// Retry re-enters login() from the top, so the online check runs again and may
        			// show a new dialog.
        			login();
        		}
        	});
    		dialog.show();
    		return;
    	}

        if (BrandUtils.getXiaomiAccount() != null) {
            mGetPicTask = new SimpleTask<String>() {

                @Override
                protected void onPreExecute() {
                    if (asyncDialog == null) {
                        asyncDialog = KetaProgressDialog.create(mActivity, R.string.logging_in);
                    }
                    // Dismissing first avoids showing a dialog left over from an earlier task
                    // twice; it is then shown only while the fragment is added.
                    asyncDialog.dismiss();
                    if (isAdded() && !asyncDialog.isShowing()) {
                        asyncDialog.show();
                    }
                }

                @Override
                protected String doInBackground() {

                    // doInBackground returns a marker string: "ConnectFailed" when connect returns
                    // null, "NotAuthorize" when accountAuthorize says so, the avatar id as text,
                    // or null when there is no positive avatar id.
                    JSONObject connRet = FaceShareManager.connect(mActivity);
                    if (connRet == null) {
                        return "ConnectFailed";
                    }
                    String flag = connRet.optString("accountAuthorize");
                    if (!TextUtils.isEmpty(flag) && flag.equals("NotAuthorize")) {
                        return "NotAuthorize";
                    }

                    // 延迟 4s 注册 push
                    GalleryAppImpl.runOnMainThreadPostDelay(new Runnable() {

                        @Override
                        public void run() {
                            BrandUtils.registerPush(GalleryAppImpl.sGetAndroidContext());
                        }

                    }, 4*1000);

                    // Push registration is posted to the main thread 4000 ms later, and only after
                    // connect succeeded and was authorized. The profile is read here on the
                    // background thread and kept in mProfile for onPostExecute.
                    mProfile = FaceShareManager.getProfile(mActivity);

                    long avatarId = 0;
                    // A profileAvatarId of 0 or less means no avatar. For example, 12345 becomes
                    // the list ["12345"] for the thumbnail request, and "12345" is returned.
                    if (mProfile != null && mProfile.meta.profileAvatarId > 0) {
                        avatarId = mProfile.meta.profileAvatarId;

                        List<String> imageIds = new ArrayList<String>();
                        imageIds.add(String.valueOf(avatarId));

                        // The return value is discarded; the call is made only when an avatar
                        // exists.
                        FaceShareManager.getCircleThumbnailLinks(mActivity, 0, imageIds, false);

                        return String.valueOf(avatarId);
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(String faceToken) {

                    asyncDialog.dismiss();

                    // Only the two marker strings stop here; an avatar id and null both count as
                    // success.
                    if (faceToken != null && faceToken.equals("NotAuthorize")) {
                        KetaToast.makeText(mActivity, "请点击通知栏上的同意帐号授权才能使用！").show();
                    } else if (faceToken != null && faceToken.equals("ConnectFailed")) {
                        KetaToast.makeText(mActivity, R.string.net_not_avaliable).show();
                    } else {
                        // imgId is null when no avatar exists, and profile_user_name falls back to
                        // an empty string when getProfile returned null.
                        BrandUtils.startActivity(mActivity, LoginProfileActivity.class,
                                new BasicNameValuePair("imgId", faceToken),
                                new BasicNameValuePair("profile_user_name", (mProfile != null) ? mProfile.meta.userName : ""),
                                new BasicNameValuePair("INTENT_KEY_IS_NEW_USER", String.valueOf(mIsNewUser))
                                );

                        if (mIsNewUser) {
                            KetaStatSdkHelper.recordEvent("FIRST_LAUNCH", "LOGIN_SUCCESS");
                        }
                        // Finishing the host closes the login screen once LoginProfileActivity has
                        // been started.
                        mActivity.finish();
                    }

                }
            };
            mActivity.submit(mGetPicTask);
        } else {
            // Without an account, setUseSystem is called on the manager before addXiaomiAccount is
            // invoked with "micgallery" as its first argument and this activity as host.
            MiAccountManager.get(GalleryAppImpl.sGetAndroidContext()).setUseSystem();
            MiAccountManager.get(GalleryAppImpl.sGetAndroidContext()).addXiaomiAccount("micgallery", null, null, mActivity, new AccountManagerCallback<Bundle>() {

                @Override
                public void run(AccountManagerFuture<Bundle> future) {
                    try {
                        Bundle result = future.getResult();
                        boolean suc = result.getBoolean("booleanResult");
                        if (suc) {
                            refreshButtonView();

                            // login() is re-entered only when an account now exists, so a flow
                            // that reports success without one does not loop back into
                            // addXiaomiAccount.
                            if (BrandUtils.getXiaomiAccount() != null) {
                                login();
                            }
                        } else {
                            Log.d("LoginFragment", "getBoolean(MiAccountManager.KEY_BOOLEAN_RESULT) return false");
                        }

                    } catch (Exception e) {
                    	// Any exception from getResult, including a cancelled flow, is logged and
                    	// the screen stays as it is.
                    	Log.e("LoginFragment", "Catch Exception", e);
                    }
                }
            }, null);
        }
    }
}
