/*
 * Drives a contacts list screen that several flows share, picked by ViewType. It inflates a header
 * whose rows, invite entries and share entries depend on the type, fills a checkable ListView of
 * friends, and passes selections back to the hosting activity through ContactsViewModelCallback.
 * The host calls setActionBarButton, then bindView, then refresh. refresh starts an AsyncTask that
 * reads friend records, queries user cards and posts the results to mHandler, which replaces
 * mFriends and the adapter contents on the main thread. Selection lives in each
 * Contact.isSelected, which the checkbox listener, the bubble strip, checkEnableButtonState and
 * the confirm click all read. onDestroy cancels loading and unregisters the two EventBus listeners
 * that the constructor registered.
 */
package com.xiaomi.facephoto.brand.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.litesuits.android.async.AsyncTask;
import com.litesuits.android.async.SimpleTask;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.app.GalleryAppImpl;
import com.xiaomi.facephoto.brand.ContactComparator;
import com.xiaomi.facephoto.brand.FaceShareHelper;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.RequestResult;
import com.xiaomi.facephoto.brand.data.EventBus.EventBusListener;
import com.xiaomi.facephoto.brand.data.EventBus.UpdateFriendEvent;
import com.xiaomi.facephoto.brand.data.EventBus.UpdateNotifiCenterAskPhotoEvent;
import com.xiaomi.facephoto.brand.data.EventBus.UpdateNotifiCenterWithoutAskPhotoEvent;
import com.xiaomi.facephoto.brand.data.User;
import com.xiaomi.facephoto.brand.ui.view.CircularImageView;
import com.xiaomi.facephoto.brand.ui.view.CustomHorizontalScrollView;
import com.xiaomi.facephoto.brand.ui.view.HorizontalBubbleLayout;
import com.xiaomi.facephoto.brand.ui.view.RoundImageView;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.brand.util.XLogger;
import com.xiaomi.facephoto.data.CircleRecord;
import com.xiaomi.facephoto.data.FriendsInfoRecord;
import com.xiaomi.facephoto.data.NewPhotoRecord;
import com.xiaomi.facephoto.facecluster.FriendFaceScanService;
import com.xiaomi.facephoto.util.KetaImageLoader;
import com.xiaomi.facephoto.widget.KetaToast;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The class is its own View.OnClickListener, so one onClick method handles the action bar buttons
 * and every header row. It first compares the clicked view against stored fields and then checks
 * its resource id.
 */
public class ContactsViewModel implements View.OnClickListener {

    private Activity mActivity;
    /**
     * Fixed at construction. Header setup, loading, click handling and the adapter all branch on
     * it.
     */
    private ViewType mType;
    //ActionBar
    private Button mBack;
    /**
     * Its visibility, enabled state and label are set by checkEnableButtonState and by the confirm
     * click, which disables it after a submit.
     */
    private Button mConfirm;

    /**
     * bindHeaderView overwrites this flag for FriendsList, CreateCircle, AddCircleMember and
     * RemoveCircleMember. setEnableBubbleZone therefore only has an effect for OldDaysFriendList,
     * and only when it is called before bindView.
     */
    private boolean mEnableBubbleZone = false;

    /**
     * When true, checking any row first clears isSelected on every contact, so at most one contact
     * stays selected.
     */
    private boolean mSingleSelectMode;

    private LinearLayout mHeaderFriendListOnly;
    private View mMyProfileLayout;
    private RelativeLayout mNotificationCenterLayout;
    private View mSettingsLayout;
    private View mAskMeLayout;
    private View mNewFriendsLayout;
    private View mInviteByWeixin;
    private View mInviteByQQ;
    private View mInviteByContact;
    private View mInviteByLink;

    private RelativeLayout mSelectCircle;
    private View mShareWeixinFriend;
    private View mShareWeixinTimeline;
    private CircularImageView mAvatar;
    private TextView mAvatarText;
    private TextView mNoAvatarTv;
    private ImageView mMessageBadgeView;
    private TextView mQiuzhaopianBadgeView;
    private TextView mNewFriendBadgeView;
    private RelativeLayout mInviteToCircle;
    /**
     * Only ever set to true, in loadProfile. It decides whether a tap on the profile row opens the
     * profile screen or starts an avatar upload.
     */
    private boolean mHasAvatar;
    /**
     * The signed-in user's own card. It is assigned on the main thread after loadProfile's
     * background query returns.
     */
    private FaceShareManager.UserCard mUserCard;

    private ListView mListView;
    private View mHeaderView;
    private ImageView mEmptyView;

    /**
     * Holds its own list of rows. updateFriendsList refills it from mFriends, and the adapter
     * positions used by the checkbox tags index into it.
     */
    private ListAdapter mListAdapter;
    /**
     * The most recent loading task. It also works as a liveness flag: once onDestroy sets it to
     * null, mHandler ignores any messages that arrive.
     */
    private AsyncTask mFetchContactTask;
    private ContactsViewModelCallback mCallback;

    /**
     * The filtered friends currently shown. The same Contact objects sit in the adapter, so an
     * isSelected flag set through either one is seen by both.
     */
    private ArrayList<Contact> mFriends = new ArrayList<Contact>();
    /**
     * Incoming friend requests from the last load. The background thread replaces the whole list,
     * and onClick marks every entry read when the new-friends row is tapped.
     */
    private ArrayList<FriendsInfoRecord> mReceivedFriendInfos = new ArrayList<FriendsInfoRecord>();
    /**
     * Ids already in the circle. In AddCircleMember mode their rows are disabled.
     * queryAndDisplayDialog and showAlreadySendDialog read this list in that mode, so it must be
     * set before they run.
     */
    private List<String> mCircleMemberIds;

    /**
     * Ids that filterExcludedFriends removes from every list given to the adapter. Null means
     * nothing is excluded.
     */
    private List<String> mExcludedUserIds;

    /**
     * Filled by refresh for the FriendsList, CreateCircle and OldDaysFriendList types. It is used
     * only to decide whether the circle picker row is shown.
     */
    private ArrayList<CircleRecord> mCircles;
    private TextView mSelectFriend;
    private RelativeLayout mBubbleZone;
    private HorizontalBubbleLayout mBubbleLayout;
    private TextView mBubbleTextHint;
    private TextView mCircleTv;
    private CustomHorizontalScrollView mCustomHorizontalScrollView;
    /**
     * Read once, from the current account, in the constructor. In RemoveCircleMember mode the row
     * with this id gets a disabled checkbox.
     */
    private final String mSelfUid;
    /**
     * sendInviteSms parses this as a long, so it must hold a numeric id before an invite SMS is
     * sent in AddCircleMember mode.
     */
    private String mCircleId;
    /**
     * When set in RemoveCircleMember mode, the loader uses these cards as they are and skips both
     * the local table and the user info query.
     */
    private Map<String, FaceShareManager.UserCard> mCircleMemberCardMap;

