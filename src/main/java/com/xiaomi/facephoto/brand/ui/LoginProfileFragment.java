/*
 * Drives one onboarding screen that either confirms a returning identity or collects a display
 * name, then routes the user on. It reads every input from the host activity's intent extras,
 * including an image id, a new-user flag, an anonymous-copy result, a liveness file path and a
 * profile name. It then sets which layouts, avatar source and buttons are shown. The "not me" and
 * "it is me" buttons and the main button each lead to other screens, and the main button's work
 * runs on a background task submitted to the host activity. Whether profileName is empty decides
 * the main button's path: update the name, or look up an existing face thumbnail.
 * gotoBubbleAndCompute is the shared exit that clears the anonymous user and opens the main and
 * bubble screens.
 */
package com.xiaomi.facephoto.brand.ui;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.litesuits.android.async.AsyncTask;
import com.litesuits.android.async.Log;
import com.litesuits.android.async.SimpleTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.app.GalleryAppImpl;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.RequestResult;
import com.xiaomi.facephoto.brand.ui.view.CircularImageView;
import com.xiaomi.facephoto.brand.ui.view.FullScreenAskeeServiceFailedDialog;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.data.PreferenceHelper;
import com.xiaomi.facephoto.local.FileObserverService;
import com.xiaomi.facephoto.util.DialogHelper;
import com.xiaomi.facephoto.util.KetaImageLoader;
import com.xiaomi.facephoto.util.KetaStatSdkHelper;
import com.xiaomi.facephoto.widget.KetaToast;

import java.io.File;

public class LoginProfileFragment extends BaseFragment {
    private View mRootView;
    private Button mFirstButton;
    private CircularImageView mAvatar;
    private EditText mProfileEditText;
    private View mChangeAvatar;
    private Button mBtnNotme;
    private Button mBtnItisMe;
    private TextView mProfileName;
    private View mWelcomeBack;
    private TextView mTxvWelcome;
    private LinearLayout mLytNotMe;
    private LinearLayout mLoginLayout;
    private LinearLayout mLytCopySuccess;
    /**
     * Profile name taken from the intent; empty or null means the user must type a name, and
     * handleClick branches on it.
     */
    private String profileName;
    private String mImgId;
    /**
     * Compared only against two literal result strings; any other value, including null, keeps the
     * default login layout.
     */
    private String mAnonymousCopyResult;
    private String mLivenessDetectionFilePath;
    private View mAvatarLayout;
    private TextView mSetAvatarAndNameTv;
    /**
     * Parsed with Boolean.valueOf from a string extra, so only "true" (any case) gives true; a
     * missing extra gives false.
     */
    private boolean mIsNewUser;
    /**
     * Assigned only when the extra is non-empty, so it stays false when the extra is absent.
     */
    private boolean mIsCalculating;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so no container layout params are applied; the root is kept
        // because views are looked up later in onActivityCreated.
        mRootView = inflater.inflate(2130968760, null);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Extras and views are read here, which relies on onCreateView having already set
        // mRootView.
        mImgId = getActivity().getIntent().getStringExtra("imgId");
        mIsNewUser = Boolean.valueOf(getActivity().getIntent().getStringExtra("INTENT_KEY_IS_NEW_USER"));
        String isCalculating = getActivity().getIntent().getStringExtra("extra_is_calculating");
        if (!TextUtils.isEmpty(isCalculating)) {
            mIsCalculating = Boolean.valueOf(isCalculating);
        }
        mAnonymousCopyResult = getActivity().getIntent().getStringExtra("anonymous_copy_result");
        mLivenessDetectionFilePath = getActivity().getIntent().getStringExtra("extra_liveness_detection_path");
        mFirstButton = (Button) mRootView.findViewById(R.id.btn_next);
        mAvatar = (CircularImageView) mRootView.findViewById(R.id.img_profile_portrait);
        mAvatarLayout = mRootView.findViewById(R.id.lyt_profile_portrait);
        mChangeAvatar = mRootView.findViewById(R.id.lyt_change_avatar);
        mSetAvatarAndNameTv = (TextView) mRootView.findViewById(R.id.txv_set_avatar_and_name);
        mProfileName = (TextView) mRootView.findViewById(R.id.txv_profile_name);
        mWelcomeBack = mRootView.findViewById(R.id.txv_profile_welcome_back_text);
        mTxvWelcome = (TextView) mRootView.findViewById(R.id.txv_welcome);
        mLytNotMe = (LinearLayout) mRootView.findViewById(R.id.lyt_not_me);
        mBtnNotme = (Button) mRootView.findViewById(R.id.btn_not_me);
        mBtnItisMe = (Button) mRootView.findViewById(R.id.btn_it_is_me);
        mProfileEditText = (EditText) mRootView.findViewById(R.id.edt_name);
        mLoginLayout = (LinearLayout) mRootView.findViewById(R.id.lyt_login);
        mLytCopySuccess = (LinearLayout) mRootView.findViewById(R.id.lyt_profile_scan_over);

