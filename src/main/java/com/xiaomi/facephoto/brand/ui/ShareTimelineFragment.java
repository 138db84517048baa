/*
 * Shows the people tab: a circle list driven by a FaceShareRelationViewModel, a top bar that
 * either prompts for a selfie or lists users who asked for photos, and an add button whose popup
 * starts circle creation or friend adding. onActivityCreated wires the views and the view model.
 * Each onResume reloads circle records, rebuilds the scan-face button and registers a push
 * listener, which onPause unregisters. refreshTopBar gathers unread photo requests and the friend
 * list on a background task and fills the request bar on the main thread. Creating a circle chains
 * two activity results: friends are picked first, then photos, and the upload starts once both are
 * present.
 */
package com.xiaomi.facephoto.brand.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.litesuits.android.async.SimpleTask;
import com.prironor.photopicker.PhotoPickerUtils;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.app.GalleryAppImpl;
import com.xiaomi.facephoto.brand.FaceShareHelper;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.data.EventBus.CommonPushEvent;
import com.xiaomi.facephoto.brand.data.EventBus.EventBusListener;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.data.FriendsInfoRecord;
import com.xiaomi.facephoto.data.PreferenceHelper;
import com.xiaomi.facephoto.util.KetaImageLoader;
import com.xiaomi.facephoto.util.KetaStatSdkHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ShareTimelineFragment extends BaseFragment implements View.OnClickListener{

    private View mUploadSelfieBar;
    private View mUploadSelfieButton;
    private ImageView mCloseQiuzhaopianTishi;
    private RelativeLayout mQiuzhaopianBar;

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    /**
     * Written by refreshTopBar's background task and read in its onPostExecute; keys are user ids
     * as decimal strings.
     */
    private Map<String, FaceShareManager.UserCard> mUserInfoMap;

    /**
     * Created in onActivityCreated and owns the circle list; pause and destroy are passed through
     * to it.
     */
    private FaceShareRelationViewModel mViewModel;

    private ImageView mFirstAvatar;
    private ImageView mSecondAvatar;
    private ImageView mThirdAvatar;
    private TextView mName;

    private BaseFragmentActivity mActivity;

    private TextView mTextView;
    private ImageView mManuallyUpload;

    /**
     * Replaced by a new window on every tap of the add button; onClick dismisses whichever window
     * is current.
     */
    private PopupWindow mPopupWindow;

    private View mRootView;
    /**
     * Reassigned with each popup, so the identity checks in onClick match only the newest popup's
     * rows.
     */
    private LinearLayout mPopupLayoutTop;
    private LinearLayout mPopupLayoutBottom;

    /**
     * Red dot added once beside the back button; it stays visible until the welcome-guide
     * preference reports the guide as shown.
     */
    private ImageView mScanFaceRedImageView;
    private Button mLeftButton;

    /**
     * Selection carried from the friend-picker result to the photo-picker result; startPickFriend
     * resets all three.
     */
    private ArrayList<String> mSelectPhotos;
    private ArrayList<String> mSelectUserIds;
    private long mCircleId;

    /**
     * Receives push events only while the fragment is resumed. Only a pdcUpdate object whose type
     * is userCircle triggers an online refresh of the circle list; a null event, null data or any
     * other type is ignored.
     */
    private EventBusListener<CommonPushEvent> mRefreshListener = new EventBusListener<CommonPushEvent>() {
        @Override
        public void onEvent(final CommonPushEvent event) {
            if (event == null) {
                return;
            }
            JSONObject object = event.getData();
            if (object == null) {
                return;
            }
            JSONObject subTypeJson = object.optJSONObject("pdcUpdate");
            if (subTypeJson != null) {
                String subType = subTypeJson.optString("type");
                if ("userCircle".equals(subType) && mViewModel != null) {
                    mViewModel.refreshOnline();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("ShareTimelineFragment", "onCreateView");
        // Inflated without a parent, so the layout's root parameters are not resolved against the
        // container; mRootView is kept for the view lookups in onActivityCreated.
        mRootView = inflater.inflate(R.layout.friend_layout, null);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Log.d("ShareTimelineFragment", "onActivityCreated mActivity:");
        super.onActivityCreated(savedInstanceState);

        // The cast requires the host to be a BaseFragmentActivity; mActivity is later used to
        // submit background tasks and launch activities.
        mActivity = (BaseFragmentActivity) getActivity();
        mLeftButton = (Button) mRootView.findViewById(R.id.back);
        mRootView.findViewById(R.id.title_layout).setOnClickListener(new View.OnClickListener() {
            // Starts at zero, so the first tap always sees a large gap and never scrolls.
            private long mClickTimestamp;

            // 快速连续点击两次时滚动到列表顶部
            @Override
            public synchronized void onClick(View v) {
                // Example: a tap at 1000 ms followed by one at 1150 ms gives 150 < 200 and
                // scrolls. The timestamp is updated after every tap, so a third quick tap scrolls
                // again.
                if (System.currentTimeMillis() - mClickTimestamp < 200) {
                    handleClick();
                }
                mClickTimestamp = System.currentTimeMillis();
            }

            /**
             * 滚动到列表顶部
             */
            private void handleClick() {
                mRecyclerView.smoothScrollToPosition(0);
            }
        });

        mManuallyUpload = (ImageView) mRootView.findViewById(R.id.manually_upload);
        mManuallyUpload.setOnClickListener(this);
        mManuallyUpload.setImageResource(R.drawable.icon_add);
        mManuallyUpload.setVisibility(View.VISIBLE);
        TextView textview = (TextView)mRootView.findViewById(R.id.main_title);
        textview.setText(R.string.bottom_bar_person_name);

        // The context is set before initListView binds the view model to the recycler view.
        mViewModel = new FaceShareRelationViewModel();
        mViewModel.setContext(mActivity);

        mQiuzhaopianBar = (RelativeLayout) mRootView.findViewById(R.id.qiuzhaopian_bar);
        mQiuzhaopianBar.setOnClickListener(this);
        mUploadSelfieBar = mRootView.findViewById(R.id.stranger_retrieve_guide);
        mUploadSelfieButton = mRootView.findViewById(R.id.upload_selfie_button);
        mUploadSelfieButton.setOnClickListener(this);
        mCloseQiuzhaopianTishi = (ImageView) mRootView.findViewById(R.id.close_button);
        mCloseQiuzhaopianTishi.setOnClickListener(this);
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mFirstAvatar =(ImageView) mRootView.findViewById(R.id.first_avatar);
        mSecondAvatar =(ImageView) mRootView.findViewById(R.id.second_avatar);
        mThirdAvatar =(ImageView) mRootView.findViewById(R.id.third_avatar);
        mName = (TextView) mRootView.findViewById(R.id.person_name);
        // These two views are looked up in the activity's layout rather than in this fragment's
        // root, so the host layout must contain them.
        ImageView noCircleImage = (ImageView)mActivity.findViewById(R.id.no_circle);
        mTextView = (TextView)mActivity.findViewById(R.id.main_title);
        mViewModel.setNoCircleImage(noCircleImage);
        mViewModel.setTitleTextView(mTextView);
        mViewModel.initListView(mActivity,mRecyclerView);
    }

    private void setScanFaceLeftButton(){
        boolean showed = PreferenceHelper. ActSendFirstGuidePreferenceHelper.getActSendWelcomeGuideShown(getActivity());
        Drawable drawable = this.getResources().getDrawable(R.drawable.ic_actionbar_scanface);
        // Bounds must be set explicitly because setCompoundDrawables draws nothing without them,
        // unlike the intrinsic-bounds variant.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mLeftButton.setCompoundDrawables(drawable, null, null, null);
        // onResume calls this method on every resume, so the dot is created only on the first
        // call; without the check a new dot would be added to the parent each time.
        if(mScanFaceRedImageView == null){
            mScanFaceRedImageView = new ImageView(getActivity());
            mScanFaceRedImageView.setImageResource(R.drawable.ic_account_message);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            // A 5 dp square placed 26 dp from the left and 9 dp from the top of the back button's
            // parent, with each value converted to pixels for the screen density.
            params.width = BrandUtils.dp2px(getActivity(), 5);
            params.height = BrandUtils.dp2px(getActivity(), 5);
            params.leftMargin = BrandUtils.dp2px(getActivity(), 26);
            params.topMargin = BrandUtils.dp2px(getActivity(), 9);
            mScanFaceRedImageView.setLayoutParams(params);
            mScanFaceRedImageView.setVisibility(View.GONE);
            ViewGroup viewParent = (ViewGroup)mLeftButton.getParent();
            viewParent.addView(mScanFaceRedImageView);
        }
        if(showed){
            mScanFaceRedImageView.setVisibility(View.GONE);
        }else{
            mScanFaceRedImageView.setVisibility(View.VISIBLE);
        }
        // The back button opens the welcome activity instead of navigating back; its listener is
        // set again on each resume.
        mLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrandUtils.startActivity(getActivity(), ActSendWelcomeActivity.class);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        setScanFaceLeftButton();
        mManuallyUpload.setVisibility(View.VISIBLE);
        // Circle records are reloaded every time the tab resumes.
        mViewModel.loadCircleRecord(true);
        // The top bar is refreshed only once this first-start preference is true; until then it
        // keeps the visibility given by the layout.
        if(PreferenceHelper.FirstStartHelper.getIsShowLocalRecommendUserGuide(mActivity))
        {
            refreshTopBar();
        }
        // Pairs with the unregister in onPause, so push refreshes arrive only while the fragment
        // is resumed.
        EventBus.getDefault().register(mRefreshListener);
    }

    public void refreshTopBar() {
        // The selfie prompt is shown whenever no selfie avatar exists, independently of the
        // request bar.
        mUploadSelfieBar.setVisibility(FaceShareManager.haveShualianAvatar() ? View.GONE : View.VISIBLE);

        // A close time of zero means the bar was never dismissed. After a dismissal the stored
        // time is non-zero, so the bar stays hidden and no query runs.
        if (FaceShareManager.getQiuzhaopianbarCloseTime(mActivity) == 0) {
            // doInBackground runs the database and user lookups off the main thread; onPostExecute
            // is the only part that touches views.
            mActivity.submit(new SimpleTask() {
                @Override
                protected Object doInBackground() {
                    ArrayList<String> userIds = new ArrayList<>();
                    List<FaceShareHelper.KetaNotification> qiuzhaopianNotificationList = FaceShareHelper.getQiuzhaopianNotifications();
                    if (qiuzhaopianNotificationList != null) {
                        // Collects senders of notifications that are read or are not type 19. An
                        // unread type-19 notification is skipped if its sender was already
                        // collected earlier in the list. Example: read from 7, then unread type 19
                        // from 7, then unread type 19 from 8 yields only "8".
                        final HashSet<Long> map = new HashSet<Long>();
                        for (FaceShareHelper.KetaNotification notification : qiuzhaopianNotificationList) {
                            if (!notification.isHasRead() && notification.type == 19) {
                                if (!map.contains(notification.fromUserId)) {
                                    // Sender ids of zero or below are dropped. userIds keeps
                                    // first-seen order without duplicates, and that order decides
                                    // the avatar order later.
                                    if (notification.fromUserId > 0) {
                                        String userId = String.valueOf(notification.fromUserId);
                                        if (!userIds.contains(userId)) {
                                            userIds.add(userId);
                                        }
                                    }
                                }
                            }else{
                                map.add(notification.fromUserId);
                            }
                        }
                    }

                    // Profiles for the requesting users are stored in the field for onPostExecute;
                    // an empty id list leads to the bar being hidden there.
                    mUserInfoMap = FaceShareManager.queryUserInfo(mActivity, userIds, false);
                    ArrayList<ContactsViewModel.Contact> friends = new ArrayList<>();
                    // Each stored record flagged as a friend becomes an accepted Contact, with one
                    // user-info query per friend. Records whose lookup returns no card are left
                    // out.
                    List<FriendsInfoRecord> friendsInfoRecords = FaceShareHelper.getAllFriendsInfoFromDb(mActivity);
                    for (FriendsInfoRecord friendsInfoRecord : friendsInfoRecords) {
                        if (friendsInfoRecord.isFriend()) {
                            List<Long> friendUserIds = new ArrayList<>();
                            friendUserIds.add(friendsInfoRecord.userId);
                            Map<String, FaceShareManager.UserCard> userCardMap = FaceShareManager.queryUserInfo(mActivity, friendUserIds, isCancelled());
                            FaceShareManager.UserCard userCard = userCardMap.get(String.valueOf(friendsInfoRecord.userId));
                            if (userCard != null) {
                                ContactsViewModel.Contact contact = new ContactsViewModel.Contact();
                                contact.userCard = userCard;
                                contact.userId = userCard.getUserId();
                                contact.status = "accepted";
                                friends.add(contact);
                            }
                        }
                    }
                    // Publishes the friend list on the application delegate as a side effect of
                    // refreshing the bar, replacing any earlier list.
                    GalleryAppImpl.sApplicationDelegate.friends = friends;
                    return userIds;
                }

                @Override
                protected void onPostExecute(Object o) {
                    ArrayList<String> userIds = (ArrayList<String>) o;
                    // The bar appears only when at least one requester id was found and the
                    // profile map is non-empty; otherwise it is hidden.
                    if (mUserInfoMap != null && mUserInfoMap.size() > 0 && userIds != null && userIds.size() > 0) {
                        mQiuzhaopianBar.setVisibility(View.VISIBLE);
                        // One requester shows one avatar and the text name plus 向你求照片, with the
                        // name in bold.
                        if (userIds.size() == 1) {
                            FaceShareManager.UserCard user = mUserInfoMap.get(userIds.get(0));
                            mFirstAvatar.setVisibility(View.VISIBLE);
                            mSecondAvatar.setVisibility(View.GONE);
                            mThirdAvatar.setVisibility(View.GONE);
                            if(user!=null)
                                KetaImageLoader.loadProfileAvatarImage(mFirstAvatar,Long.parseLong(user.getUserId()));
                            // The raw id is passed alongside the card, which is null when no
                            // profile came back for that id.
                            String name = BrandUtils.getDisplayMiliaoName(user, userIds.get(0));
                            SpannableStringBuilder str = new SpannableStringBuilder(name + "向你求照片");
                            // The span covers only the name. For a three-character name, indices 0
                            // to 3 are bold and the fixed suffix stays regular.
                            str.setSpan(new StyleSpan(Typeface.BOLD), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            mName.setText(str);
                        } else if (userIds.size() == 2) {
                            mFirstAvatar.setVisibility(View.VISIBLE);
                            mSecondAvatar.setVisibility(View.VISIBLE);
                            mThirdAvatar.setVisibility(View.GONE);
                            FaceShareManager.UserCard user = mUserInfoMap.get(userIds.get(0));
                            if(user!=null)
                                KetaImageLoader.loadProfileAvatarImage(mFirstAvatar,Long.parseLong(user.getUserId()));
                            FaceShareManager.UserCard user1 = mUserInfoMap.get(userIds.get(1));
                            if(user1!=null)
                                KetaImageLoader.loadProfileAvatarImage(mSecondAvatar,Long.parseLong(user1.getUserId()));
                            String name = BrandUtils.getDisplayMiliaoName(user, userIds.get(0)) + "、" + BrandUtils.getDisplayMiliaoName(user1, userIds.get(1));
                            SpannableStringBuilder str = new SpannableStringBuilder(name + "等多人向你求照片");
                            str.setSpan(new StyleSpan(Typeface.BOLD), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            mName.setText(str);
                        } else if (userIds.size() >= 3) {
                            mFirstAvatar.setVisibility(View.VISIBLE);
                            mSecondAvatar.setVisibility(View.VISIBLE);
                            mThirdAvatar.setVisibility(View.VISIBLE);
                            FaceShareManager.UserCard user = mUserInfoMap.get(userIds.get(0));
                            if(user!=null)
                                KetaImageLoader.loadProfileAvatarImage(mFirstAvatar,Long.parseLong(user.getUserId()));
                            FaceShareManager.UserCard user1 = mUserInfoMap.get(userIds.get(1));
                            if(user1!=null)
                                KetaImageLoader.loadProfileAvatarImage(mSecondAvatar,Long.parseLong(user1.getUserId()));
                            FaceShareManager.UserCard user2 = mUserInfoMap.get(userIds.get(2));
                            if(user2!=null && user2.getUserId()!=null)
                                KetaImageLoader.loadProfileAvatarImage(mThirdAvatar,Long.parseLong(user2.getUserId()));
                            String name = BrandUtils.getDisplayMiliaoName(user, userIds.get(0)) + "、" + BrandUtils.getDisplayMiliaoName(user1, userIds.get(1));
                            SpannableStringBuilder str = new SpannableStringBuilder(name + "等多人向你求照片");
                            str.setSpan(new StyleSpan(Typeface.BOLD), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            mName.setText(str);
                        }
                    } else {
                        mQiuzhaopianBar.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            mQiuzhaopianBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.manually_upload) {
            showPopupWindow();
        } else if (view.getId() == R.id.qiuzhaopian_bar) {
            BrandUtils.startActivity(mActivity, QiuzhaopianNotificationActivity.class);
        } else if (view.getId() == R.id.close_button) {
            // Storing the current time makes the close time non-zero, which stops refreshTopBar
            // from showing the bar again.
            FaceShareManager.setQiuzhaopianbarCloseTime(mActivity, System.currentTimeMillis());
            mQiuzhaopianBar.setVisibility(View.GONE);
        } else if (view == mUploadSelfieButton) {
            BrandUtils.startActivity(getActivity(), FaceShareShualianActivity.class);
        } else if (view == mPopupLayoutTop) {
            KetaStatSdkHelper.recordMainCreateCircleClick();
            startPickFriend();
            mPopupWindow.dismiss();
        } else if (view == mPopupLayoutBottom) {
            BrandUtils.startActivity(getActivity(), KetaAddFriendActivity.class);
            mPopupWindow.dismiss();
        }
    }

    private void showPopupWindow() {
        View anchor = mManuallyUpload;

        LayoutInflater lif = mActivity.getLayoutInflater();
        // A fresh layout and window are built on every call, so the row fields always point at
        // this popup's views.
        View popupContent = lif.inflate(R.layout.add_choice_new, null);
        mPopupLayoutTop = (LinearLayout) popupContent.findViewById(R.id.popup_layout_top);
        mPopupLayoutTop.setOnClickListener(this);
        mPopupLayoutBottom = (LinearLayout) popupContent.findViewById(R.id.popup_layout_bottom);
        mPopupLayoutBottom.setOnClickListener(this);
        // The final true makes the window focusable, and the transparent background lets touches
        // outside the window dismiss it.
        mPopupWindow = new PopupWindow(popupContent,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // showAtLocation positions the window against the screen's top-right corner, 8 dp in from
        // the right and 65 dp down; the anchor only supplies the window token.
        mPopupWindow.showAtLocation(anchor,Gravity.TOP|Gravity.RIGHT, BrandUtils.dp2px(mActivity,8),BrandUtils.dp2px(mActivity,65));
    }

    private void startPickFriend() {
        // Clearing the photos makes the friend result go on to the photo picker instead of
        // uploading an earlier selection.
        mSelectPhotos = null;
        mSelectUserIds = null;
        mCircleId = 0;
        SelectFriendsActivity.startActivity(this);
    }

    private void startPickPhoto() {
        PhotoPickerUtils.startPickForResult(mActivity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This result carries the selected user ids and the circle id; the circle id defaults to 0
        // when the extra is absent.
        if (requestCode == 4660) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                mSelectUserIds = data.getStringArrayListExtra("INTENT_EXTRA_KEY_SELECT_USER_IDS");
                mCircleId = data.getLongExtra("INTENT_EXTRA_KEY_CIRCLE_ID", 0);
                // 如果没有照片，先选择照片
                if (mSelectPhotos == null ) {
                    startPickPhoto();
                } else {
                    BrandUtils.processManuallyUpload(mActivity, mSelectUserIds, mCircleId, mSelectPhotos);
                    mSelectPhotos = null;
                }
            }
        } else if (requestCode == 51966) {
            if (resultCode == Activity.RESULT_OK) {
                mSelectPhotos = data.getStringArrayListExtra("picker_result");
                if (mSelectPhotos != null && mSelectPhotos.size() > 0) {
                    BrandUtils.processManuallyUpload(mActivity, mSelectUserIds, mCircleId, mSelectPhotos);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mViewModel != null) {
            mViewModel.onDestroy();
        }
        FaceShareHelper.sObserver = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mViewModel != null) {
            mViewModel.onPause();
        }
        // Stops push refreshes while the fragment is not resumed.
        EventBus.getDefault().unregister(mRefreshListener);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