    /**
     * Created with the no-argument Handler constructor, so it uses the looper of the thread that
     * builds this object; the view updates below need that to be the main thread. Loaders post
     * what 1 with a friend list in obj, and what 2 with the unread friend-request count in arg1.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // onDestroy sets the task to null. Any message a loader posts after that is dropped
            // here, so no views are touched once the host is gone.
            if (mFetchContactTask == null) {
                return;
            }
            switch (msg.what) {
                case 1://更新朋友列表
                    // One load can deliver a list twice: first built from cached cards, then from
                    // the freshly queried cards. Each delivery replaces the previous list.
                    updateFriendsList((ArrayList<Contact>) msg.obj);
                    break;
                case 2://更新新朋友badge
                    // The new-friend badge is used only in the FriendsList and CreateCircle
                    // headers. For example, arg1 = 3 shows "3"; in the friends list hosted by
                    // MainActivity it also posts an UpdateFriendEvent with true, and a count of 0
                    // posts false.
                    if ((mType.equals(ViewType.FriendsList) || mType.equals(ViewType.CreateCircle))) {
                        if (msg.arg1 > 0) {
                            mNewFriendBadgeView.setVisibility(View.VISIBLE);
                            mNewFriendBadgeView.setText(String.valueOf(msg.arg1));
                            if (mType.equals(ViewType.FriendsList) && mActivity instanceof MainActivity) {
                                EventBus.getDefault().post(new UpdateFriendEvent(true));
                            }
                        } else {
                            mNewFriendBadgeView.setVisibility(View.GONE);
                            if (mType.equals(ViewType.FriendsList) && mActivity instanceof MainActivity) {
                                EventBus.getDefault().post(new UpdateFriendEvent(false));
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Badge counts posted on EventBus update the header from construction until onDestroy
     * unregisters this listener.
     */
    private EventBusListener<UpdateNotifiCenterWithoutAskPhotoEvent> mUpdateWithoutAskPhotoBadge = new EventBusListener<UpdateNotifiCenterWithoutAskPhotoEvent>() {
        public void onEvent(UpdateNotifiCenterWithoutAskPhotoEvent event) {
            XLogger.log("onEvent: " + event.notificationNumber);
            setBadge(event.notificationNumber);
        }
    };

    /**
     * Same pattern as the listener above, but for the photo-request count, which
     * setBadgeQiuzhaopian shows as a number.
     */
    private EventBusListener<UpdateNotifiCenterAskPhotoEvent> mUpdateAskPhotoBadge = new EventBusListener<UpdateNotifiCenterAskPhotoEvent>() {
        public void onEvent(UpdateNotifiCenterAskPhotoEvent event) {
            XLogger.log("onEvent: " + event.notificationNumber);
            setBadgeQiuzhaopian(event.notificationNumber);
        }
    };

    /**
     * Selects which header rows are shown, how row checkboxes behave, what the confirm button says
     * and where a confirm goes.
     */
    public enum ViewType {
        //show when native friendslist
        FriendsList,
        //show when select member when create new circle
        CreateCircle,
        //show when add member to circle
        AddCircleMember,
        //show when remove member to circle
        RemoveCircleMember,
        //show known times friendslist
        OldDaysFriendList,
    }

    /**
     * Both listeners are registered here, so every instance must reach onDestroy to be
     * unregistered. mSelfUid is read from the account, so an account must exist at construction.
     */
    ContactsViewModel(Activity activity, ViewType type) {
        mActivity = activity;
        mType = type;
        mSelfUid = BrandUtils.getXiaomiAccount().name;
        EventBus.getDefault().register(mUpdateWithoutAskPhotoBadge);
        EventBus.getDefault().register(mUpdateAskPhotoBadge);
    }

    /**
     * Must be called before bindView, which sets the back button's visibility, and before any
     * selection change, because checkEnableButtonState writes to mConfirm.
     */
    public void setActionBarButton(Button back, Button confirm) {
        mBack = back;
        mConfirm = confirm;
        mConfirm.setOnClickListener(this);
    }

    /**
     * The activity's content view must already contain the list and empty view ids. The adapter
     * starts empty and is filled only through mHandler.
     */
    public void bindView() {
        mListView = (ListView) mActivity.findViewById(R.id.listview);
        mListAdapter = new ListAdapter(mActivity,
                android.R.layout.simple_list_item_multiple_choice, new ArrayList<Contact>());
        mListView.setAdapter(mListAdapter);

        bindHeaderView();

        //back button
        switch (mType) {
            // The friends list is a root screen, so it has no back button. Every other type sends
            // back presses through onClick to onBackPressed.
            case FriendsList:
                mBack.setVisibility(View.GONE);
                break;
            case CreateCircle:
            case AddCircleMember:
            case RemoveCircleMember:
            case OldDaysFriendList:
                mBack.setVisibility(View.VISIBLE);
                mBack.setOnClickListener(this);
                break;
            default:
                break;
        }

        mEmptyView = (ImageView) mActivity.findViewById(R.id.empty_view);
    }

    public void setCallback(ContactsViewModelCallback callback) {
        mCallback = callback;
    }

    /**
     * Read while rows are bound, so a change made after refresh shows up on the next getView pass.
     */
    public void setCircleMemberIds(List<String> ids) {
        mCircleMemberIds = ids;
    }

    public void setCircleId(String id) {
        mCircleId = id;
    }

    /**
     * Read on the main thread in updateFriendsList. Set it before refresh so that the first list
     * delivered is already filtered.
     */
    public void setExcludedUserIds(List<String> ids) {
        mExcludedUserIds = ids;
    }

    public void setUserCardMap(Map<String, FaceShareManager.UserCard> userCardMap) {
        mCircleMemberCardMap = userCardMap;
    }

    /**
     * Needs bindView to have run, since mInviteToCircle is looked up in the header. mCallback must
     * be set too, because a tap calls it directly.
     */
    public void setInviteToCircleVisible() {
        mInviteToCircle.setVisibility(View.VISIBLE);
        mInviteToCircle.setOnClickListener(this);
    }

    /**
     * Needs bindView to have run, since mHeaderView is created there.
     */
    public void setInviteFriendTextViewGone() {
        mHeaderView.findViewById(R.id.invite_friend_textview).setVisibility(View.GONE);
    }

    /**
     * Hides the three invite dividers that AddCircleMember mode turns on. Needs bindView to have
     * run.
     */
    public void setHeaderDiviverGone() {
        mHeaderView.findViewById(R.id.weixin_divider).setVisibility(View.GONE);
        mHeaderView.findViewById(R.id.qq_divider).setVisibility(View.GONE);
        mHeaderView.findViewById(R.id.tel_divider).setVisibility(View.GONE);
    }
    public void setSelectCircleGone() {
        mSelectCircle.setVisibility(View.GONE);
    }

    /**
     * Turns on single-choice behaviour for the rest of this object's life. There is no way to turn
     * it off.
     */
    public void setContactSingleSelect() {
        mSingleSelectMode = true;
    }

    public void setEnableBubbleZone(boolean enable) {
        mEnableBubbleZone = enable;
    }

