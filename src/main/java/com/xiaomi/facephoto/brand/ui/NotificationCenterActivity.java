/*
 * Shows the account's notification list, keeps its read state in sync and opens a different screen
 * for each notification type when a row is tapped. Each resume registers a push-event listener and
 * calls refreshOnline, which loads a list from FaceShareHelper and sets preference flags. On the
 * main thread it then draws that list and chains loadDataAsync, which fetches from
 * FaceShareManager, drops some types and replaces the list only when something is left. Background
 * tasks and UI callbacks share mNotifications, and the adapter is given each new reference.
 * onPause marks everything read, saves it and unregisters the listener.
 */
package com.xiaomi.facephoto.brand.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.litesuits.android.async.AsyncTask;
import com.litesuits.android.async.SimpleTask;
import com.xiaomi.facephoto.brand.FaceShareHelper;
import com.xiaomi.facephoto.brand.FaceShareHelper.KetaNotification;
import com.xiaomi.facephoto.brand.FaceShareHelper.RecommendImageListInfo;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.OTAHelper;
import com.xiaomi.facephoto.brand.RequestResult;
import com.xiaomi.facephoto.brand.data.EventBus.CommonPushEvent;
import com.xiaomi.facephoto.brand.data.EventBus.EventBusListener;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.brand.util.DebugUtils;
import com.xiaomi.facephoto.data.CircleRecord;
import com.xiaomi.facephoto.data.FriendsInfoRecord;
import com.xiaomi.facephoto.util.KetaImageLoader;
import com.xiaomi.facephoto.widget.KetaToast;
import com.xiaomi.passport.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own row-click listener, so taps on any list row land in onItemClick.
 */
public class NotificationCenterActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {

    private ListView mListView;
    /**
     * Replaced as a whole by the load tasks and by the clear-all action, never edited in place by
     * them; refreshView then passes the new reference to the adapter.
     */
    private List<KetaNotification> mNotifications = new ArrayList<KetaNotification>();
    private NotificationCenterAdapter mAdapter;
    private ViewStub mEmptyDataViewStub;
    /**
     * Records whether the empty-state stub has been inflated, because a ViewStub can be inflated
     * only once.
     */
    private boolean mIsViewStubInit;
    private Button mRightButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The empty-state stub is only looked up here; it stays uninflated until refreshView first
        // finds an empty list.
        setContentView(2130968672);
        setTitle("消息中心");
        setClearAllNotificationButton();
        mListView = (ListView) findViewById(2131755513);
        mListView.setOnItemClickListener(this);
        mEmptyDataViewStub = (ViewStub) findViewById(R.id.viewstub_data_empty);

