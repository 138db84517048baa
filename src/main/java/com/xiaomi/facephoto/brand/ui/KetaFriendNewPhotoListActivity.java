/*
 * Lists the friends who have new photos, rebuilding the list every time the screen resumes. A
 * background task loads all friend records from the database and drops records whose newImgCount
 * is not positive. For each remaining record that isFriend() accepts, it queries a user card and
 * attaches a Contact. On the main thread, onPostExecute clears the container and adds one row per
 * record that got a contact, or shows the empty-data stub if no row was added. Tapping a row saves
 * that friend's newImgCount under the userId in the "friend_new_photo_click" preferences and opens
 * the recommendation detail screen. Tapping the avatar opens the friend's profile.
 */
package com.xiaomi.facephoto.brand.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.litesuits.android.async.SimpleTask;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.app.GalleryAppImpl;
import com.xiaomi.facephoto.brand.FaceShareHelper;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.data.FriendsInfoRecord;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class KetaFriendNewPhotoListActivity extends BaseActivity {
    /**
     * Inflated lazily the first time the list turns out empty.
     */
    private ViewStub mEmptyDataViewStub;
    /**
     * True once the stub has been inflated. A ViewStub can be inflated only once, so later calls
     * must just toggle visibility.
     */
    private boolean mIsViewStubInit;
    /**
     * The load started by the most recent resume; any earlier one is cancelled before it is
     * replaced.
     */
    private SimpleTask<List<Long>> mFetchContactTask;
    private ViewGroup mNewAddedPhotoLinearLayout;
    /**
     * Written only in onPostExecute, on the main thread.
     */
    private ArrayList<FriendsInfoRecord> mNewImagesFriends;
    /**
     * Maps a userId string to the newImgCount that was current when that friend's row was last
     * tapped.
     */
    private SharedPreferences mFriendNewPhotoSharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_share_new_photo_list);
        setTitle(R.string.recommend_new_photo);

        mEmptyDataViewStub = (ViewStub) findViewById(R.id.stub_empty_data);
        mFriendNewPhotoSharedPreferences = getSharedPreferences("friend_new_photo_click", MODE_PRIVATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from another screen rebuilds the list from the
        // current database state.
        initViews();
    }

    private void initViews() {
        mNewAddedPhotoLinearLayout = (ViewGroup)findViewById(R.id.new_photo_grid_view);
        if (mFetchContactTask != null) {
            // Cancels a load still running from an earlier resume before a new one is created.
            mFetchContactTask.cancel(true);
        }
        mFetchContactTask = new SimpleTask<List<Long>>() {
            // Result slot owned by this task instance, so a cancelled older task never writes into
            // a newer task's data.
            private ArrayList<FriendsInfoRecord> mTaskFriends;

            @Override
            protected List<Long> doInBackground() {
                List<FriendsInfoRecord> allFriendsInfo = FaceShareHelper.getAllFriendsInfoFromDb(getApplicationContext());
                Iterator<FriendsInfoRecord> iterator = allFriendsInfo.iterator();
                // Filters in place through the iterator, which avoids
                // ConcurrentModificationException. For example, counts [3, 0, -1] leave only the
                // record with 3.
                while (iterator.hasNext()) {
                    FriendsInfoRecord friendInfo = iterator.next();
                    if (friendInfo.newImgCount <= 0) {
                        iterator.remove();
                    }
                }
                // Kept per task on the worker thread and published to mNewImagesFriends in
                // onPostExecute after the background work ends.
                mTaskFriends = new ArrayList<FriendsInfoRecord>(allFriendsInfo);
                if (mTaskFriends != null) {
                    for (FriendsInfoRecord info : mTaskFriends) {
                        // Records that fail isFriend() keep a null contact and are skipped when
                        // rows are built, so they never appear.
                        if (info.isFriend()) {
                            List<Long> friendsId = new ArrayList<Long>();
                            friendsId.add(info.userId);
                            // One query per friend, with a one-element id list. isCancelled() is
                            // sampled at the moment of each call.
                            Map<String, FaceShareManager.UserCard> userCardMap = FaceShareManager.queryUserInfo(KetaFriendNewPhotoListActivity.this, friendsId
                                    , isCancelled());
                            // The returned map is keyed by the decimal string of the userId. If
                            // the key is absent, the record gets no contact and produces no row.
                            final FaceShareManager.UserCard usercard = userCardMap.get(String.valueOf(info.userId));
                            if (usercard != null) {
                                ContactsViewModel.Contact contact = new ContactsViewModel.Contact();
                                contact.userCard = usercard;
                                contact.userId = usercard.getUserId();
                                contact.status = "accepted";
                                info.contact = contact;
                            }
                        }
                    }
                }
                // The result is unused; the data travels through mTaskFriends.
                return null;
            }

            @Override
            protected void onPostExecute(List<Long> friends) {
                Log.d("KetaFriendNewPhotoList", "onPostExecute");
                mNewImagesFriends = mTaskFriends;
                boolean hasNewPhotoContacts = (mNewImagesFriends != null && mNewImagesFriends.size() > 0) ? true : false;
                boolean isAddView = false;
                // Clearing first keeps repeated resumes from stacking duplicate rows.
                mNewAddedPhotoLinearLayout.removeAllViews();
                if (hasNewPhotoContacts) {
                    for (final FriendsInfoRecord friendInfo : mNewImagesFriends) {
                        if (friendInfo.contact != null) {
                            // Passing the parent supplies layout params; attachToRoot is false
                            // because the row is added explicitly once it is filled in.
                            View view = getLayoutInflater().inflate(R.layout.new_photo_contact_grid_view, mNewAddedPhotoLinearLayout, false);

                            final ImageView avatar = (ImageView) view.findViewById(R.id.avatar);
                            final TextView name = (TextView) view.findViewById(R.id.name);
                            final TextView imgCount = (TextView) view.findViewById(R.id.tv_new_add_photos);

                            avatar.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    BrandUtils.startProfileActivity(KetaFriendNewPhotoListActivity.this, String.valueOf(friendInfo.userId));
                                }
                            });

                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String userId = String.valueOf(friendInfo.userId);
                                    // Stores the chosen userId in a static field on the
                                    // application delegate before the detail screen starts.
                                    GalleryAppImpl.sApplicationDelegate.sDirectlySendToUserId = userId;
                                    // commit writes synchronously, so the count is saved before
                                    // the new activity starts.
                                    mFriendNewPhotoSharedPreferences.edit().putInt(userId, friendInfo.newImgCount).commit();
                                    Intent intent = new Intent(KetaFriendNewPhotoListActivity.this, FaceShareNewRecommendDetailActivity2.class);
                                    intent.putExtra("isActiveShare", true);
                                    intent.putExtra("userId", userId);
                                    startActivity(intent);
                                }
                            });

                            // The display name is followed by a fixed suffix, and avatars are
                            // loaded by the card's own userId.
                            name.setText(BrandUtils.getDisplayMiliaoName(friendInfo.contact.userCard, friendInfo.contact.userCard.getUserId()) + "的新照片");
                            BrandUtils.loadProfileAvatarImage(avatar, friendInfo.contact.userCard.getUserId());
                            // Shows modifyTime relative to now at one-second resolution. For
                            // example, modifyTime 300000 ms before now gives a string like "5
                            // minutes ago".
                            imgCount.setText(DateUtils.getRelativeTimeSpanString(friendInfo.modifyTime, System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_MONTH));
                            mNewAddedPhotoLinearLayout.addView(view);
                            isAddView = true;
                        }
                    }
                }
                // Also taken when records exist but none received a contact, since isAddView stays
                // false.
                if (!isAddView) {
                    showEmptyDataViewStub();
                } else if (mIsViewStubInit) {
                    mEmptyDataViewStub.setVisibility(View.GONE);
                }
            }

        };

        // The task is handed to the activity's submit method, which runs it.
        submit(mFetchContactTask);
    }

    @Override
    protected void onDestroy() {
        mFetchContactTask.cancel(true);
        super.onDestroy();
    }

    private void showEmptyDataViewStub() {
        if (!mIsViewStubInit) {
            // First use replaces the stub with its layout; later calls skip this and only set
            // visibility.
            mEmptyDataViewStub.inflate();
            mIsViewStubInit = true;
        }
        mEmptyDataViewStub.setVisibility(View.VISIBLE);
    }
}