    /**
     * The header is added as a list header, which shifts ListView positions by one. Rows here use
     * checkbox tags set from adapter positions in getView, so the shift does not affect which
     * contact a checkbox maps to.
     */
    private void bindHeaderView() {
        mHeaderView = LayoutInflater.from(mActivity).inflate(
                R.layout.contacts_listview_header, null);
        mListView.addHeaderView(mHeaderView);

        // Every tappable header row routes to onClick. Rows that the type switch leaves gone keep
        // their listeners but cannot be tapped.
        mHeaderFriendListOnly = (LinearLayout) mHeaderView.findViewById(R.id.header_friend_list_only);
        mMyProfileLayout = mHeaderView.findViewById(R.id.my_profile_layout);
        mMyProfileLayout.setOnClickListener(this);
        mNotificationCenterLayout = (RelativeLayout) mHeaderView.findViewById(R.id.notification_center_layout);
        mNotificationCenterLayout.setOnClickListener(this);
        mSettingsLayout = mHeaderView.findViewById(R.id.settings_layout);
        mSettingsLayout.setOnClickListener(this);
        mAskMeLayout = mHeaderView.findViewById(R.id.ask_me_layout);
        mAskMeLayout.setOnClickListener(this);
        mNewFriendsLayout = mHeaderView.findViewById(R.id.new_friends_layout);
        mNewFriendsLayout.setOnClickListener(this);


        mAvatar = (CircularImageView) mHeaderView.findViewById(R.id.avatar);
        mAvatar.setBorderWidth(2);
        mAvatar.setBorderColor(Color.parseColor("#21000000"));
        mAvatarText = (TextView) mHeaderView.findViewById(R.id.avatar_text);
        mNoAvatarTv = (TextView) mHeaderView.findViewById(R.id.no_avatar_tv);

        mMessageBadgeView = (ImageView) mHeaderView.findViewById(R.id.message_badge);
        mQiuzhaopianBadgeView = (TextView) mHeaderView.findViewById(R.id.qiuzhaopian_red_badge_tv);
        mNewFriendBadgeView = (TextView) mHeaderView.findViewById(R.id.new_friend_red_badge_tv);
        mInviteToCircle = (RelativeLayout) mHeaderView.findViewById(R.id.invite_to_circle);
        mSelectCircle = (RelativeLayout) mHeaderView.findViewById(R.id.select_circle);
        mBubbleZone = (RelativeLayout) mHeaderView.findViewById(R.id.bubble_zone);

        mSelectFriend = (TextView) mHeaderView.findViewById(R.id.select_friend);
        mCircleTv = (TextView) mHeaderView.findViewById(R.id.circle_textview);
        // Each type turns on its own header rows. Rows a type does not turn on keep their layout
        // defaults.
        switch (mType) {
            case FriendsList:
                mHeaderFriendListOnly.setVisibility(View.VISIBLE);
                mAskMeLayout.setVisibility(View.VISIBLE);
                mHeaderView.findViewById(R.id.qiuzhaopian_divider).setVisibility(View.VISIBLE);
                mNewFriendsLayout.setVisibility(View.VISIBLE);
                mHeaderView.findViewById(R.id.notification_divider).setVisibility(View.VISIBLE);
                mCircleTv.setText(R.string.keta_circle);
                // FriendsList and CreateCircle force the bubble strip off, overriding anything
                // passed to setEnableBubbleZone.
                mEnableBubbleZone = false;
                mSelectFriend.setText(R.string.more_friends);
                break;
            case CreateCircle:
                mEnableBubbleZone = false;
                break;
            case AddCircleMember:
                // Only this type looks up the invite entries, so their getters return null for
                // every other type.
                mInviteByWeixin = mHeaderView.findViewById(R.id.invite_by_weixin);
                mInviteByWeixin.setVisibility(View.VISIBLE);
                mHeaderView.findViewById(R.id.weixin_divider).setVisibility(View.VISIBLE);
                mInviteByQQ = mHeaderView.findViewById(R.id.invite_by_qq);
                mInviteByQQ.setVisibility(View.VISIBLE);
                mHeaderView.findViewById(R.id.qq_divider).setVisibility(View.VISIBLE);
                mInviteByContact = mHeaderView.findViewById(R.id.invite_by_contact);
                mInviteByContact.setVisibility(View.VISIBLE);
                mHeaderView.findViewById(R.id.tel_divider).setVisibility(View.VISIBLE);
                mInviteByLink = mHeaderView.findViewById(R.id.invite_by_link);
                mInviteByLink.setVisibility(View.VISIBLE);
                mSelectFriend.setText(R.string.more_friends);
                mHeaderView.findViewById(R.id.invite_friend_textview).setVisibility(View.VISIBLE);
                //addcircle and removecircle same params
            case RemoveCircleMember:
                // AddCircleMember has no break and falls through to this case. Both types
                // therefore get the bubble strip, the 40/3 dp (about 13.3 dp) bottom margin
                // converted by dp2px, and a hidden new-friends row.
                mEnableBubbleZone = true;
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBubbleZone.getLayoutParams();
                layoutParams.bottomMargin = BrandUtils.dp2px(mActivity, 40.0f / 3.0f);
                mNewFriendsLayout.setVisibility(View.GONE);
                break;
            case OldDaysFriendList:
                // Only this type looks up the two share entries, which the host reaches through
                // their getters. The bubble strip here follows setEnableBubbleZone.
                mShareWeixinFriend = mHeaderView.findViewById(R.id.share_weixin_friend);
                mShareWeixinFriend.setVisibility(View.VISIBLE);
                mHeaderView.findViewById(R.id.weixin_friend_divider).setVisibility(View.VISIBLE);
                mShareWeixinTimeline = mHeaderView.findViewById(R.id.share_weixin_timeline);
                mShareWeixinTimeline.setVisibility(View.VISIBLE);
                break;
        }
        // The strip's child views are looked up only when the strip is enabled. Otherwise
        // mBubbleLayout, mBubbleTextHint and mCustomHorizontalScrollView stay null, and the
        // checkbox listener checks mBubbleLayout for null before touching the strip.
        mBubbleZone.setVisibility(mEnableBubbleZone ? View.VISIBLE : View.GONE);
        if (mEnableBubbleZone) {
            mCustomHorizontalScrollView = (CustomHorizontalScrollView) mHeaderView.findViewById(R.id.hscrollView);
            mBubbleTextHint = (TextView) mHeaderView.findViewById(R.id.bubble_text_hint);
            mBubbleLayout = (HorizontalBubbleLayout) mHeaderView.findViewById(R.id.bubble_layout);
            mBubbleLayout.setVisibility(View.VISIBLE);
            // Tapping a bubble to remove it unchecks the matching contact and redraws the list so
            // the row's checkbox follows. Only the first contact with that id is changed.
            mBubbleLayout.setCallback(new HorizontalBubbleLayout.BubbleLayoutCallback() {
                @Override
                public void onRemoveBubble(String userId) {
                    for (Contact contact : mFriends) {
                        if (userId.equals(contact.userId)) {
                            contact.isSelected = false;
                            mListAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    // When the last bubble goes, the hint text comes back, matching the unchecking
                    // path in the adapter listener.
                    if (mBubbleLayout.getSize() == 0) {
                        mBubbleTextHint.setVisibility(View.VISIBLE);
                    }
                    checkEnableButtonState();
                }
            });
        }
    }


    /**
     * Null unless the type is OldDaysFriendList and bindView has run.
     */
    public View getShareWeixinFriend() {
        return mShareWeixinFriend;
    }

    public View getShareWeixinTimeline() {
        return mShareWeixinTimeline;
    }

    /**
     * Null unless the type is AddCircleMember and bindView has run. The same holds for the three
     * invite getters below.
     */
    public View getInviteByWeixin() {
        return mInviteByWeixin;
    }

    public View getInviteByQQ() {
        return mInviteByQQ;
    }

    public View getInviteByContact() {
        return mInviteByContact;
    }

    public View getInviteByLink() {
        return mInviteByLink;
    }

    //for fresh
    public synchronized void refresh() {
        // Each call builds a new loading task and stores it in mFetchContactTask. An earlier task
        // that is still running keeps posting to mHandler. synchronized only serialises calls into
        // this method; it does not guard the background work.
        loadProfile();

        if (mType.equals(ViewType.FriendsList) ||
                mType.equals(ViewType.CreateCircle) ||
                mType.equals(ViewType.OldDaysFriendList)) {
            mCircles = FaceShareHelper.getCircleRecords();
            if (mCircles != null) {
                for (CircleRecord circleRecord : mCircles) {
                    // The circle picker row is shown as soon as one record has type "circle". The
                    // divider above the row stays hidden in CreateCircle.
                    if ("circle".equals(circleRecord.getType())) {
                        if (!mType.equals(ViewType.CreateCircle)) {
                            mHeaderView.findViewById(R.id.circle_divider).setVisibility(View.VISIBLE);
                        }
                        mSelectCircle.setVisibility(View.VISIBLE);
                        mSelectCircle.setOnClickListener(this);
                        break;
                    }
                }
            }
        }

        // Without a supplied card map, the list loads in two stages. Cards already cached for the
        // local friends table are posted first so a list appears quickly, then cards from
        // queryUserInfo replace them.
        mFetchContactTask = new AsyncTask<Object, ArrayList<Contact>, ArrayList<Contact>>() {
            @Override
            protected ArrayList<Contact> doInBackground(Object... params) {
                ArrayList<Contact> friends = new ArrayList<Contact>();


                Map<String, FaceShareManager.UserCard> userCards;
                List<Long> ids = new ArrayList<Long>();//userIds


                // When a card map is supplied in RemoveCircleMember mode, the database, the
                // network query and the friend-request pass below are all skipped. The
                // friend-request pass runs only for FriendsList and CreateCircle anyway.
                if (mType.equals(ViewType.RemoveCircleMember) && mCircleMemberCardMap != null) {
                    userCards = mCircleMemberCardMap;
                } else {
                    //先查询表，为了更快排序
                    ArrayList<Contact> userCardNoQueryFriends = new ArrayList<Contact>();
                    List<FriendsInfoRecord> recordsFromDb = FaceShareHelper.getAllFriendsInfoFromDb(mActivity);
                    {
                        int newImageNum = 0;
                        ArrayList<NewPhotoRecord.DisplayRecord> records = FaceShareHelper.getNewPhotoRecordsFromDB(GalleryAppImpl.sGetAndroidContext(), false);
                        for (NewPhotoRecord.DisplayRecord record : records) {
                            if (record.isUnRead() && record.getAvailablePhotoCount() > 0) {
                                newImageNum++;
                            }
                        }
                    }
                    if (recordsFromDb != null) {
                        for (FriendsInfoRecord record : recordsFromDb) {
                            // Only friends whose cards are already cached show up in the first
                            // stage. For example, 5 friend records with 3 cached cards give an
                            // early list of 3 rows.
                            FaceShareManager.UserCard uc = FaceShareManager.getUserInfoFromCache(String.valueOf(record.userId));
                            if (uc != null && record.isFriend()) {
                                Contact contact = new Contact(uc);
                                contact.status = "accepted";
                                userCardNoQueryFriends.add(contact);
                            }
                        }
                        // If the comparator throws, the exception is logged and the list is posted
                        // in its current order, so the load continues.
                        try {
                            Collections.sort(userCardNoQueryFriends, new ContactComparator());
                        } catch (Exception e) {
                            Log.e("ContactsViewModel", "Catch Exception", e);
                        }
                        // Posted even when the table returns no friends, so a list left from an
                        // earlier refresh is cleared as soon as the local read comes back empty.
                        Message updateFriendMsg = Message.obtain();
                        updateFriendMsg.what = 1;//mHandler注册事件1,更新朋友列表
                        updateFriendMsg.obj = userCardNoQueryFriends;
                        mHandler.sendMessage(updateFriendMsg);
                    }
                    // ids collects the friend user ids for the query below. The friend-request
                    // pass also checks it, to skip friends already covered.
                    if (recordsFromDb != null) {
                        for (FriendsInfoRecord fir : recordsFromDb) {
                            if (fir.isFriend()) {
                                ids.add(fir.userId);
                            }
                        }
                    }
                    // isCancelled() is evaluated once and passed as a boolean value, so a cancel
                    // that happens later is not seen by this query.
                    userCards = FaceShareManager.queryUserInfo(mActivity, ids, isCancelled());
                }
                // Null cards are skipped. Each remaining card becomes a row with status
                // "accepted".
                for (FaceShareManager.UserCard usercard : userCards.values()) {
                    if (usercard != null) {
                        Contact contact = new Contact(usercard);
                        contact.status = "accepted";
                        friends.add(contact);
                    }
                }
                if (mType.equals(ViewType.FriendsList) ||
                        mType.equals(ViewType.CreateCircle)) {

                    // The full friend info list comes from FaceShareManager and drives the request
                    // badge and any extra friends. FriendFaceScanService is started on every load
                    // of these two types.
                    List<FriendsInfoRecord> entityList = FaceShareManager.getAllFriendsInfo(mActivity);
                    FriendFaceScanService.start(mActivity);
                    if (entityList != null) {
                        int newFriendNum = 0;
                        ArrayList<FriendsInfoRecord> receivedFriendInfos = new ArrayList<FriendsInfoRecord>();
                        // A received request counts toward the badge only if its id is not in the
                        // read set, which is fetched again for each entity. For example, 4
                        // received requests with 1 already read give a badge of 3.
                        for (FriendsInfoRecord entity : entityList) {
                            if (entity.isReceived()) {
                                receivedFriendInfos.add(entity);
                                if (!FaceShareManager.getFriendRequestHasBeenReadSet(mActivity).contains(String.valueOf(entity.userId))) {
                                    newFriendNum++;
                                }
                            }
                            // Friends in this list whose ids were not in the local table are
                            // queried one at a time and appended. The final list can therefore
                            // hold both groups before sorting.
                            if (entity.isFriend() && !ids.contains(entity.userId)) {
                                //friend not in the queried list yet, query its card separately
                                List<Long> friendId = new ArrayList<Long>();
                                friendId.add(entity.userId);
                                Map<String, FaceShareManager.UserCard> userCardMap = FaceShareManager.queryUserInfo(mActivity, friendId, isCancelled());
                                FaceShareManager.UserCard userCard = userCardMap.get(String.valueOf(entity.userId));
                                if (userCard != null) {
                                    Contact contact = new Contact(userCard);
                                    contact.status = "accepted";
                                    friends.add(contact);
                                }
                            }
                        }
                        // Assigned on the background thread. onClick reads it on the main thread
                        // when the new-friends row is tapped.
                        mReceivedFriendInfos = receivedFriendInfos;
                        // send message to UI thread
                        Message updateNewFriendBadgeMsg = Message.obtain();
                        updateNewFriendBadgeMsg.what = 2;// mHandler事件2更新new friend badge
                        updateNewFriendBadgeMsg.arg1 = newFriendNum;

                        // The badge message is sent before the final list message, and the handler
                        // processes them in that order.
                        mHandler.sendMessage(updateNewFriendBadgeMsg);
                    }
                }
                // Sorts the combined list, including friends appended one by one. A comparator
                // failure is logged as in the first stage.
                try {
                    Collections.sort(friends, new ContactComparator());
                } catch (Exception e) {
                    Log.e("ContactsViewModel", "Catch Exception", e);
                }
                // The second and final list message. updateFriendsList replaces the earlier cached
                // list completely.
                Message updateFriendMsg = Message.obtain();
                updateFriendMsg.what = 1;//mHandler注册事件1,更新朋友列表
                updateFriendMsg.obj = friends;
                mHandler.sendMessage(updateFriendMsg);

                return friends;
            }

            // Reads mFriends, the filtered list the handler stores, rather than the returned list,
            // to choose between the empty view and the "select friend" label. In
            // RemoveCircleMember mode the label is always hidden.
            @Override
            protected void onPostExecute(ArrayList<Contact> friends) {
                mEmptyView.setVisibility(mFriends.size() == 0 ? View.VISIBLE : View.GONE);
                if (mType.equals(ViewType.RemoveCircleMember)) {
                    mSelectFriend.setVisibility(View.GONE);
                } else {
                    mSelectFriend.setVisibility(mFriends.size() == 0 ? View.GONE : View.VISIBLE);
                }
            }
        };
        mFetchContactTask.execute();
    }

    /**
     * Runs on the main thread from mHandler. It rebuilds both the backing list and the adapter
     * from scratch. Every load brings new Contact objects, so earlier isSelected flags are
     * dropped.
     */
    private void updateFriendsList(ArrayList<Contact> friends) {
        if (mFriends == null) {
            mFriends = new ArrayList<Contact>();
        }
        ArrayList<Contact> filteredFriends = filterExcludedFriends(friends);
        mFriends.clear();
        mFriends.addAll(filteredFriends);
        mListAdapter.clear();
        mListAdapter.addAll(mFriends);
        mListAdapter.notifyDataSetChanged();
        // The confirm button is not used in FriendsList mode. For the selecting types a reload
        // resets it to the zero-selection label, since no new contact is selected.
        if (mType != ViewType.FriendsList) {
            checkEnableButtonState();
        }
    }

    /**
     * Keeps the input order and scans the exclusion list once per contact. For example, friends
     * [a, b, c] with excluded [b] give [a, c]. A null exclusion list returns a new list holding
     * every input contact.
     */
    private ArrayList<Contact> filterExcludedFriends(ArrayList<Contact> friends) {
        ArrayList<Contact> filteredFriends = new ArrayList<Contact>();
        if (mExcludedUserIds != null) {

            for (Contact contact : friends) {
                boolean needExclude = false;
                for (String userId : mExcludedUserIds) {
                    if (TextUtils.equals(userId, contact.userId)) {
                        needExclude = true;
                        break;
                    }
                }
                if (!needExclude) {
                    filteredFriends.add(contact);
                }
            }
        } else {
            filteredFriends.addAll(friends);
        }
        return filteredFriends;
    }

    /**
     * Does nothing when no account is signed in. The two badge counts are read on the calling
     * thread; the name and avatar are fetched in a SimpleTask and applied on the main thread.
     */
    private void loadProfile() {
        if (BrandUtils.getXiaomiAccount() != null) {
            // mHasAvatar is only raised here and never lowered, so once an avatar has been seen it
            // stays true for this object.
            if (FaceShareManager.haveProfileAvatar()) {
                mHasAvatar = true;
            }
            {
                ArrayList<FaceShareHelper.KetaNotification> messageCards = FaceShareHelper.getNotificationsWithoutQiuzhaopian();
                setBadge(FaceShareHelper.KetaNotification.getUnreadCount(messageCards));
            }

            {

                ArrayList<FaceShareHelper.KetaNotification> requestNotifications = FaceShareHelper.getQiuzhaopianNotifications();
                setBadgeQiuzhaopian(FaceShareHelper.KetaNotification.getUnreadCount(requestNotifications));

            }

            (new SimpleTask() {
                @Override
                protected Object doInBackground() {
                    // A non-empty profile user name takes priority. When it is empty or the
                    // profile is null, the display name is derived with getDisplayMiliaoName from
                    // the card and the account name.
                    FaceShareManager.UserProfile profile = FaceShareManager.getProfile(mActivity);
                    String userName = null;
                    if (profile != null) {
                        userName = profile.meta.userName;
                    }
                    List<String> userIdsToQuery = new ArrayList<String>();
                    userIdsToQuery.add(BrandUtils.getXiaomiAccount().name);
                    Map<String, FaceShareManager.UserCard> map = FaceShareManager.queryUserInfo(mActivity, userIdsToQuery, false);

                    // Copied into a local that is never reassigned, so the main-thread Runnable
                    // can capture it.
                    String profileUserName = userName;
                    GalleryAppImpl.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mHasAvatar) {
                                mNoAvatarTv.setVisibility(View.GONE);
                            } else {
                                mNoAvatarTv.setVisibility(View.VISIBLE);
                            }

                            // If the query returned no card for this account, the avatar is left
                            // as it is and the name falls back through getDisplayMiliaoName with a
                            // null card.
                            mUserCard = map.get(BrandUtils.getXiaomiAccount().name);
                            if (mUserCard != null) {
                                // The avatar loader takes the user id as a long, so the card's id
                                // must be numeric.
                                KetaImageLoader.loadProfileAvatarImage(mAvatar, Long.parseLong(mUserCard.getUserId()));

                            }
                            String usernameText = null;
                            if (!TextUtils.isEmpty(profileUserName)) {
                                usernameText = profileUserName;
                            } else {
                                usernameText = BrandUtils.getDisplayMiliaoName(mUserCard, BrandUtils.getXiaomiAccount().name);
                            }
                            mAvatarText.setText(usernameText);
                        }
                    });

                    return null;
                }
            }).execute();
        }
    }

    /**
     * Shows only a dot for the general notification count; the number itself is never displayed.
     * Zero or a negative count hides the dot.
     */
    public void setBadge(int notificationNumber) {
        Log.d("ContactsViewModel", "setBadge:" + notificationNumber);
        if (notificationNumber > 0) {
            mMessageBadgeView.setVisibility(View.VISIBLE);
        } else {
            mMessageBadgeView.setVisibility(View.GONE);
        }

    }

    /**
     * Unlike setBadge, this shows the count as text. Zero or a negative count hides it.
     */
    public void setBadgeQiuzhaopian(int notificationNumber) {
        Log.d("ContactsViewModel", "setBadgeQiuzhaopian():" + notificationNumber);
        if (notificationNumber > 0) {
            mQiuzhaopianBadgeView.setVisibility(View.VISIBLE);
            mQiuzhaopianBadgeView.setText(String.valueOf(notificationNumber));
        } else {
            mQiuzhaopianBadgeView.setVisibility(View.GONE);
        }
    }

    /**
     * Confirm in the selecting types sends every selected contact's id, in list order, to the
     * callback. In FriendsList mode it instead builds User objects named after the current
     * recommendation and sends them.
     */
    public void onClick(View v) {
        //back button
        if (v == mBack) {
            mActivity.onBackPressed();
        } else if (v == mConfirm) {//confirm
            //if it is add circle member or delete circle member
            if (mType.equals(ViewType.AddCircleMember) ||
                    mType.equals(ViewType.RemoveCircleMember) ||
                    mType.equals(ViewType.CreateCircle) ||
                    mType.equals(ViewType.OldDaysFriendList)
                    ) {
                // With no callback set, nothing is reported, but the button is still disabled
                // below.
                if (mCallback != null) {
                    ArrayList<String> userIds = new ArrayList<String>();
                    if (mFriends != null) {
                        for (Contact contact : mFriends) {
                            if (contact.isSelected) {
                                userIds.add(contact.userCard.getUserId());
                            }
                        }
                    }
                    mCallback.onFeedBackSelect(userIds);
                }
            } else if (mType.equals(ViewType.FriendsList)) {
                ArrayList<User> users = new ArrayList<User>();
                if (mFriends != null) {
                    for (Contact contact : mFriends) {
                        if (contact.isSelected) {
                            User user = new User();
                            // Every user gets the same people name from the app-wide
                            // recommendation info, so that info must be set before confirming in
                            // this mode.
                            user.setPeopleName(GalleryAppImpl.sApplicationDelegate.sImageRecommendListInfo.name);
                            String uid = contact.userCard.getUserId();

                            user.setUserId(uid);

                            users.add(user);
                        }
                    }
                }
                FaceShareHelper.sendFaceNewWithUserId(mActivity,
                        users
                        , null, true, false, 2);
            }
            // Disabled after any confirm. It is enabled again only when checkEnableButtonState
            // next runs, on a selection change or a list load that has selected contacts.
            mConfirm.setEnabled(false);
        } else if (v.getId() == R.id.select_circle) {
            // The result goes back to the host activity under request code 17204. from_invite is
            // true only in FriendsList.
            Intent i = new Intent(mActivity, SelectCircleActivity.class);
            boolean isFromInvite = mType.equals(ViewType.FriendsList);
            i.putExtra("from_invite", isFromInvite);
            mActivity.startActivityForResult(i, 17204);
        } else if (v.getId() == R.id.new_friends_layout) {
            // Marks every received request from the last load as read, then hands the current
            // friend list to the new-friend screen through a shared application field.
            for (FriendsInfoRecord receiveRecord : mReceivedFriendInfos) {
                FaceShareManager.markFriendRequestHasBeenRead(mActivity, String.valueOf(receiveRecord.userId));
            }
            GalleryAppImpl.sApplicationDelegate.friends = mFriends;
            Intent intent = new Intent(mActivity, KetaNewFriendActivity.class);
            mActivity.startActivityForResult(intent, 0);

        } else if (v.getId() == R.id.notification_center_layout) {
            mActivity.startActivity(new Intent(mActivity, NotificationCenterActivity.class));
        } else if (v.getId() == R.id.settings_layout) {
            mActivity.startActivity(new Intent(mActivity, FaceShareSettingsActivity.class));
        } else if (v.getId() == R.id.my_profile_layout) {
            // Without an avatar, this row starts an avatar upload instead of opening the profile
            // screen.
            if (mHasAvatar) {

                mActivity.startActivity(new Intent(mActivity, FaceShareMyProfileActivity.class));
            } else {
                if (mActivity != null) {
                    BrandUtils.uploadProfileImg(mActivity);
                }
            }
        } else if (v.getId() == R.id.no_avatar_tv) {
            if (mActivity != null) {
                BrandUtils.uploadProfileImg(mActivity);
            }
        } else if (v.getId() == R.id.ask_me_layout) {
            BrandUtils.startActivity(mActivity, QiuzhaopianNotificationActivity.class);
        } else if (v == mInviteToCircle) {
            // mCallback must be set whenever the invite-to-circle row is visible.
            mCallback.onInviteToCircle();
        }
    }

    /**
     * Replaces mFriends with the caller's list before the lookup. Later selection counting and
     * confirm handling use that list, while the adapter keeps its current rows.
     */
    protected void queryAndDisplayDialog(ArrayList<Contact> friends, String phoneName, String phone) {
        Log.d("ContactsViewModel", "queryAndDisplayDialog()");
        mFriends = friends;
        queryAndDisplayDialog(phoneName, phone);
    }

    protected void queryAndDisplayDialog(final String phoneName, final String phone) {
        // The copy is taken on the calling thread, so the background search sees a fixed list even
        // if a reload replaces mFriends meanwhile.
        final ArrayList<Contact> friendsSnapshot = mFriends == null ? null : new ArrayList<Contact>(mFriends);
        (new SimpleTask() {

            @Override
            protected Object doInBackground() {

                final Contact finalContact;
                String userId = phone;
                // An 11-character input is treated as a mobile number and converted with
                // phoneToUserId. Any other length is used directly as a user id; for example, a
                // 5-character input is looked up as it stands.
                if (phone.length() == 11) {
                    userId = FaceShareManager.phoneToUserId(GalleryAppImpl.sGetAndroidContext(), phone);
                }

                // An empty id or "0" counts as no account. That case is handled in the final else
                // branch, which offers an SMS for an 11-character input.
                if (!TextUtils.isEmpty(userId) && !"0".equals(userId)) { // 有米聊账号

                    Contact tempContact = null;
                    /*
                     * Check contacts list for 'userId' if the user is in contacts list then there is
                     * no need to send request and display dialog. Just query the contact from
                     * contacts list and then display dialog.
                     */
                    if (friendsSnapshot != null) {
                        // Matching on the card's id means a contact already in the list needs no
                        // network lookup.
                        for (Contact contact : friendsSnapshot) {
                            if (userId.equals(contact.userCard.getUserId())) {
                                tempContact = contact;
                                break;
                            }
                        }
                    } else {
                        Log.e("ContactsViewModel", String.format("queryAndDisplayDialog() phoneName:%s phone:%s but mFriends is null", phoneName, phone));
                    }

                    finalContact = tempContact;
                    if (finalContact != null) {
                        mActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                // In AddCircleMember, a friend not yet in the circle is reported
                                // straight to the callback as a one-id selection. A friend already
                                // in the circle gets the already-sent dialog.
                                if (mType.equals(ViewType.AddCircleMember)) {
                                    if (!mCircleMemberIds.contains(finalContact.userCard.getUserId())) {
                                        ArrayList<String> userIds = new ArrayList<String>();
                                        userIds.add(finalContact.userCard.getUserId());
                                        mCallback.onFeedBackSelect(userIds);
                                    } else {
                                        showAlreadySendDialog(phone, phoneName, finalContact, BrandUtils.getDisplayMiliaoName(finalContact.userCard, finalContact.userCard.getUserId()), true);
                                    }
                                } else {
                                    showAlreadySendDialog(phone, phoneName, finalContact, BrandUtils.getDisplayMiliaoName(finalContact.userCard, finalContact.userCard.getUserId()), true);
                                }
                            }
                        });
                    } else {
                        // The id is not among the listed friends, so its client record is fetched
                        // and accessTime read from it.
                        RequestResult ret = FaceShareManager.getClient(GalleryAppImpl.sGetAndroidContext(), userId);
                        try {
                            // An accessTime of -1 is treated the same as having no account. Any
                            // exception while reading the result goes to the catch branch, which
                            // shows a query-failed toast.
                            long accessDate = ret.getData().getLong("accessTime");
                            if (accessDate != -1) {
                                List<String> ids = new ArrayList<String>();
                                ids.add(userId);

                                Map<String, FaceShareManager.UserCard> userCardMap = FaceShareManager.queryUserInfo(mActivity, ids, false);

                                // One main-thread Runnable is posted per returned card. In
                                // AddCircleMember each Runnable sends an invite SMS to the same
                                // phone instead of showing a dialog.
                                for (FaceShareManager.UserCard usercard : userCardMap.values()) {
                                    // Built with the no-argument constructor, so userId stays null
                                    // and only userCard is set. The dialog path reads the card.
                                    Contact contact = new Contact();
                                    contact.userCard = usercard;

                                    GalleryAppImpl.runOnMainThread(new Runnable() {
                                        public void run() {
                                            if (mType.equals(ViewType.AddCircleMember)) {
                                                sendInviteSms(phone);
                                            } else {
                                                showAlreadySendDialog(
                                                        phone,
                                                        phoneName,
                                                        contact,
                                                        BrandUtils.getDisplayMiliaoName(
                                                                contact.userCard,
                                                                contact.userCard.getUserId()), false);
                                            }
                                        }
                                    });
                                }
                            } else {
                                GalleryAppImpl.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        //mobile number
                                        if (phone.length() == 11) {
                                            if (mType.equals(ViewType.AddCircleMember)) {
                                                sendInviteSms(phone);
                                            } else {
                                                showSentSmsDialog(phone);
                                            }
                                        } else {
                                            KetaToast.makeText(mActivity, "此用户不存在").show();
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The toast is posted to the main thread because this code runs inside
                            // the background task.
                            GalleryAppImpl.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    KetaToast.makeText(mActivity, "查询失败，请稍后重试").show();
                                }
                            });
                        }
                    }
                } else {
                    GalleryAppImpl.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (phone.length() == 11) {
                                if (mType.equals(ViewType.AddCircleMember)) {
                                    sendInviteSms(phone);
                                } else {
                                    showSentSmsDialog(phone);
                                }
                            } else {
                                // flash simple msg
                                KetaToast.makeText(mActivity, "此用户不存在").show();
                            }

                        }
                    });
                }
                return null;
            }
        }).execute();
    }

    /**
     * Fetches a direct-join link for mCircleId in the background, then opens an SMS to the phone
     * with the link in the body. If the link is null, a toast is shown instead.
     */
    private void sendInviteSms(String phone) {
        SimpleTask task = new SimpleTask() {
            @Override
            protected Object doInBackground() {
                String smsUrl = FaceShareManager.getDirectJoinCircleLink(mActivity, Long.parseLong(mCircleId));
                final String finalSmsUrl = smsUrl;
                GalleryAppImpl.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (finalSmsUrl != null) {
                            String text = mActivity.getString(R.string.send_invite_sms_content, finalSmsUrl);
                            // ACTION_SENDTO with an smsto: URI addresses messaging apps. The
                            // sms_body extra pre-fills the message text.
                            Uri uri = Uri.parse("smsto:" + phone);
                            Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                            it.putExtra("sms_body", text);
                            mActivity.startActivity(it);
                        } else {
                            KetaToast.makeText(mActivity, R.string.one_tap_join_sms).show();
                        }
                    }
                });
                return null;
            }
        };
        task.execute();
    }

    /**
     * The text and buttons depend on two things: whether the contact is already a friend, and the
     * view type. For example, a friend in AddCircleMember who is in mCircleMemberIds gets a got-it
     * button that finishes the activity.
     */
    private void showAlreadySendDialog(final String phone, final String phoneName, final Contact contact, String displayName, boolean isFriend) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        View view = mActivity.getLayoutInflater().inflate(R.layout.send_request_dialog, null);
        builder.setView(view);
        ImageView image = (ImageView) view.findViewById(R.id.iv_send_request_dialog);
        KetaImageLoader.loadProfileAvatarImage(image, Long.parseLong(contact.userCard.getUserId()));
        TextView tv = (TextView) view.findViewById(R.id.tv_send_request_dialog);
        if (isFriend) {
            if (mType.equals(ViewType.FriendsList)) {
                tv.setText(displayName + "已经是你的好友。不用再邀请了");
                builder.setNegativeButton(mActivity.getString(R.string.got_it), null);
            } else if (mType.equals(ViewType.AddCircleMember)) {
                // Reached from queryAndDisplayDialog only for friends already in the circle. That
                // contact was built with the card constructor, so userId is set.
                if (mCircleMemberIds.contains(contact.userId)) {
                    tv.setText(mActivity.getString(R.string.sent_already_message, displayName));
                    builder.setNegativeButton(mActivity.getString(R.string.got_it), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            mActivity.finish();
                        }
                    });
                }
            } else {
                // The other selecting types offer to send the current photos to the friend.
                tv.setText(displayName + "已经是你的好友。将照片发送给Ta？");
                setPositiveButtonWhenSend(phone, contact, builder);
                builder.setNegativeButton("取消", null);
            }
        } else {
            if (mType.equals(ViewType.FriendsList)) {
                // A non-friend who has an account, in FriendsList mode: the positive button sends
                // a friend invite carrying the phone and the card's id.
                tv.setText(phoneName + "已经在使用脸图，立即发送好友申请。");
                builder.setPositiveButton("发送申请", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        User user = new User();
                        user.setPhoneNumber(phone);
                        String uid = contact.userCard.getUserId();
                        user.setUserId(uid);
                        FaceShareHelper.invite(mActivity, user, false);
                    }
                });

                builder.setNegativeButton("取消", null);
            } else {
                tv.setText("将照片分享给 " + phoneName + "？");
                setPositiveButtonWhenSend(phone, contact, builder);
                builder.setNegativeButton("取消", null);
            }
        }
        TextView subTv = (TextView) view.findViewById(R.id.tv_sub_send_request_dialog);
        // The footer always shows the account id taken from the contact's card.
        subTv.setText("小米帐号：" + contact.userCard.getUserId());
        builder.show();
    }

    /**
     * The positive button builds one User carrying the recommendation name, the people server id
     * (null when the recommendation is time or location based), the phone and the card's id, then
     * sends it with the fifth argument false.
     */
    private void setPositiveButtonWhenSend(final String phone, final Contact contact, AlertDialog.Builder builder) {
        builder.setPositiveButton("发送", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                User user = new User();
                user.setPeopleName(GalleryAppImpl.sApplicationDelegate.sImageRecommendListInfo.name);
                user.setPeopleId(GalleryAppImpl.sApplicationDelegate.sImageRecommendListInfo.isTimeLocation ?
                        null : GalleryAppImpl.sApplicationDelegate.sImageRecommendListInfo.peopleInfo.serverId);
                user.setPhoneNumber(phone);
                String uid = contact.userCard.getUserId();
                user.setUserId(uid);

                ArrayList<User> users = new ArrayList<User>();
                users.add(user);
                FaceShareHelper.sendFaceNewWithUserId(mActivity, users
                        , null, true, false, 2);
            }
        });
    }

    /**
     * Used for numbers with no account. FriendsList sends an SMS invite through invite(..., true);
     * the other types send the photos with the fifth argument true, unlike the send dialog, which
     * passes false.
     */
    private void showSentSmsDialog(final String phone) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("该号码尚未注册");
        String msg;
        if (mType.equals(ViewType.FriendsList)) {
            msg = "您可以通过短信邀请Ta使用脸图。";
        } else {
            msg = "您可以通过短信邀请Ta使用脸图并接收照片。";
        }
        builder.setMessage(msg);

        builder.setNegativeButton("取消", null);

        builder.setPositiveButton("发送短信", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                User user = new User();
                user.setPhoneNumber(phone);
                if (mType.equals(ViewType.FriendsList)) {
                    FaceShareHelper.invite(mActivity, user, true);
                } else {
                    user.setPeopleName(GalleryAppImpl.sApplicationDelegate.sImageRecommendListInfo.name);
                    user.setPeopleId(GalleryAppImpl.sApplicationDelegate.sImageRecommendListInfo.isTimeLocation ?
                            null : GalleryAppImpl.sApplicationDelegate.sImageRecommendListInfo.peopleInfo.serverId);
                    ArrayList<User> users = new ArrayList<User>();
                    users.add(user);
                    FaceShareHelper.sendFaceNewWithUserId(mActivity, users
                            , null, true, true, 2);
                }
            }
        });

        builder.show();
    }

    /**
     * A task that has not finished is cancelled and pending handler messages are dropped. The
     * listeners are always unregistered.
     */
    public void onDestroy() {

        if (mFetchContactTask != null && mFetchContactTask.getStatus() != AsyncTask.Status.FINISHED) {
            mFetchContactTask.cancel(true);
        }
        // With the task set to null, mHandler drops any message that a still-running loader posts
        // later.
        mFetchContactTask = null;
        // Clears list and badge messages that are already queued.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(mUpdateWithoutAskPhotoBadge);
        EventBus.getDefault().unregister(mUpdateAskPhotoBadge);
    }


    /**
     * The row model shared by the list, the adapter and the bubble strip. The card constructor
     * copies userId from the card. The empty constructor leaves userId null, so code that matches
     * on userId only finds contacts built from cards.
     */
    public static class Contact {
        public FaceShareManager.UserCard userCard;
        public String status;//request status
        public boolean isSelected;//is checked when create circle
        public long shareId;
        public String userId;

        public Contact() {
        }

        public Contact(FaceShareManager.UserCard uc) {
            userCard = uc;
            userId = uc.getUserId();
        }
    }

    /**
     * Cached child views of one recycled row, stored in the row view's tag.
     */
    private class ViewHolder {
        LinearLayout rootView;
        TextView tv;
        CheckBox checkBox;
        RoundImageView avatar;
    }

    /**
     * Binds each Contact to a row whose checkbox and click behaviour follow mType. Checked state
     * is always read from and written to Contact.isSelected, never kept in the views.
     */
    private class ListAdapter extends ArrayAdapter<Contact> {
        public ListAdapter(Context context, int resource,
                           List<Contact> objects) {
            super(context, resource, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A new row gets its checkbox style from the mode. The shared listener is attached on
            // inflation only if the checkbox is visible and enabled at that point.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.keta_checkbox_list_item, parent, false);
                holder = new ViewHolder();
                holder.rootView = (LinearLayout) convertView.findViewById(R.id.root_view);
                holder.tv = (TextView) convertView.findViewById(R.id.nick_name);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
                holder.avatar = (RoundImageView) convertView.findViewById(R.id.avatar);
                convertView.setTag(holder);

                if (mType.equals(ViewType.FriendsList)) {
                    holder.checkBox.setVisibility(View.GONE);
                } else {
                    holder.checkBox.setButtonDrawable(R.drawable.keta_multi_select_checkbox_circle_selector);
                }
                if (holder.checkBox.getVisibility() == View.VISIBLE && holder.checkBox.isEnabled()) {
                    holder.checkBox.setOnCheckedChangeListener(mListener);
                }
            } else {
                holder = ((ViewHolder) convertView.getTag());
            }
            final Contact contact = getItem(position);

            // FriendsList rows open the contact's profile on tap. The click listener is recreated
            // on every bind, so it captures the contact now bound to the row.
            if (mType.equals(ViewType.FriendsList)) {
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        BrandUtils.startProfileActivity(mActivity, contact.userId);
                    }
                });
            } else if (mType.equals(ViewType.AddCircleMember)) {
                // Existing members in AddCircleMember mode get a disabled, unchecked box. The
                // listener is removed first, so setChecked(false) does not run mListener and
                // change selection state.
                if (mCircleMemberIds != null && mCircleMemberIds.contains(contact.userId)) {
                    holder.checkBox.setOnCheckedChangeListener(null);
                    holder.checkBox.setChecked(false);
                    holder.checkBox.setEnabled(false);
                } else {
                    // A recycled view may still be disabled from a member row, so enabling is
                    // restored explicitly.
                    holder.checkBox.setEnabled(true);
                }
            } else if (mType.equals(ViewType.RemoveCircleMember)) {
                // In RemoveCircleMember mode your own row is disabled the same way, so you cannot
                // select yourself.
                if (contact.userId.equals(mSelfUid)) {
                    holder.checkBox.setOnCheckedChangeListener(null);
                    holder.checkBox.setChecked(false);
                    holder.checkBox.setEnabled(false);
                } else {
                    holder.checkBox.setEnabled(true);
                }
            }

            if (!mType.equals(ViewType.FriendsList)) {
                // The tag carries the adapter position for mListener. The listener is detached
                // around setChecked, so restoring the stored isSelected value does not count as a
                // new selection.
                if (holder.checkBox.getVisibility() == View.VISIBLE && holder.checkBox.isEnabled()) {
                    holder.checkBox.setTag(position);
                    holder.checkBox.setOnCheckedChangeListener(null);
                    holder.checkBox.setChecked(contact.isSelected);
                    holder.checkBox.setOnCheckedChangeListener(mListener);
                    holder.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.d("ContactsViewModel", "holder.rootView onClick");
                            // Tapping anywhere on the row toggles the checkbox, which runs
                            // mListener as if the box itself were tapped.
                            holder.checkBox.performClick();
                        }
                    });
                } else {
                    // Disabled rows get no row click, so a recycled view cannot keep a click
                    // listener from an enabled row.
                    holder.rootView.setOnClickListener(null);
                }
            }

            ContactsViewModel.showNameAndAvatarUI(holder.avatar, holder.tv, contact);

            return convertView;
        }

        /**
         * One listener shared by all rows. It finds the contact from the position tag, stores the
         * checked state, keeps the bubble strip in step for the circle and old-days types, and
         * then updates the confirm button.
         */
        private CompoundButton.OnCheckedChangeListener mListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                Log.d("ContactsViewModel", "onCheckedChanged():" + isChecked);
                // In single-select mode every contact is cleared first and the list redrawn, so
                // only the contact just checked stays selected. Unchecking leaves nothing
                // selected.
                if (mSingleSelectMode && mFriends != null) {
                    for (Contact contact : mFriends) {
                        contact.isSelected = false;
                    }
                }
                final int position = (Integer) buttonView.getTag();
                final Contact contact = getItem(position);
                contact.isSelected = buttonView.isChecked();
                if (mSingleSelectMode) {
                    notifyDataSetChanged();
                }

                if (mType.equals(ViewType.AddCircleMember)
                        || mType.equals(ViewType.RemoveCircleMember)
                        || mType.equals(ViewType.OldDaysFriendList)) {
                    if (buttonView.isChecked()) {
                        if (mBubbleLayout != null) {
                            // After adding a bubble, the strip scrolls to its right end 100 ms
                            // later, once the new bubble has had time to be laid out.
                            mBubbleLayout.addBubbleNormal(contact.userId);
                            mBubbleTextHint.setVisibility(View.GONE);
                            if (mCustomHorizontalScrollView != null) {
                                mCustomHorizontalScrollView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mCustomHorizontalScrollView.fullScroll(View.FOCUS_RIGHT);
                                    }
                                }, 100L);
                            }
                        }

                    } else {
                        // Unchecking removes the bubble and shows the hint again when the strip is
                        // empty, as the bubble callback does.
                        if (mBubbleLayout != null) {
                            mBubbleLayout.removeBubble(contact.userId);
                            if (mBubbleLayout.getSize() == 0) {
                                mBubbleTextHint.setVisibility(View.VISIBLE);
                            }
                            if (mCustomHorizontalScrollView != null) {
                                mCustomHorizontalScrollView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mCustomHorizontalScrollView.fullScroll(View.FOCUS_RIGHT);
                                    }
                                }, 100L);
                            }
                        }
                    }
                }
                checkEnableButtonState();
            }
        };
    }

    /**
     * Static so that other code can render a Contact the same way. The card's id must be numeric
     * for the avatar load.
     */
    public static void showNameAndAvatarUI(ImageView avatar, TextView name, Contact contact) {
        name.setText(BrandUtils.getDisplayMiliaoName(contact.userCard, contact.userCard.getUserId()));
        KetaImageLoader.loadProfileAvatarImage(avatar, Long.parseLong(contact.userCard.getUserId()));
    }

    /**
     * Counts the selected contacts in mFriends and sets the confirm label. For example, 2 selected
     * in RemoveCircleMember give the delete string followed by "(2)" and an enabled button; 0
     * selected give a disabled button with the plain label. mConfirm must already be set.
     */
    public void checkEnableButtonState() {
        int count = 0;
        for (Contact contact : mFriends) {
            if (contact.isSelected) {
                count += 1;
            }
        }
        mConfirm.setVisibility(View.VISIBLE);
        if (count == 0) {
            mConfirm.setEnabled(false);
            mConfirm.setText("");
            if (mType.equals(ViewType.AddCircleMember)) {
                mConfirm.setText(R.string.add);
            } else if (mType.equals(ViewType.CreateCircle)) {
                mConfirm.setText("下一步");
            } else if (mType.equals(ViewType.RemoveCircleMember)) {
                mConfirm.setText("删除");
            } else {
                mConfirm.setText(R.string.next_step);
            }
        } else {
            mConfirm.setEnabled(true);
            if (mType.equals(ViewType.AddCircleMember)) {
                // The count is appended after the localized string, so three selections show that
                // string followed by "(3)".
                String confirmTxt = String.format(mActivity.getString(R.string.add) + "(%d)", count);
                mConfirm.setText(confirmTxt);
            } else if (mType.equals(ViewType.RemoveCircleMember)) {
                String confirmTxt = String.format(mActivity.getString(R.string.delete) + "(%d)", count);
                mConfirm.setText(confirmTxt);
            } else if (mType.equals(ViewType.CreateCircle)) {
                mConfirm.setText("下一步");
            } else {
                mConfirm.setText(R.string.next_step);
            }
        }
    }

    /**
     * Hooks for the host activity. onFeedBackSelect receives the selected user ids, either from a
     * confirm or from a single-friend lookup; onInviteToCircle fires when the invite-to-circle
     * header row is tapped.
     */
    interface ContactsViewModelCallback {
        void onInviteToCircle();

        void onFeedBackSelect(ArrayList<String> userIds);
    }
}