        // In debug builds the database is also exported each time the screen is created.
        if (DebugUtils.isDebugOn()) {
            DebugUtils.extractDBToSdcard();
        }
    }

    /**
     * Turns the toolbar's right action view into a clear-all button with a fixed size, text style
     * and right margin, and attaches the confirm-then-clear flow.
     */
    private void setClearAllNotificationButton() {
        mRightButton = getRightActionView();
        mRightButton.setVisibility(View.VISIBLE);
        mRightButton.setBackgroundResource(2130837632);
        // getLayoutParams returns the view's own params object, so the height and width set here
        // are applied again by setLayoutParams below.
        ViewGroup.LayoutParams lp = mRightButton.getLayoutParams();
        lp.height = BrandUtils.dp2px(this, 30);
        lp.width = BrandUtils.dp2px(this, 52);
        mRightButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mRightButton.setText(2131231296);
        mRightButton.setTextColor(Color.parseColor("#FFFFFF"));
        // The cast requires the button's parent to be a FrameLayout; any other parent would throw
        // ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRightButton.getLayoutParams();
        layoutParams.rightMargin = BrandUtils.dp2px(this, 10);
        mRightButton.setLayoutParams(layoutParams);
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(NotificationCenterActivity.this);
                builder.setTitle(getString(2131231317));
                // A null listener on the negative button just dismisses the dialog.
                builder.setNegativeButton(getString(2131230833), null);
                builder.setPositiveButton(getString(2131230768), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        NotificationCenterActivity.this.submit(new AsyncTask<Void, Void, Object>() {
                            boolean mResult = false;

                            @Override
                            protected Object doInBackground(Void[] params) {
                                // The server clear runs off the main thread; mResult is true only
                                // when a result came back and reports success.
                                RequestResult result = FaceShareManager.clearPushCommands(NotificationCenterActivity.this);
                                if(null != result && result.isSuccessful()) {
                                    mResult = true;
                                } else {
                                    mResult = false;
                                }
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Object o) {
                                // On failure or a null result nothing is shown and the list is not
                                // reloaded. On success the list is emptied first, since the reload
                                // keeps the current list when the server answers empty.
                                if (mResult) {
                                    KetaToast.makeText(NotificationCenterActivity.this, "已成功清空消息").show();
                                    mNotifications = new ArrayList<KetaNotification>();
                                    loadDataAsync();
                                }
                            }
                        });
                    }
                });
                builder.show();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means push events refresh the list only
        // while the screen is in the foreground.
        EventBus.getDefault().register(mRefreshListener);
        refreshOnline();
    }

    /**
     * Starts the two-stage load: the FaceShareHelper list is shown first, then the server fetch in
     * loadDataAsync may replace it.
     */
    private void refreshOnline() {
        submit(new SimpleTask<Object>() {

            @Override
            protected Object doInBackground() {
                final Activity context = NotificationCenterActivity.this;
                // Replaces the shared list from the worker thread before any filtering, so types
                // that loadDataAsync drops can still be shown from this list.
                mNotifications = FaceShareHelper.getNotificationsWithoutQiuzhaopian();
                if (mNotifications != null) {
                    List<Long> userIds = new ArrayList<Long>();
                    for (KetaNotification item : mNotifications) {
                        // An unread type 15 item turns the incoming-button flag on; onPause turns
                        // it off again.
                        if (!item.isHasRead() && item.type == 15) {
                            SharedPreferences sharedPreferences = PreferenceManager
                                    .getDefaultSharedPreferences(context);
                            sharedPreferences.edit()
                                    .putBoolean("incomming_button_new", true)
                                    .commit();
                        }

                        // Type 19 sets this flag whatever its read state, and this class never
                        // clears it.
                        if (item.type == 19) {
                            SharedPreferences sharedPreferences = PreferenceManager
                                    .getDefaultSharedPreferences(context);
                            sharedPreferences.edit()
                                    .putBoolean("have_ask", true).commit();
                        }

                        // Types 16 and 22 take the receiver and every other type the sender, with
                        // -1 meaning no user; a type 22 item with toUserId 42 adds 42.
                        long userId;
                        if (item.type == 16
                                || item.type == 22) {
                            userId = item.toUserId;
                        } else {
                            userId = item.fromUserId;
                        }
                        if (userId != -1) {
                            userIds.add(userId);
                        }
                    }
                    // 记录出现过的最大消息数
                    if(mNotifications.size() > FaceShareManager.getNotificationNumber(context)) {
                        FaceShareManager.setNotificationNumber(context, mNotifications.size());
                    }

                }

                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                // Drawing first puts the first list on screen at once, and the chained server
                // fetch runs only after it.
                refreshView();
                loadDataAsync();
            }
        });
    }

    /**
     * Fetches from the server, filters the result, and swaps it in as the shared list only when it
     * is non-empty, then redraws.
     */
    private void loadDataAsync() {
        submit(new SimpleTask<Object>() {

            @Override
            protected Object doInBackground() {
                List<KetaNotification> notifications = FaceShareManager.fetchPushNotifications(
                        NotificationCenterActivity.this);
                if (notifications == null) {
                    return null;
                }
                // 过滤掉不在此显示的消息类型
                Iterator<KetaNotification> iter = notifications.iterator();
                // Removal goes through the iterator so the list can shrink during the loop without
                // a ConcurrentModificationException.
                while (iter.hasNext()) {
                    KetaNotification item = iter.next();
                    if (item.type == 19
                            || item.type == 24
                            || item.type == 32) {
                        iter.remove();
                    }
                }
                // An empty result (a failed fetch is empty too), or one that is empty after
                // filtering, leaves the current list and view as they are.
                if (notifications == null || notifications.size() == 0) {
                    return null;
                }
                // A null shared list is left as it is, so the fetched result is dropped in that
                // case.
                if (mNotifications == null) {
                    return null;
                }
                mNotifications = notifications;
                List<Long> userIds = new ArrayList<Long>();
                for (KetaNotification item : mNotifications) {

                    long userId;
                    // Same user choice as in refreshOnline, but the adapter uses the receiver only
                    // for type 16, so a type 22 row shows the sender's avatar.
                    if (item.type == 16
                            || item.type == 22) {
                        userId = item.toUserId;
                    } else {
                        userId = item.fromUserId;
                    }
                    if (userId != -1) {
                        userIds.add(userId);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                refreshView();
            }
        });
    }

    @Override
    protected void onPause() {
        // Every item still on screen is marked read and the whole list saved, so rows seen once
        // count as read on later loads.
        for (KetaNotification item : mNotifications) {
            if (!item.isHasRead()) {
                item.setRead();
            }
        }
        FaceShareHelper.saveNotifications(mNotifications);
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(this);
        // Clears the flag that refreshOnline may have set for unread type 15 items.
        sharedPreferences.edit()
                .putBoolean("incomming_button_new", false)
                .commit();
        EventBus.getDefault().unregister(mRefreshListener);
        super.onPause();
    }

    /**
     * Any CommonPushEvent reruns the full two-stage load, not just the server fetch.
     */
    private EventBusListener<CommonPushEvent> mRefreshListener = new EventBusListener<CommonPushEvent>() {
        @Override
        public void onEvent(CommonPushEvent commonPushEvent) {
            refreshOnline();
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The notification comes from the row's tag, set in getView, and not from position in the
        // shared list.
        final KetaNotification notification = (KetaNotification) view.getTag();
        submit(new SimpleTask() {
            @Override
            protected Object doInBackground() {
                // The server read status is updated in the background, while the local item is
                // marked read and saved right away without waiting for it.
                FaceShareManager.updatePushReadStatus(NotificationCenterActivity.this,
                        String.valueOf(notification.pushId));
                return null;
            }
        });

        // 标记已读
        notification.setRead();

        List<KetaNotification> ketaNotifications = new ArrayList<KetaNotification>();
        ketaNotifications.add(notification);
        FaceShareHelper.saveNotifications(ketaNotifications);
        // Only the tapped row's badge is hidden; the adapter is not notified, so other rows keep
        // their state.
        View notification_new = view.findViewById(R.id.notification_new);
        notification_new.setVisibility(View.GONE);
        Log.d("NotificationCenter", notification.toString());


        switch (notification.type) {

            case 5:
            case 10:
            case 11:
            case 16:

                // Opens the share record screen only when a circle record for circleId is found; a
                // positive shareId scrolls to that share, and type 10 also opens its comments.
                long circleId = notification.circleId;
                long shareid = notification.shareId;
                final CircleRecord circleRecord = FaceShareHelper
                        .getCircleRecordFromDB(String.valueOf(notification.circleId));
                if (circleRecord != null) {
                    ShareRecordDetailActivity.StartParamBuilder builder =
                            new ShareRecordDetailActivity.StartParamBuilder(circleId);
                    if (shareid > 0) {
                        builder.setScrollToShareId(shareid);
                        if (notification.type == 10) {
                            builder.setShowCommentOnShareRecord(true);
                        }
                    }

                    // Request code 0 ties this start to onActivityResult, which closes this screen
                    // when the detail screen returns RESULT_OK.
                    ShareRecordDetailActivity.startActivity(NotificationCenterActivity.this,
                            builder, 0);

                } else {
                    Log.e("NotificationCenter", "OnItemClick:circleRecord " + circleId + " is Null");
                }
                break;

            // These types get only the mark-read steps above and open nothing.
            case 15:
            case 20:
            case 25:
            case 35:
                break;

            case 22:
                // This screen is finished before the bubble screen is started, so it is not left
                // on the back stack.
                finish();
                BrandUtils.startActivity(NotificationCenterActivity.this,
                        BubbleActivity.class);
                break;

            // A tri-state check decides the action: null means the recommendation fetch failed,
            // true means there are images to send, and false means there are none left.
            case 19:
            case 26:
                final long shareId = notification.shareId;
                final String askFromId = String.valueOf(notification.fromUserId);
                final Activity activity = NotificationCenterActivity.this;
                SimpleTask<Void> checkRecommendImageToSendTask = new SimpleTask<Void>() {

                    private Boolean mHasImagesToSend;
                    private String mDialogId;

                    @Override
                    protected Void doInBackground() {
                        // The dialog lookup also runs on the worker thread, and only in the false
                        // case, which onPostExecute needs in order to choose between a toast and a
                        // dialog.
                        mHasImagesToSend = hasRecommendImagesToSend();
                        if (mHasImagesToSend != null && mHasImagesToSend == false) {
                            mDialogId = BrandUtils.findAlreadyHaveDialog(askFromId);
                        }
                        return null;
                    }

                    // Returns null when the fetch returns null; otherwise true if either list is
                    // non-empty, for example an empty first list and a second of 3 gives true.
                    private Boolean hasRecommendImagesToSend() {
                        Boolean hasImagesResult = null;
                        FaceShareManager.AskImageRecommendResult fetchAskImageRecommends =
                                FaceShareManager.fetchAskImageRecommends(activity, askFromId, false);
                        if (fetchAskImageRecommends != null) {
                            List<RecommendImageListInfo> faceRecommendsBestMatch =
                                    fetchAskImageRecommends.first;
                            List<RecommendImageListInfo> faceRecommendsMatch =
                                    fetchAskImageRecommends.second;

                            hasImagesResult = false;
                            if ((faceRecommendsBestMatch != null && faceRecommendsBestMatch.size() != 0)
                                    || (faceRecommendsMatch != null && faceRecommendsMatch.size() != 0)) {
                                hasImagesResult = true;
                            }
                        }
                        return hasImagesResult;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        if (mHasImagesToSend != null && mHasImagesToSend == true) {
                            FriendsInfoRecord friendsInfoRecord = FaceShareHelper.getFriendsInfoFromDB(NotificationCenterActivity.this,
                                    askFromId);

                            // A friend is sent to the recommendation detail screen; anyone else
                            // goes to the request-photo screen with the sender's id as a String
                            // and shareId as a long extra.
                            if (friendsInfoRecord != null && friendsInfoRecord.isFriend()) {
                                FaceShareNewRecommendDetailActivity.startActivity(NotificationCenterActivity.this,
                                        askFromId,
                                        false,
                                        false,
                                        false,
                                        false);
                            } else {
                                Intent intent = new Intent(activity, FaceShareRequestPhotoActivity.class);
                                intent.putExtra("userId", askFromId);
                                intent.putExtra("shareId", shareId);
                                startActivity(intent);
                            }
                        } else if (mHasImagesToSend == null) {
                            KetaToast.makeText(activity, "没有网络，请重试").show();
                        } else if (TextUtils.isEmpty(mDialogId)) {
                            KetaToast.makeText(activity, "没有照片可以发送啦").show();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setPositiveButton("查看照片", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    FaceShareRelationViewModel.openFaceShareRelationDetailActivity(
                                            activity, String.valueOf(mDialogId));

                                }
                            });
                            builder.setMessage("Ta的照片已发送～\n看看之前发送给Ta的照片。");
                            builder.setNegativeButton("取消", null);
                            builder.show();
                        }
                    }
                };
                submit(checkRecommendImageToSendTask);
                break;

            // Type 24 is removed from the server list by loadDataAsync, so such a row can only
            // come from the list loaded in refreshOnline.
            case 24:
                String newImgUserId = String.valueOf(notification.fromUserId);
                FaceShareNewRecommendDetailActivity.startActivity(NotificationCenterActivity.this,
                        String.valueOf(newImgUserId),
                        false,
                        false,
                        false,
                        true);
                break;

            case 29:
                // Shows the notification's title in a plain dialog whose OK button only dismisses
                // it.
                new AlertDialog.Builder(this)
                        .setTitle("")
                        .setIcon(2130837777)
                        .setMessage(notification.title)
                        .setPositiveButton("OK", null).show();
                break;

            case 33:
                try {
                    // A missing or malformed extraJson string ends in the JSONException handler
                    // below; only the sub-type addMember acts, and an absent circleId reads as 0
                    // through optLong.
                    JSONObject jsonObject = new JSONObject(notification.jsonData.optString("extraJson"));
                    if (jsonObject != null) {
                        String subType = jsonObject.optString("type");
                        if ("addMember".equals(subType)) {
                            long circleIdInExtraJson = jsonObject.optLong("circleId");
                            ShareRecordDetailActivity.StartParamBuilder builder =
                                    new ShareRecordDetailActivity.StartParamBuilder(circleIdInExtraJson);
                            ShareRecordDetailActivity.startActivity(NotificationCenterActivity.this, builder, 0);
                        }
                    }
                } catch (JSONException e) {
                    Log.e("NotificationCenter", "JSONException: ", e);
                }
                break;

            case 31:
                // An empty extraJson is skipped before parsing; a missing Date key reaches
                // OldDaysActivity as an empty string.
                String jsonString = notification.jsonData.optString("extraJson");
                if (!TextUtils.isEmpty(jsonString)) {
                    try {
                        JSONObject extraJson = new JSONObject(jsonString);
                        String dateStr = extraJson.optString("Date");

                        OldDaysActivity.startActivity(this, dateStr, "from_notification_center");

                    } catch (JSONException e) {
                        Log.e("NotificationCenter", "onItemClick json exception", e);
                    }
                }
                break;

            default:

                // 方便测试而提示，告知该消息应有的行为
                if (OTAHelper.isDailyBuild(this)) {
                    KetaToast.makeText(this, notification.toString()).show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only code 0, used by the share record starts in onItemClick, is handled; RESULT_OK from
        // that screen also closes this one.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    /**
     * Shows the list when it has items and the empty state otherwise; the adapter is created on
     * the first non-empty draw and after that only gets the new list reference and a change
     * notice.
     */
    private void refreshView() {
        if (mNotifications.size() > 0) {
            mEmptyDataViewStub.setVisibility(View.GONE);
            if (mAdapter == null) {
                mAdapter = new NotificationCenterAdapter(mNotifications);
                mListView.setVisibility(View.VISIBLE);
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.setNotifications(mNotifications);
                mAdapter.notifyDataSetChanged();
            }
        } else {
            mListView.setVisibility(View.GONE);
            showEmptyDataViewStub();
        }
    }

    private void showEmptyDataViewStub() {
        // Inflating a ViewStub removes it from its parent, so a second inflate would throw; after
        // the first, setVisibility on the stub acts on the inflated layout.
        if (!mIsViewStubInit) {
            mEmptyDataViewStub.inflate();
            mIsViewStubInit = true;
        }
        mEmptyDataViewStub.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps its own reference to the list, so setNotifications must be called whenever the
     * activity replaces mNotifications.
     */
    private class NotificationCenterAdapter extends BaseAdapter {
        private List<KetaNotification> mNotifications;

        NotificationCenterAdapter(List<KetaNotification> notifications) {
            mNotifications = notifications;
        }

        public void setNotifications(List<KetaNotification> notifications) {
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
            // Every row reports id 0; onItemClick ignores the id and reads the row's tag.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            KetaNotification item = mNotifications.get(position);
            // Recycled rows are reused, so every field below is set again on each call to clear
            // values left from the previous item.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(2130968673,
                        parent, false);
            }

            // The tag set here is what onItemClick reads, so it must be set again on every bind.
            convertView.setTag(item);

            ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
            TextView title = (TextView) convertView.findViewById(R.id.title);
            TextView time = (TextView) convertView.findViewById(R.id.time);
            TextView subtitle = (TextView) convertView.findViewById(R.id.subtitle);
            ImageView notification_new = (ImageView) convertView.findViewById(R.id.notification_new);

            title.setText(item.title);
            time.setText(DateUtils.getRelativeTimeSpanString(item.time, System.currentTimeMillis(),
                    DateUtils.SECOND_IN_MILLIS));

            // Each row starts with the default subtitle; a type 31 row swaps in extraJson's
            // Description when it is present and parses.
            subtitle.setText(2131231453);
            if (item.type == 31) {
                String jsonString = item.jsonData.optString("extraJson");
                if (!TextUtils.isEmpty(jsonString)) {
                    try {
                        JSONObject extraJson = new JSONObject(jsonString);
                        String descriptionStr = extraJson.optString("Description");

                        if (!TextUtils.isEmpty(descriptionStr)) {
                            subtitle.setText(descriptionStr);
                        }
                    } catch (JSONException e) {
                        Log.e("NotificationCenter", "getView DAYOFLASTYEARUPDATE json exception", e);
                    }
                }
            }

            long userId;
            // Only type 16 uses the receiver's avatar; every other type, type 22 included, uses
            // the sender's.
            if (item.type == 16) {
                userId = item.toUserId;
            } else {
                userId = item.fromUserId;
            }

            // For -1 the pending load is cancelled and the image cleared, so a recycled row does
            // not finish loading or keep the previous user's avatar.
            if (userId != -1) {
                KetaImageLoader.loadProfileAvatarImage(avatar, Long.parseLong(String.valueOf(userId)));
            } else {
                KetaImageLoader.cancelDisplayTask(avatar);
                avatar.setImageDrawable(null);
            }
            // The new-badge follows the item's read flag, which onItemClick and onPause set.
            if (!item.isHasRead()) {
                notification_new.setVisibility(View.VISIBLE);
            } else {
                notification_new.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
