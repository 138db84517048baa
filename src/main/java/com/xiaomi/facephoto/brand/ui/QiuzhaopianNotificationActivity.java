/*
 * Shows a list of photo-request notifications and sends each tap to the screen that fits it. On
 * resume it registers a push listener and runs refreshOnline. That task loads notifications
 * through FaceShareHelper in the background, filters them with removeDuplicatedItems and sets
 * preference flags. It then shows the list and starts loadDataAsync, which fetches push
 * notifications through FaceShareManager and swaps them in only when the fetched list is larger.
 * Both tasks assign mNotifications on a background thread, and refreshView reads it on the UI
 * thread in onPostExecute. onItemClick marks the tapped item read locally and remotely and then
 * branches on its type; for asks that are not tied to an event, a background check for recommended
 * photos decides between a screen, a toast or a dialog.
 */
package com.xiaomi.facephoto.brand.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.litesuits.android.async.SimpleTask;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.FaceShareHelper;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.OTAHelper;
import com.xiaomi.facephoto.brand.data.EventBus.CommonPushEvent;
import com.xiaomi.facephoto.brand.data.EventBus.EventBusListener;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.data.FriendsInfoRecord;
import com.xiaomi.facephoto.util.KetaImageLoader;
import com.xiaomi.facephoto.util.KetaStatSdkHelper;
import com.xiaomi.facephoto.widget.KetaToast;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Needs a layout holding a ListView with id list and a ViewStub with id empty_data; onCreate looks
 * both up, and refreshView and showEmptyDataViewStub use them on every refresh.
 */
public class QiuzhaopianNotificationActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    // head
    private ViewStub mEmptyDataViewStub;
    /**
     * Set after the first inflate so the stub is inflated only once; a ViewStub that has been
     * inflated has no parent left, and a second inflate() throws.
     */
    private boolean mIsViewStubInit;

    // main
    private NotificationCenterAdapter mAdapter;
    private ListView mListView;
    /**
     * Starts empty so refreshView can call size() before any load finishes; the background tasks
     * replace the whole list rather than editing it, and the adapter keeps the list reference it
     * was built with.
     */
    private List<FaceShareHelper.KetaNotification> mNotifications = new ArrayList<FaceShareHelper.KetaNotification>();

    // Keeps only ask notifications (type 19); plain asks are deduplicated per asking user,
    // asks that carry both a share id and a circle id are all kept.
    private void removeDuplicatedItems(List<FaceShareHelper.KetaNotification> notifications) {
        // Asker ids seen so far: the first plain ask from a user stays and later ones from the
        // same user are removed, so the list order decides which ask survives.
        Set<Long> askerUserIdSet = new HashSet<Long>();
        Iterator<FaceShareHelper.KetaNotification> it = notifications.iterator();
        while (it.hasNext()) {
            FaceShareHelper.KetaNotification notification = it.next();
            // Other types are removed through the iterator, so the caller's list is changed in
            // place.
            if (notification.type != 19) {
                it.remove();
                continue;
            }

            String eventShareId = null;
            String eventCircleId = null;
            try {
                // getString throws when a key is absent, so an ask that lacks either id falls
                // through with a null id and is treated as a plain ask.
                String extraJson = notification.jsonData.optString("extraJson");
                if (!TextUtils.isEmpty(extraJson)) {
                    eventShareId = notification.jsonData.getString("shareId");
                    eventCircleId = notification.jsonData.getString("circleId");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Example: plain asks from users 7, 7 and 9 keep the first 7 and the 9; an ask from 7
            // that carries both ids is kept and does not enter the set.
            if (TextUtils.isEmpty(eventShareId) || TextUtils.isEmpty(eventCircleId)) {
                if (askerUserIdSet.contains(notification.fromUserId)) {
                    it.remove();
                } else {
                    askerUserIdSet.add(notification.fromUserId);
                }
            }
        }
    }

    // logic
    private EventBusListener<CommonPushEvent> mRefreshListener = new EventBusListener<CommonPushEvent>() {

        @Override
        public void onEvent(CommonPushEvent event) {
            // Each push event restarts the whole chain: the local load first, then the remote
            // fetch.
            refreshOnline();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_qiuzhaopian);

        setTitle("求照片请求");

        // about the main
        mListView = (ListView) findViewById(R.id.list);
        // Padding and divider height are converted from dp so the gaps between cards keep the same
        // physical size on any density; the divider drawable is cleared, so only its height spaces
        // the items.
        mListView.setBackgroundColor(Color.parseColor("#e5e5e5"));
        mListView.setPadding(BrandUtils.dp2px(this, 8), BrandUtils.dp2px(this, 6), BrandUtils.dp2px(this, 8), 0);
        mListView.setDivider(null);
        mListView.setDividerHeight(BrandUtils.dp2px(this, 6));
        mListView.setOnItemClickListener(this);

        // about the head
        mEmptyDataViewStub = (ViewStub) findViewById(R.id.empty_data);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Paired with unregister in onPause, so push refreshes happen only while the screen is
        // resumed; the load also runs on every resume, so the list is rebuilt each time the screen
        // returns.
        EventBus.getDefault().register(mRefreshListener);
        refreshOnline();
    }

    private void refreshOnline() {
        submit(new SimpleTask() {

            @Override
            protected Object doInBackground() {
                Context context = QiuzhaopianNotificationActivity.this;
                Log.d("QiuzhaopianNotification", "refreshOnline() doInBackground");
                // Assigns the shared field on the background thread; refreshView reads it on the
                // UI thread in onPostExecute.
                mNotifications = FaceShareHelper.getQiuzhaopianNotifications();
                removeDuplicatedItems(mNotifications);
                if (mNotifications != null) {
                    List<Long> userIds = new ArrayList<Long>();
                    for (FaceShareHelper.KetaNotification item : mNotifications) {
                        // An unread type 15 item sets the incoming flag; onPause sets it back to
                        // false.
                        if (!item.isHasRead() && item.type == 15) {
                            PreferenceManager.getDefaultSharedPreferences(context).edit()
                                    .putBoolean("incomming_button_new", true).commit();
                        }
                        // have_ask is set true whenever any ask is in the list, and nothing in
                        // this class sets it back to false.
                        if (item.type == 19) {
                            PreferenceManager.getDefaultSharedPreferences(context).edit()
                                    .putBoolean("have_ask", true).commit();
                        }
                        long userId = item.fromUserId;
                        if (userId != -1) {
                            userIds.add(userId);
                        }
                    }
                    // 保存通知中出现通知条目数最大值
                    if(mNotifications.size() > FaceShareManager.getNotificationNumber(context)){
                        FaceShareManager.setNotificationNumber(context, mNotifications.size());
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                Log.d("QiuzhaopianNotification", "refreshOnline() onPostExecute");
                refreshView();
                // The remote fetch starts only after the local list has been shown.
                loadDataAsync();
            }
        });
    }

    private void loadDataAsync() {
        submit(new SimpleTask() {

            @Override
            protected Object doInBackground() {
                Log.d("QiuzhaopianNotification", "loadDataAsync() doInBackground");
                List<FaceShareHelper.KetaNotification> notifications =
                        FaceShareManager.fetchPushNotifications(QiuzhaopianNotificationActivity.this);
                removeDuplicatedItems(notifications);
                // Swaps only when the fetched list is strictly larger: 4 local and 6 fetched
                // switches, 6 and 6 keeps the local list; a null list on either side blocks the
                // swap.
                if (notifications != null && mNotifications != null && notifications.size() > mNotifications.size()) {
                    mNotifications = notifications;
                    List<Long> userIds = new ArrayList<Long>();
                    for (FaceShareHelper.KetaNotification item : mNotifications) {
                        long userId = item.fromUserId;
                        if (userId != -1) {
                            userIds.add(userId);
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                Log.d("QiuzhaopianNotification", "loadDataAsync() onPostExecute");
                // Rebuilds the adapter even when no swap happened.
                refreshView();
            }
        });
    }

    @Override
    protected void onPause() {
        // Resets the flag that refreshOnline may have set during this visit.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putBoolean("incomming_button_new", false).commit();

        EventBus.getDefault().unregister(mRefreshListener);
        super.onPause();
    }

    // implements AdapterView.OnItemClickListener
    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // The row's notification comes from the tag set in getView rather than from position, so
        // it always matches the row's current item.
        final FaceShareHelper.KetaNotification notification = (FaceShareHelper.KetaNotification) view.getTag();
        // The read status is sent in the background without waiting for it; the local read state
        // and the row's badge change at once below.
        submit(new SimpleTask() {

            @Override
            protected Object doInBackground() {
                FaceShareManager.updatePushReadStatus(QiuzhaopianNotificationActivity.this,
                        String.valueOf(notification.pushId));
                return null;
            }
        });
        notification.setRead();
        ArrayList<FaceShareHelper.KetaNotification> notifications = new ArrayList<FaceShareHelper.KetaNotification>();
        notifications.add(notification);
        // Only this one notification is passed, so only its read state is saved.
        FaceShareHelper.saveNotifications(notifications);
        view.findViewById(R.id.iv_notification_new).setVisibility(View.GONE);
        Log.d("QiuzhaopianNotification", notification.toString());
        switch (notification.type) {
            case 15: {
                break;
            }
            case 5:
            case 10:
            case 11:
            case 16: {
                long fromUserId = notification.fromUserId;
                long circleId = notification.circleId;
                // Types 5, 10, 11 and 16 open the relation detail, keyed by the notification's
                // circle id.
                FaceShareRelationViewModel.openFaceShareRelationDetailActivity(this, String.valueOf(circleId));
                break;
            }
            case 25:
            case 20:
                break;
            case 19: {
                String eventShareId = null;
                String eventCircleId = null;
                try {
                    String extraJson = notification.jsonData.optString("extraJson");
                    if (!TextUtils.isEmpty(extraJson)) {
                        eventShareId = notification.jsonData.getString("shareId");
                        eventCircleId = notification.jsonData.getString("circleId");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // An ask carrying both ids, neither of them "0", opens the share record detail for
                // that circle; Long.parseLong throws if the circle id is not numeric.
                if (eventCircleId != null && !eventCircleId.equals("0") && eventShareId != null && !eventShareId.equals("0")) {
                    KetaStatSdkHelper.recordEvent("GET_EVENT", "EVENT_CLICK_PUSH");
                    ShareRecordDetailActivity.StartParamBuilder b = new ShareRecordDetailActivity.StartParamBuilder(Long.parseLong(eventCircleId));
                    ShareRecordDetailActivity.startActivity(this, b, Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    final long shareId = notification.shareId;
                    final String askFromId = String.valueOf(notification.fromUserId);
                    final Activity activity = this;
                    // Otherwise a background check decides: photos to send open a send screen, a
                    // failed fetch shows a no-network toast, and nothing to send shows either a
                    // toast or a dialog leading to an earlier conversation.
                    SimpleTask<Void> checkRecommendImageToSendTask = new SimpleTask<Void>() {
                        private Boolean mHasImagesToSend;
                        private String mDialogId;

                        @Override
                        protected Void doInBackground() {
                            // The dialog lookup runs only when the check returned exactly false;
                            // on a failed fetch mDialogId stays null.
                            mHasImagesToSend = hasRecommendImagesToSend();
                            if (mHasImagesToSend != null && !mHasImagesToSend) {
                                mDialogId = BrandUtils.findAlreadyHaveDialog(askFromId);
                            }
                            return null;
                        }

                        private Boolean hasRecommendImagesToSend() {
                            FaceShareManager.AskImageRecommendResult result =
                                    FaceShareManager.fetchAskImageRecommends(activity, askFromId, false);
                            List<FaceShareHelper.RecommendImageListInfo> perhaps =
                                    FaceShareManager.fetchAskImagePerhaps(activity, askFromId);
                            // Three states: null when fetchAskImageRecommends returned null, true
                            // when the best-match, match or perhaps list is non-empty, and false
                            // otherwise. Example: empty best-match and match lists with two
                            // perhaps images give true.
                            Boolean hasImagesToSend = null; // null means has net err
                            if (result != null) {
                                List<FaceShareHelper.RecommendImageListInfo> faceRecommendsBestMatch =
                                        result.first;
                                List<FaceShareHelper.RecommendImageListInfo> faceRecommendsMatch = result.second;
                                if ((faceRecommendsBestMatch != null && faceRecommendsBestMatch.size() != 0)
                                        || (faceRecommendsMatch != null && faceRecommendsMatch.size() != 0)
                                        || (perhaps != null && perhaps.size() != 0)) {
                                    hasImagesToSend = true;
                                } else {
                                    hasImagesToSend = false;
                                }
                            }
                            return hasImagesToSend;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            if (mHasImagesToSend != null && mHasImagesToSend) {
                                boolean perhapsMode = false;
                                if (notification.jsonData != null) {
                                    String extraJson = notification.jsonData.optString("extraJson");
                                    try {
                                        // An empty or malformed extraJson throws here and leaves
                                        // perhapsMode false.
                                        JSONObject extra = new JSONObject(extraJson);
                                        if (extra != null) {
                                            perhapsMode = extra.optBoolean("perhaps");
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The friend record from the local database picks the screen: a
                                // friend opens the recommend detail, anyone else opens the
                                // request-photo screen with the ask's share id.
                                FriendsInfoRecord friendsInfoRecord = FaceShareHelper.getFriendsInfoFromDB(QiuzhaopianNotificationActivity.this, askFromId);
                                boolean isFriend = friendsInfoRecord != null && friendsInfoRecord.isFriend();
                                if (isFriend) {
                                    FaceShareNewRecommendDetailActivity.startActivity(QiuzhaopianNotificationActivity.this, askFromId, false, false, false, false);
                                } else {
                                    Intent intent = new Intent(activity, FaceShareRequestPhotoActivity.class);
                                    intent.putExtra("userId", askFromId);
                                    intent.putExtra("shareId", shareId);
                                    QiuzhaopianNotificationActivity.this.startActivity(intent);
                                }
                            } else if (mHasImagesToSend == null) {
                                KetaToast.makeText((activity), "没有网络，请重试").show();
                            } else {
                                // With no earlier dialog with the asker only a toast is shown;
                                // otherwise the dialog's positive button opens that dialog's
                                // relation detail.
                                if (TextUtils.isEmpty(mDialogId)) {
                                    KetaToast.makeText(activity, "没有照片可以发送啦").show();
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                    builder.setPositiveButton("查看照片", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            FaceShareRelationViewModel.openFaceShareRelationDetailActivity(activity, String.valueOf(mDialogId));
                                        }
                                    });
                                    builder.setMessage("Ta的照片已发送～\n看看之前发送给Ta的照片。");
                                    builder.setNegativeButton("取消", null);
                                    builder.show();
                                }
                            }
                        }
                    };
                    submit(checkRecommendImageToSendTask);
                }
                break;
            }
            case 22: {
                finish();
                BrandUtils.startActivity(this, BubbleActivity.class);
                break;
            }
            // Type 24 opens the recommend detail for the sender with its last flag true, while the
            // friend path of the ask branch passes false.
            case 24:
                String newImgUserId = String.valueOf(notification.fromUserId);
                FaceShareNewRecommendDetailActivity.startActivity(this, newImgUserId, false, false, false, true);
                break;
            default:
                // Other types only show the raw notification, and only in daily builds; in other
                // builds the tap changes nothing after the read update.
                if (OTAHelper.isDailyBuild(this)) {
                    KetaToast.makeText(this, notification.toString()).show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 returning RESULT_OK closes this screen.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }

    private void refreshView() {
        // Each call builds a new adapter over the current list instead of notifying the old one.
        if (mNotifications.size() > 0) {
            mEmptyDataViewStub.setVisibility(View.GONE);
            mAdapter = new NotificationCenterAdapter(mNotifications);
            mListView.setVisibility(View.VISIBLE);
            mListView.setAdapter(mAdapter);
        } else {
            mListView.setVisibility(View.GONE);
            showEmptyDataViewStub();
        }
    }

    private void showEmptyDataViewStub() {
        if (!mIsViewStubInit) {
            mEmptyDataViewStub.inflate();
            mIsViewStubInit = true;
        }
        mEmptyDataViewStub.setVisibility(View.VISIBLE);
    }

    private class NotificationCenterAdapter extends BaseAdapter {
        /**
         * Keeps the reference it was given; the activity replaces its own field with new lists, so
         * each refresh needs a new adapter.
         */
        private List<FaceShareHelper.KetaNotification> mNotifications;

        NotificationCenterAdapter(List<FaceShareHelper.KetaNotification> notifications) {
            mNotifications = notifications;
        }

        @Override
        public int getCount() {
            return mNotifications.size();
        }

        @Override
        public Object getItem(int position) {
            return mNotifications.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so item ids cannot tell rows apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Log.d("QiuzhaopianNotification", String.format("getView() position:%s", position));
            final FaceShareHelper.KetaNotification item = mNotifications.get(position);
            // Reuses convertView when one is given; the tag is reset to the current item because
            // onItemClick reads it.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_of_notification, parent, false);
            }
            convertView.setTag(item);

            ImageView avatarView = (ImageView) convertView.findViewById(R.id.iv_portrait);
            ImageView faceDetectAvatarView = (ImageView) convertView.findViewById(R.id.iv_face_detect_portrait);
            ImageView newView = (ImageView) convertView.findViewById(R.id.iv_notification_new);
            TextView subtitleView = (TextView) convertView.findViewById(R.id.tv_notification2);
            TextView textView = (TextView) convertView.findViewById(R.id.tv_notification1);
            TextView timeView = (TextView) convertView.findViewById(R.id.tv_notification_time);
            TextView faceDetectTextView = (TextView) convertView.findViewById(R.id.tv_face_detect_identify);

            // Bolds the part of the title before the first 向 character. Example: in "A向B…" only
            // "A" (length 1) is bold; a title with no 向, or one that starts with it, stays plain.
            String sender = parseSender(item.title);
            SpannableString bold = new SpannableString(item.title);
            if (sender.length() > 0) {
                bold.setSpan(new StyleSpan(Typeface.BOLD), 0, sender.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(bold);
            timeView.setText(DateUtils.getRelativeTimeSpanString(item.time, System.currentTimeMillis(),
                    DateUtils.SECOND_IN_MILLIS));

            // A missing extraJson makes optString return an empty string, which new JSONObject
            // rejects, so such rows end in the catch and get the face-recognition layout.
            String extraJson = item.jsonData.optString("extraJson");
            if (extraJson != null) {
                try {
                    String pushType = new JSONObject(extraJson).optString("pushType");
                    String description = new JSONObject(extraJson).optString("description");
                    String circleName = new JSONObject(extraJson).optString("circleName");
                    // Event pushes hide the face avatar, show the circle name and, when there is
                    // one, the description as subtitle; all other rows hide the subtitle and show
                    // the face avatar.
                    if (!TextUtils.isEmpty(pushType) && pushType.equals("event")) {
                        faceDetectAvatarView.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(circleName)) {
                        }
                        faceDetectTextView.setText(String.format("此消息来自圈子%s", circleName));

                        if (!TextUtils.isEmpty(description)) {
                            subtitleView.setVisibility(View.VISIBLE);
                            subtitleView.setText(description);
                        }
                    } else {
                        subtitleView.setVisibility(View.GONE);
                        faceDetectAvatarView.setVisibility(View.VISIBLE);
                        faceDetectTextView.setText("人脸识别照片");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    subtitleView.setVisibility(View.GONE);
                    faceDetectAvatarView.setVisibility(View.VISIBLE);
                    faceDetectTextView.setText("人脸识别照片");
                }
            } else {
                subtitleView.setVisibility(View.GONE);
                faceDetectAvatarView.setVisibility(View.VISIBLE);
                faceDetectTextView.setText("人脸识别照片");
            }

            long userId;
            // Type 16 rows show the recipient's avatar and all others the sender's; ids of 0 or
            // below load no image.
            if (item.type == 16) {
                userId = item.toUserId;
            } else {
                userId = item.fromUserId;
            }
            if (userId > 0) {
                KetaImageLoader.loadProfileAvatarImage(avatarView, userId);
                KetaImageLoader.loadFriendDetectFaceAvatarImage(faceDetectAvatarView, userId);
            }

            if (!item.isHasRead()) {
                newView.setVisibility(View.VISIBLE);
            } else {
                newView.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Returns the text before the first 向, or an empty string when there is none; text must
         * not be null.
         */
        private String parseSender(String text) {
            if (text.contains("向")) {
                return text.split("向")[0];
            }
            return "";
        }
    }
}
