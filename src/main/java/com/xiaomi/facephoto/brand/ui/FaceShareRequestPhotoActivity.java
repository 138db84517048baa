/*
 * Handles an incoming request from another user: it shows that user's avatar and name and lets the
 * viewer reject or accept. onCreate reads userId and shareId from the intent. A background task
 * then fetches the user card and all local friend records, and on the UI thread fills the views
 * and sets mIsFriend if a matching record is an accepted friend. Accepting sends
 * acceptFriendRequest only when mIsFriend is false, then opens the recommended-photos screen for
 * that user and finishes. onDestroy cancels that accept task if it is still running.
 */
package com.xiaomi.facephoto.brand.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.litesuits.android.async.AsyncTask;
import com.litesuits.android.async.SimpleTask;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.FaceShareHelper;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.RequestResult;
import com.xiaomi.facephoto.brand.ui.view.CircularImageView;
import com.xiaomi.facephoto.brand.ui.view.LeanTextView;
import com.xiaomi.facephoto.brand.ui.view.LoadingDialog;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.data.FriendsInfoRecord;
import com.xiaomi.facephoto.util.KetaImageLoader;
import com.xiaomi.facephoto.widget.KetaToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FaceShareRequestPhotoActivity extends BaseFragmentActivity implements View.OnClickListener {
    Button mReject;
    Button mAccept;
    CircularImageView mImageView;
    TextView mFromWho;
    FaceShareManager.UserCard mUserCard;
    String mUserId;
    /**
     * 0 when the intent carries no shareId extra.
     */
    private long mShareId;
    private boolean mIsFriend;
    LoadingDialog mLoadingDialog;
    /**
     * Kept in a field so onDestroy can cancel a still-running accept request.
     */
    SimpleTask<Integer> mAcceptInvites;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_share_request_photo);
        View view = findViewById(R.id.request_photo_back);
        view.setOnClickListener(this);
        mReject = findViewById(R.id.reject);
        mReject.setOnClickListener(this);
        mAccept = findViewById(R.id.accept);
        mAccept.setOnClickListener(this);
        mImageView = findViewById(R.id.imageView);
        mFromWho = (LeanTextView) findViewById(R.id.from_who);
        mUserId = getIntent().getStringExtra("userId");
        mShareId = getIntent().getLongExtra("shareId", 0);
        submit(new SimpleTask() {
            @Override
            protected Object doInBackground() {
                final List<String> usersList = new ArrayList<>();
                usersList.add(mUserId);
                final Map<String, FaceShareManager.UserCard> userCardMap = FaceShareManager.queryUserInfo(FaceShareRequestPhotoActivity.this, usersList, false);
                final List<FriendsInfoRecord> friendsInfoRecords = FaceShareHelper.getAllFriendsInfoFromDb(FaceShareRequestPhotoActivity.this);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mUserCard = userCardMap.get(mUserId);
                        KetaImageLoader.loadProfileAvatarImage(mImageView, Long.parseLong(mUserCard.getUserId()));
                        mFromWho.setText(String.format(getString(R.string.share_photo_from_who),BrandUtils.getDisplayMiliaoName(mUserCard,mUserId)));
                        // Matches by comparing mUserId with the record's numeric userId turned
                        // into a string; a record for this user that is not yet a friend leaves
                        // mIsFriend false, and the loop continues.
                        for (FriendsInfoRecord friendsInfoRecord : friendsInfoRecords) {
                            if (mUserId.equals(String.valueOf(friendsInfoRecord.userId))) {
                                if (friendsInfoRecord.isFriend()) {
                                    mIsFriend = true;
                                    break;
                                }
                            }
                        }
                        // For an existing friend, the accept button shows the add-finished text,
                        // and pressing it skips the friend request.
                        if (mIsFriend) {
                            mAccept.setText(R.string.add_finished);
                        }
                    }
                });
                return null;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels only while the task is RUNNING; cancel(true) also asks the worker thread to be
        // interrupted.
        if (mAcceptInvites != null && mAcceptInvites.getStatus() == AsyncTask.Status.RUNNING) {
            mAcceptInvites.cancel(true);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.request_photo_back:
            case R.id.reject:
                finish();
                break;
            case R.id.accept:
                // The dialog is created once and reused; it is shown only if the activity is not
                // finishing and it is not already on screen.
                if (mLoadingDialog == null) {
                    mLoadingDialog = new LoadingDialog(this);
                }
                mLoadingDialog.dismiss();
                if (!isFinishing() && (!mLoadingDialog.isShowing())) {
                    mLoadingDialog.show();
                }
                mAcceptInvites = new SimpleTask<Integer>() {

                    RequestResult mResult;

                    @Override
                    protected Integer doInBackground() {
                        // mResult stays null for an existing friend, so no success toast appears,
                        // but the next screen still opens and this activity finishes.
                        if (!mIsFriend) {
                            mResult = FaceShareManager.acceptFriendRequest(FaceShareRequestPhotoActivity.this, mShareId, mUserId, "askImage");
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Integer integer) {
                        if (mResult != null && mResult.isSuccessful()) {
                            KetaToast.makeText(FaceShareRequestPhotoActivity.this, "已添加好友!").show();
                        }
                        mLoadingDialog.dismiss();
                        FaceShareNewRecommendDetailActivity.startActivity(FaceShareRequestPhotoActivity.this,mUserId, false, false, false, false);
                        FaceShareRequestPhotoActivity.this.finish();
                    }
                };
                submit(mAcceptInvites);
            default:
                break;
        }
    }
}
