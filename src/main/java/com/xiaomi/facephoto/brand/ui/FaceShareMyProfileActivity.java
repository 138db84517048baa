/*
 * Shows the signed-in user's profile (avatar, display name, account name and a face avatar) and
 * lets the user change the avatar, open FaceShareShualianActivity, or rename. onCreate only binds
 * views and click listeners. Each onResume reloads the data on a background task that fetches the
 * profile name and the user card, then posts the view updates to the main thread. Renaming opens
 * an edit dialog whose OK button is enabled only for non-blank text; the update is sent in the
 * background, and the name label changes on success or a toast appears on failure.
 */
package com.xiaomi.facephoto.brand.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.litesuits.android.async.AsyncTask;
import com.litesuits.android.async.SimpleTask;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.app.GalleryAppImpl;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.RequestResult;
import com.xiaomi.facephoto.brand.ui.view.RoundImageView;
import com.xiaomi.facephoto.brand.ui.view.SquareImageView;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.util.KetaImageLoader;
import com.xiaomi.facephoto.widget.KetaToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FaceShareMyProfileActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mAvatarLayout;

    private RoundImageView mAvatar;
    private TextView mUserName;
    private TextView mMiliaoNumber;
    private RelativeLayout mReShualian;
    private RelativeLayout mName;
    /**
     * Assigned on the main thread inside the onResume refresh, from the card map keyed by account
     * name.
     */
    private FaceShareManager.UserCard mUserCard;
    private SquareImageView mShualianAvatar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.miliao_my_profile);
        setTitle(R.string.me);

        mAvatarLayout = (RelativeLayout) findViewById(R.id.avatar_layout);
        mAvatarLayout.setOnClickListener(this);
        mAvatar = (RoundImageView) findViewById(R.id.profile_avatar);

        mUserName = (TextView) findViewById(R.id.user_name);
        mMiliaoNumber = (TextView) findViewById(R.id.miliao_number);

        mReShualian = (RelativeLayout) findViewById(R.id.re_shualian);
        mReShualian.setOnClickListener(this);

        mShualianAvatar = (SquareImageView) findViewById(R.id.shualian_avatar);

        mName = (RelativeLayout)findViewById(R.id.name_layout);
        mName.setOnClickListener(this);
    }

    @Override
    protected void onResume(){
        // With no account, nothing is loaded and the views keep their layout contents.
        if (BrandUtils.getXiaomiAccount() != null) {
            submit(new SimpleTask<Object>() {

                @Override
                protected Object doInBackground() {
                    FaceShareManager.UserProfile profile = FaceShareManager.getProfile(FaceShareMyProfileActivity.this);
                    // faceName stays null when the profile fetch returns null, so no cache is
                    // cleared and the card-based name is used below.
                    final String faceName = profile == null ? null : profile.meta.userName;
                    if (faceName != null) {
                        BrandUtils.clearSelfNameCache(BrandUtils.getXiaomiAccount().name, faceName);
                    }

                    List<String> userIds = new ArrayList<>();
                    userIds.add(BrandUtils.getXiaomiAccount().name);
                    // Queries a single-id list, the account's own name, so the returned map is
                    // read back with that same key.
                    final Map<String, FaceShareManager.UserCard> userCardMap = FaceShareManager.queryUserInfo(
                            FaceShareMyProfileActivity.this, userIds, false);

                    GalleryAppImpl.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            mUserCard = userCardMap.get(BrandUtils.getXiaomiAccount().name);
                            if (mUserCard != null) {
                                // The profile name wins unless it is null or empty. For example,
                                // with faceName "" the label shows BrandUtils.getDisplayMiliaoName
                                // for the card and account name instead.
                                String name = TextUtils.isEmpty(faceName) ? BrandUtils.getDisplayMiliaoName(mUserCard,
                                        BrandUtils.getXiaomiAccount().name) : faceName;
                                // The card's user id is parsed as a long for the avatar request.
                                KetaImageLoader.loadProfileAvatarImage(mAvatar, Long.parseLong(mUserCard.getUserId()));
                                KetaImageLoader.loadSelfDetectFaceAvatarImage(mShualianAvatar);
                                mUserName.setText(name);
                                mMiliaoNumber.setText(BrandUtils.getXiaomiAccount().name);
                            }
                        }
                    });

                    // The task's result is unused; all output goes through the posted Runnable.
                    return null;
                }
            });
        }
        // super.onResume runs after the refresh task has been submitted.
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // This check is separate from the chain below, so the avatar tap is handled on its own.
        if (v.getId() == R.id.avatar_layout) {
            BrandUtils.uploadProfileImg(this);
        }
        if (v.getId() == R.id.re_shualian) {
            BrandUtils.startActivity(this, FaceShareShualianActivity.class);
        }else if (v.getId() == R.id.name_layout) {
            BaseDialog dialog = new BaseDialog.DialogBuilder(this)
                    .setTitle(R.string.rename)
                    .setEditBox(mUserName.getText().toString(), null, new BaseDialog.DialogTextWatcher() {
                        @Override
                        public void beforeTextChanged(BaseDialog baseDialog, CharSequence s, int start, int count, int after) {}
                        @Override
                        public void onTextChanged(BaseDialog baseDialog, CharSequence s, int start, int before, int count) {}
                        @Override
                        public void afterTextChanged(BaseDialog baseDialog, Editable s) {
                            // OK is enabled only when BrandUtils.replaceBlank leaves at least one
                            // character, so text reduced to nothing by it keeps OK disabled.
                            if (BrandUtils.replaceBlank(s.toString()).length() > 0) {
                                baseDialog.getBtnPositive().setEnabled(true);
                            } else {
                                baseDialog.getBtnPositive().setEnabled(false);
                            }
                        }
                    })
                    .setPositiveButton(android.R.string.ok, new BaseDialog.OnBtnClickListener(){
                        @Override
                        public void onBtnClick(final BaseDialog baseDialog) {
                            // The text is read on the main thread before the background task
                            // starts, and it is sent exactly as typed, not in its replaceBlank
                            // form.
                            final String updatedName = baseDialog.getEditText().getText().toString();
                            submit(new AsyncTask() {
                                @Override
                                protected Object doInBackground(Object[] params) {
                                    RequestResult requestResult =
                                            FaceShareManager.updateProfile(FaceShareMyProfileActivity.this,
                                                    updatedName);
                                    if (requestResult.isSuccessful()) {
                                        // On success the name cache is updated with the new name,
                                        // and the label change is posted to the main thread
                                        // because this code runs in doInBackground.
                                        BrandUtils.clearSelfNameCache(BrandUtils.getXiaomiAccount().name, updatedName);

                                        GalleryAppImpl.runOnMainThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                mUserName.setText(updatedName);
                                            }

                                        });
                                    } else {
                                        GalleryAppImpl.runOnMainThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    KetaToast.makeText(FaceShareMyProfileActivity.this, "命名失败，请重试").show();
                                                }
                                            });
                                    }
                                    return null;
                                }
                            });
                        }
                    }).setNegativeButton(android.R.string.cancel, null)
                    .build();
            dialog.show();
        }
    }
}