        // Declining the identity discards the anonymous user and marks first start as done. It
        // then starts the file observer, opens the main screen without history, and puts the
        // bubble screen on top.
        mBtnNotme.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                PreferenceHelper.AnonymousUserHelper.clearAnonymousUser(getActivity());
                PreferenceHelper.FirstStartHelper.setIsFirstStart(getActivity(), false);
                FileObserverService.startFileObserver(getActivity());
                BrandUtils.startMainActivityNoHistory(getActivity());
                Intent intent = new Intent(getActivity(), BubbleActivity.class);
                startActivity(intent);
            }
        });
        mBtnItisMe.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                final BaseFragmentActivity activity = (BaseFragmentActivity) getActivity();
                // Copying and askee computation run off the UI thread, and only the copy status is
                // handed back to onPostExecute.
                activity.submit(new AsyncTask() {
                    @Override
                    protected Object doInBackground(Object[] params) {
                        FaceShareManager.CopyAnonymousDataStatus copyStatus = FaceShareManager.copy(activity, true);
                        FaceShareManager.computeAskees(activity, true);
                        return copyStatus;
                    }

                    @Override protected void onPostExecute(Object o) {
                        if (o != null && o instanceof FaceShareManager.CopyAnonymousDataStatus) {
                            FaceShareManager.CopyAnonymousDataStatus copyStatus = (FaceShareManager.CopyAnonymousDataStatus) o;
                            // Only a RUNNING status moves on; any other status or a null result
                            // leaves the user on this page with no message.
                            if (copyStatus == FaceShareManager.CopyAnonymousDataStatus.RUNNING) {
                                gotoBubbleAndCompute(activity);
                            }
                        }
                    }
                });
            }
        });
        // A "changed" result hides the name entry and shows the not-me/it-is-me choice. A
        // "success" result shows the scan-over layout and relabels the main button.
        if ("copy_liveness_detection_changed".equals(mAnonymousCopyResult)) {
            mLoginLayout.setVisibility(View.GONE);
            mLytNotMe.setVisibility(View.VISIBLE);
            mTxvWelcome.setText(2131231504);
        } else if ("copy_liveness_detection_success".equals(mAnonymousCopyResult)) {
            mLytCopySuccess.setVisibility(View.VISIBLE);
            mFirstButton.setText(2131231320);
        }
        profileName = getActivity().getIntent().getStringExtra("profile_user_name");
        // The hint shows if either value is missing; for example, a name with no image id still
        // shows it.
        if (TextUtils.isEmpty(mImgId) || TextUtils.isEmpty(profileName)) {
            mSetAvatarAndNameTv.setVisibility(View.VISIBLE);
        }
        // For an empty name this disables the main button, so the watcher below is what enables it
        // again.
        switchUI(profileName);
        mProfileEditText.addTextChangedListener(new TextWatcher() {
            private int length = 0;

            int location = 0;

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                length = s.length();
                location = mProfileEditText.getSelectionStart();
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Re-evaluated after every edit: the button is enabled only while the text left by
            // BrandUtils.replaceBlank is non-empty.
            @Override public void afterTextChanged(Editable s) {
                if (BrandUtils.replaceBlank(s.toString()).length() > 0) {
                    mFirstButton.setEnabled(true);
                } else {
                    mFirstButton.setEnabled(false);
                }
            }
        });
        mAvatar.setVisibility(View.VISIBLE);
        mFirstButton.setVisibility(View.VISIBLE);

        mFirstButton.setOnClickListener(mFirstButtonOnClickListener);
        // Avatar source in priority order: the liveness file for a "changed" result, then the
        // cached image for mImgId, else a tappable placeholder for uploading.
        if ("copy_liveness_detection_changed".equals(mAnonymousCopyResult)) {
            // Decoded at full size only if the file exists; otherwise the avatar keeps whatever it
            // already shows.
            File file = new File(mLivenessDetectionFilePath);
            if (file.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                mAvatar.setImageBitmap(bitmap);
            }
        } else if (!TextUtils.isEmpty(mImgId)) {
            // Cached in memory and scaled exactly, using RGB_565 (2 bytes per pixel instead of 4).
            // The fade lasts 0 ms, and a fallback drawable covers an empty URI.
            DisplayImageOptions options =
                new DisplayImageOptions.Builder().cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY).
                    bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(2130837748)
                    .displayer(new FadeInBitmapDisplayer(0)).build();
            ImageLoader.getInstance()
                .displayImage(Uri.fromFile(BrandUtils.getFileFromCache(mImgId, 0)).toString(), mAvatar, options);
        } else {
            // With no image id, the change-avatar hint appears and tapping the avatar area starts
            // an upload, passing the new-user flag along.
            mChangeAvatar.setVisibility(View.VISIBLE);
            mAvatarLayout.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    BrandUtils.uploadProfileImg(getActivity(), mIsNewUser);
                }
            });
        }
        // The superclass call comes only after all views and listeners are set up.
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Picks between two states. With a name, it shows the name and the welcome-back text and hides
     * the edit box. Without one, it shows the edit box and keeps the main button disabled until
     * text is typed.
     */
    private void switchUI(String profileName) {
        if (!TextUtils.isEmpty(profileName)) {
            mProfileName.setVisibility(View.VISIBLE);
            mProfileName.setText(profileName);
            mProfileEditText.setVisibility(View.GONE);
            mWelcomeBack.setVisibility(View.VISIBLE);
        } else {
            mProfileName.setVisibility(View.GONE);
            mProfileEditText.setVisibility(View.VISIBLE);
            mFirstButton.setEnabled(false);
            mWelcomeBack.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener mFirstButtonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            handleClick();
        }
    };

    /**
     * Returns early once the fragment is detached. When offline, a dialog's retry dismisses it and
     * calls this method again, so every retry re-checks connectivity before any work is submitted.
     */
    private void handleClick() {
        if (getActivity() == null) {
            return;
        }
        if (!BrandUtils.isOnline(getActivity())) {
            final FullScreenAskeeServiceFailedDialog dialog =
                new FullScreenAskeeServiceFailedDialog(getActivity(), 2,
                    getString(2131230888));
            dialog.setOnRetryClick(new FullScreenAskeeServiceFailedDialog.OnRetryClickHandler() {
                @Override
                public void retry() {
                    dialog.dismiss();
                    handleClick();
                }
            });
            dialog.show();
        } else {
            final BaseFragmentActivity activity = (BaseFragmentActivity) getActivity();
            // All network calls happen in doInBackground, and toasts and dialogs are posted back
            // with runOnUiThread.
            activity.submit(new SimpleTask<Void>() {
                @Override
                protected Void doInBackground() {
                    // New-name path: nothing happens if the edit box is empty, because the update
                    // is only sent for non-empty text.
                    if (TextUtils.isEmpty(profileName)) {
                        if (!TextUtils.isEmpty(mProfileEditText.getText().toString())) {
                            RequestResult result = FaceShareManager.updateProfile(activity, mProfileEditText.getText().toString());
                            // A failed update logs and toasts the same message and leaves the user
                            // here to try again.
                            if (!result.isSuccessful()) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.d(LoginProfileFragment.class.getSimpleName(), activity.getString(2131231541));
                                        KetaToast.makeText(activity,
                                                activity.getString(2131231541)).show();
                                    }
                                });
                            } else {
                                // After a successful update, an existing anonymous user goes
                                // straight to askee computation and the bubble exit; otherwise
                                // face detection comes next.
                                if (PreferenceHelper.AnonymousUserHelper.hasAnonymousUser(activity)) {
                                    FaceShareManager.computeAskees(activity, true);
                                    gotoBubbleAndCompute(activity);
                                } else {
                                    // The text is read again here; the first-launch event is
                                    // recorded only for new users whose text is still non-empty.
                                    if (!TextUtils.isEmpty(mProfileEditText.getText().toString())) {
                                        if (mIsNewUser) {
                                            KetaStatSdkHelper.recordEvent("FIRST_LAUNCH", "WRITE_PROFILE");
                                        }
                                    } else {
                                        KetaToast.makeText(activity, 2131231374).show();
                                    }
                                    // Camera op ignored for this app: ask the user to grant it instead of detecting
                                    try {
                                        AppOpsManager appOpsManager =
                                            (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
                                        // checkOpNoThrow returns a mode instead of throwing on
                                        // denial. MODE_IGNORED shows the permission dialog and
                                        // returns before detection starts. Other modes, or a
                                        // logged exception, fall through to detection.
                                        int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_CAMERA,
                                            android.os.Process.myUid(), activity.getPackageName());
                                        if (mode == AppOpsManager.MODE_IGNORED) {
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    DialogHelper.createCameraPermissionDialog(activity).show();
                                                }
                                            });
                                            return null;
                                        }
                                    } catch (Exception e) {
                                        Log.e(LoginProfileFragment.class.getSimpleName(), "startCameraPageForResult: " + e);
                                    }
                                    // Event recorded just before the liveness detection screen is
                                    // started.
                                    KetaStatSdkHelper.recordEvent("FIRST_LAUNCH", "START_DETECT_FACE");
                                    BrandUtils.startLivenessDetectionActivity(activity);
                                }
                            }
                        }
                    } else {
                        // Existing-name path: an anonymous user is finished through the bubble
                        // exit without contacting the thumbnail service.
                        if (PreferenceHelper.AnonymousUserHelper.hasAnonymousUser(activity)) {
                            FaceShareManager.computeAskees(activity, true);
                            gotoBubbleAndCompute(activity);
                        } else {
                            // The returned JSON's "url" field decides the route. A missing data
                            // object or empty url sends the user to face detection; a non-empty
                            // url skips detection.
                            RequestResult result = KetaImageLoader.getMatchFaceThumbUrl(GalleryAppImpl.sGetAndroidContext());
                            String url = null;
                            if (result.getData() != null) {
                                url = result.getData().optString("url");
                            }
                            // Same camera-op check as the new-name path: a denied camera op stops
                            // here with the permission dialog.
                            if (TextUtils.isEmpty(url)) {
                                // Camera op ignored for this app: ask the user to grant it instead of detecting
                                try {
                                    AppOpsManager appOpsManager =
                                        (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
                                    int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_CAMERA,
                                        android.os.Process.myUid(), activity.getPackageName());
                                    if (mode == AppOpsManager.MODE_IGNORED) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                DialogHelper.createCameraPermissionDialog(activity).show();
                                            }
                                        });
                                        return null;
                                    }
                                } catch (Exception e) {
                                    Log.e(LoginProfileFragment.class.getSimpleName(), "startCameraPageForResult: " + e);
                                }
                                KetaStatSdkHelper.recordEvent("FIRST_LAUNCH", "START_DETECT_FACE");
                                BrandUtils.startLivenessDetectionActivity(activity);
                            } else {
                                // A matched face already exists, so onboarding ends. First start
                                // is cleared, the file observer starts and the main screen opens
                                // without history.
                                PreferenceHelper.FirstStartHelper.setIsFirstStart(activity, false);
                                FileObserverService.startFileObserver(activity);
                                BrandUtils.startMainActivityNoHistory(activity);
                            }
                        }
                    }
                    // The task result is unused; all outcomes are handled inside doInBackground.
                    return null;
                }
            });
        }
    }

    /**
     * Shared exit, called from the UI thread in onPostExecute and from the background task in
     * handleClick. The order is: clear the anonymous user, mark first start done, start the
     * observer, open the main screen without history, then put the bubble screen on top.
     */
    private void gotoBubbleAndCompute(Activity activity) {
        PreferenceHelper.AnonymousUserHelper.clearAnonymousUser(activity);
        PreferenceHelper.FirstStartHelper.setIsFirstStart(activity, false);
        FileObserverService.startFileObserver(activity);
        BrandUtils.startMainActivityNoHistory(activity);
        startActivity(new Intent(activity, BubbleActivity.class));
        // Set last so the bubble page knows it is being entered for the first time.
        PreferenceHelper.FirstEnterBubblePagePreferenceHelper.setKeyFirstEnterBubblePage(
                GalleryAppImpl.sGetAndroidContext(), true);
    }

    @Override
    public void onResume() {
        // Reloads the avatar on every resume, keyed by the account name parsed as a long. The name
        // must be a decimal number, or parseLong throws NumberFormatException.
        KetaImageLoader.loadProfileAvatarImage(mAvatar, Long.parseLong(BrandUtils.getXiaomiAccount().name));
        // The page-entry event is counted only for new users, once per resume.
        if (mIsNewUser) {
            KetaStatSdkHelper.recordEvent("FIRST_LAUNCH", "ENTER_PROFILE_PAGE");
        }
        super.onResume();
    }
}
