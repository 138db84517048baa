/*
 * Shows another user's profile page and drives the friend actions on it. onCreate only binds views
 * and reads the userId and refresh_friend_info extras. On each onResume with a signed-in account,
 * a background task clears this user's cached name and avatars, optionally resyncs all friends,
 * reloads the friend record from the database and queries the user card. It then posts the UI
 * update to the main thread. That update sets mFriendState, which onClick reads to choose between
 * sending an invite and opening recommended photos. The auto-send toggle writes mFriendInfo's
 * config, and the toggle is made visible only after onResume has loaded mFriendInfo.
 */
package com.xiaomi.facephoto.brand.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.litesuits.android.async.SimpleTask;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.app.GalleryAppImpl;
import com.xiaomi.facephoto.brand.FaceShareHelper;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.data.User;
import com.xiaomi.facephoto.brand.ui.view.CircularImageView;
import com.xiaomi.facephoto.brand.ui.view.RoundImageView;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.data.CircleRecord;
import com.xiaomi.facephoto.data.FriendsInfoRecord;
import com.xiaomi.facephoto.data.UserConfig;
import com.xiaomi.facephoto.util.KetaImageLoader;
import com.xiaomi.facephoto.widget.KetaToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FaceShareProfileActivity extends BaseFragmentActivity implements View.OnClickListener {
    private TextView mMiliaoNumber;
    private ImageView mProfileBg;
    private TextView mEnterCircle;
    private TextView mSendPic;
    private TextView mUserName;
    private CircularImageView mAvatar;
    private ImageView mBack;
    private ImageView mShualianAvatar;
    private RelativeLayout mShualianLayout;
    private CompoundButton mAutoSendSettingButton;
    private String mUserId;
    private String mCircleId;
    private FaceShareManager.UserCard mUserCard;
    private FriendsInfoRecord mFriendInfo;
    /**
     * onClick compares this with equals against the exact literals, so any new state must reuse
     * them; it keeps its initial value until onResume's main-thread update runs.
     */
    private String mFriendState = "nostate"; // sent accepted nostate
    /**
     * Read once from the intent; when true, every onResume calls
     * FaceShareManager.getAllFriendsInfo before reading the friend record from the database.
     */
    private boolean mRefreshFriendInfo;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_share_profile);
        mBack = findViewById(R.id.back);
        mBack.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(this);
        mAvatar = findViewById(R.id.avatar);
        mUserName = findViewById(R.id.user_name);
        mMiliaoNumber = findViewById(R.id.miliao_number);
        mShualianLayout = findViewById(R.id.shualian_layout);
        mShualianAvatar = (RoundImageView) findViewById(R.id.shulian_avatar);
        mProfileBg = findViewById(R.id.profile_background);
        mSendPic = findViewById(R.id.send_pic);
        mSendPic.setOnClickListener(this);
        mEnterCircle = findViewById(R.id.enter_circle);
        mAutoSendSettingButton = findViewById(R.id.auto_send_button);
        // The listener is a field initializer, so it already exists when onCreate runs even though
        // it is declared further down.
        mAutoSendSettingButton.setOnCheckedChangeListener(mAutoSendSettingChangedListener);
        mEnterCircle.setOnClickListener(this);
        mUserId = getIntent().getStringExtra("userId");
        mRefreshFriendInfo = getIntent().getBooleanExtra("refresh_friend_info", false);
        if (TextUtils.isEmpty(mUserId)) {
            KetaToast.makeText(this, "userId为空!").show();
            finish();
        }
    }

    /**
     * Sends a request only when the new check state differs from the stored config. The setChecked
     * calls made elsewhere in this class fire the listener again, but by then the values match and
     * nothing is sent. Example: stored false, user checks it, so true differs and a request goes
     * out. On success the record becomes true, so the later setChecked(true) is a no-op. On
     * failure the record stays false, so setChecked(false) is also a no-op.
     */
    private CompoundButton.OnCheckedChangeListener mAutoSendSettingChangedListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            final boolean newValue = isChecked;
            final boolean oldValue = mFriendInfo.getUserConfig().isAutoSend();
            if (newValue != oldValue) {
                new SimpleTask<Boolean>() {

                    public KetaProgressDialog mLoadingDialog;

                    @Override
                    protected void onPreExecute() {
                        mLoadingDialog = KetaProgressDialog.create(FaceShareProfileActivity.this, getString(R.string.waiting));
                        mLoadingDialog.show();
                    }

                    @Override
                    protected Boolean doInBackground() {
                        // Works on a clone so the cached record keeps the old value unless the
                        // server update returns true; only then is the clone put into mFriendInfo
                        // and saved to the database.
                        UserConfig userConfig = mFriendInfo.getUserConfig().clone();
                        boolean result;
                        userConfig.setAutoSend(newValue);
                        result = FaceShareManager.updateUserConfig(FaceShareProfileActivity.this, mFriendInfo.userId, userConfig);
                        if (result) {
                            mFriendInfo.setUserConfig(userConfig);
                            FaceShareHelper.saveFriendsInfoToDb(FaceShareProfileActivity.this, mFriendInfo);
                        }
                        return result;
                    }

                    @Override
                    protected void onPostExecute(Boolean success) {
                        mLoadingDialog.dismiss();
                        if (success) {
                            // On failure the switch goes back to oldValue, and the shared record
                            // still holds oldValue, so the listener does not start another
                            // request.
                            mAutoSendSettingButton.setChecked(newValue);
                        } else {
                            mAutoSendSettingButton.setChecked(oldValue);
                            KetaToast.makeText(FaceShareProfileActivity.this, R.string.webservice_exception_message, KetaToast.IconType.ERROR).show();
                            Log.d("MyProfile", "update auto send failed");
                        }
                    }
                }.execute();
            }
        }
    };

    @Override
    protected void onResume() {
        // Nothing loads without an account; the dialog-circle search below reads the account's
        // name.
        if(BrandUtils.getXiaomiAccount()!=null) {
            new SimpleTask() {

                @Override
                protected Object doInBackground() {
                    // Clears this user's cached name and both avatar types (clearCacheIfNeed
                    // decides per type) before the reloads below, so they are not served from the
                    // old entries.
                    BrandUtils.clearFriendNameCache(mUserId);
                    KetaImageLoader.clearCacheIfNeed(
                            KetaImageLoader.ImageDownloadInfo.CloudImageType.FRIEND_SCAN_FACE_AVATAR, Long.parseLong(mUserId));
                    KetaImageLoader.clearCacheIfNeed(KetaImageLoader.ImageDownloadInfo.CloudImageType.PROFILE_AVATAR,
                            Long.parseLong(mUserId));
                    if (mRefreshFriendInfo) {
                        FaceShareManager.getAllFriendsInfo(FaceShareProfileActivity.this);
                    }
                    // Read after the optional resync so the record reflects it; the null checks
                    // below cover a user with no local record.
                    mFriendInfo = FaceShareHelper.getFriendsInfoFromDB(FaceShareProfileActivity.this, mUserId);
                    final List<String> usersList = new ArrayList<>();
                    usersList.add(mUserId);
                    final Map<String, FaceShareManager.UserCard> userCardMap
                            = FaceShareManager.queryUserInfo(FaceShareProfileActivity.this, usersList, false);
                    // Views may only be touched on the main thread, so all UI work is posted there
                    // using the values gathered above.
                    GalleryAppImpl.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // The toggle is shown only for accepted friends, and never for user id
                            // 1072293283; otherwise its visibility is left as the layout set it.
                            if (mFriendInfo != null && mFriendInfo.isFriend() && Long.valueOf(mUserId) != 1072293283L) {
                                mAutoSendSettingButton.setVisibility(View.VISIBLE);
                                mAutoSendSettingButton.setChecked(mFriendInfo.getUserConfig().isAutoSend());
                            }
                            mUserCard = userCardMap.get(mUserId);
                            // Stays empty when no user card comes back, so the friend button text
                            // is then built with an empty name.
                            String finalName = "";
                            if (mUserCard != null) {
                                finalName = BrandUtils.getDisplayMiliaoName(mUserCard, mUserId);
                                KetaImageLoader.loadProfileAvatarImage(mAvatar, Long.parseLong(mUserId));
                                KetaImageLoader.loadProfileAvatarImage(mProfileBg,Long.parseLong(mUserId), 30, false);
                                mUserName.setText(finalName);
                                mMiliaoNumber.setText(mUserId);
                            }
                            if ((mFriendInfo != null) && (mFriendInfo.isFriend())) {
                                mFriendState = "accepted";
                                mShualianLayout.setVisibility(View.VISIBLE);
                                KetaImageLoader.loadFriendDetectFaceAvatarImage(mShualianAvatar, Long.parseLong(mUserId));
                                mSendPic.setText(String.format("给%s推荐的照片", finalName));
                                mSendPic.setEnabled(true);
                                // Looks for a circle of type "dialog" whose members include both
                                // this user and the signed-in account. The first match sets
                                // mCircleId and leads to the enter-circle button being shown.
                                // Example: viewing user 123, a dialog circle with members [me,
                                // 123] matches, while a circle of another type with the same
                                // members is skipped by the type check.
                                final ArrayList<CircleRecord> circleRecords = FaceShareHelper.getCircleRecords(); // 遍历查询
                                boolean needCreateCircle = true;
                                if (!TextUtils.isEmpty(mUserId)) {
                                    outer:
                                    for (CircleRecord circleRecord : circleRecords) {
                                        final ArrayList<String> members = circleRecord.getMembers().getMembers();
                                        if (!"dialog".equals(circleRecord.getType()) || !members.contains(mUserId)) {
                                            continue;
                                        }
                                        if (members.contains(BrandUtils.getXiaomiAccount().name)) {
                                            // 已有包含双方的对话圈子
                                            needCreateCircle = false;
                                            mCircleId = String.valueOf(circleRecord.getCircleId());
                                            break outer;
                                        }
                                    }
                                }
                                // With no matching circle, the enter button keeps its layout
                                // visibility and mCircleId is not set here.
                                if (!needCreateCircle) {
                                    mEnterCircle.setVisibility(View.VISIBLE);
                                }
                            } else {
                                mShualianLayout.setVisibility(View.GONE);
                                boolean isInvite = false;
                                // A pending invite disables the button so no second invite can be
                                // sent. With no record, or a record that is neither friend nor
                                // sent, the state is nostate and the button offers to add a
                                // friend.
                                if (mFriendInfo != null && mFriendInfo.isSent()) {
                                    isInvite = true;
                                }
                                if (isInvite) {
                                    mFriendState = "sent";
                                    mSendPic.setText("等待好友验证");
                                    mSendPic.setEnabled(false);
                                } else {
                                    mFriendState = "nostate";
                                    mSendPic.setText("加为好友");
                                }
                            }
                            mSendPic.setVisibility(View.VISIBLE);
                        }
                    });
                    return null;
                }
            }.execute();
        }
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
        }
        if (view.getId() == R.id.send_pic) {
            // In the nostate case the invite runs in the background only when online. Once
            // FaceShareHelper.invite returns, the button switches to the sent state. Offline, only
            // a toast appears and the state stays nostate.
            if (mFriendState.equals("nostate")) {
                submit(new SimpleTask() {
                    @Override
                    protected Object doInBackground() {
                        User user = new User();
                        user.setUserId(mUserId);
                        if (BrandUtils.isOnline(FaceShareProfileActivity.this)) {
                            FaceShareHelper.invite(FaceShareProfileActivity.this, user, false);
                            GalleryAppImpl.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    mFriendState = "sent";
                                    mSendPic.setText("等待好友验证");
                                    mSendPic.setEnabled(false);
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    KetaToast.makeText(FaceShareProfileActivity.this, "没有网络，请联网重试").show();
                                }
                            });
                        }
                        return null;
                    }
                });
            } else if (mFriendState.equals("accepted")) {
                // For accepted, this opens the recommended-photos screen for this user. The sent
                // state has no branch here, and its button is disabled anyway.
                FaceShareNewRecommendDetailActivity.startActivity(this, mUserId, true, false, false, true);
            }
        }
        if (view.getId() == R.id.enter_circle) {
            // The enter-circle button is only made visible after the circle search in onResume has
            // set mCircleId.
            FaceShareRelationViewModel.openFaceShareRelationDetailActivity(this, mCircleId);
        }
    }

}
