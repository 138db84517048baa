/*
 * Validates the image ids, record timestamp and key passed in the launch intent, then lets a
 * ContactsViewModel drive friend selection. Choosing friends returns their ids to the caller and
 * finishes. Either Weixin button first loads a thumbnail of the first selected image, then
 * WeixinShareTask fetches a share link off the main thread and sends it through WXShare, with a
 * title built from the record's month and day. A successful circle-invite result is passed back to
 * the caller unchanged. startSelectFriendsActivity writes the same three extras that onCreate
 * reads.
 */
package com.xiaomi.facephoto.brand.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.litesuits.android.async.SimpleTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.brand.util.KetaImageDownloadInfo;
import com.xiaomi.facephoto.brand.wxapi.WXShare;
import com.xiaomi.facephoto.util.KetaStatSdkHelper;

import java.util.ArrayList;
import java.util.Calendar;

public class OldDaysSelectFriendActivity extends BaseFragmentActivity
        implements ContactsViewModel.ContactsViewModelCallback {

    /**
     * startSelectFriendsActivity writes these keys and onCreate reads them, so both sides must
     * stay in step.
     */
    private static final String INTENT_EXTRA_KEY_TIMESTAMP = "timestamp_in_millis";
    private static final String INTENT_EXTRA_KEY_OLD_DATE_KEY = "old_date_key";
    private static final String INTENT_EXTRA_KEY_SELECTED_IMAGE = "selected_image_ids";

    /**
     * Only REQUEST_CODE_INVITE_TO_CIRCLE is checked in onActivityResult, while
     * REQUEST_CODE_SELECT_FRIEND_FOR_SHARE is the code the launching activity gets back with the
     * result.
     */
    private static final int REQUEST_CODE_INVITE_TO_CIRCLE = 17204;
    private static final int REQUEST_CODE_SELECT_FRIEND_FOR_SHARE = 21554;

    private Button mBack;
    private Button mConfirm;
    private TextView mTitle;
    private ContactsViewModel mViewModel;
    /**
     * These three fields are set once in onCreate and read later by WeixinShareTask when a share
     * runs.
     */
    private ArrayList<String> mSelectedImageIds;
    private long mRecordTime;
    private String mOldDaysKey;

    /**
     * Each listener records its own stat event before sharing: false sends to a friend chat and
     * true sends to the timeline.
     */
    private View.OnClickListener mShareWeixinFriend = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            KetaStatSdkHelper.recordOldDaysShareToWeixin();
            loadImageAndWXShare(false);
        }
    };

    private View.OnClickListener mShareWeixinTimeline = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            KetaStatSdkHelper.recordOldDaysShareToWeixinTimeline();
            loadImageAndWXShare(true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.old_day_share_with_friends);
        mBack = (Button) findViewById(R.id.back_button);
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText(R.string.private_share_title);
        mConfirm = (Button) findViewById(R.id.confirm_button);
        mConfirm.setTextSize(12.0f);
        mConfirm.setEnabled(false);
        mConfirm.setText(R.string.confirm);
        mSelectedImageIds = getIntent().getStringArrayListExtra(INTENT_EXTRA_KEY_SELECTED_IMAGE);
        // A missing timestamp extra defaults to 0, which the check below rejects along with a null
        // id list and a null or empty key.
        mRecordTime = getIntent().getLongExtra(INTENT_EXTRA_KEY_TIMESTAMP, 0);
        mOldDaysKey = getIntent().getStringExtra(INTENT_EXTRA_KEY_OLD_DATE_KEY);
        if (mSelectedImageIds == null || mRecordTime <= 0 || TextUtils.isEmpty(mOldDaysKey)) {
            Toast.makeText(this, "params error", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // The view model is only created when the parameters are valid, so onDestroy must
            // allow it to be null.
            mViewModel = new ContactsViewModel(this, ContactsViewModel.ViewType.OldDaysFriendList);
            mViewModel.setActionBarButton(mBack, mConfirm);
            mViewModel.bindView();

            mViewModel.refresh();
            mViewModel.setCallback(this);
            mViewModel.checkEnableButtonState();
            mViewModel.getShareWeixinFriend().setOnClickListener(mShareWeixinFriend);
            mViewModel.getShareWeixinTimeline().setOnClickListener(mShareWeixinTimeline);
        }
    }

    private void loadImageAndWXShare(boolean isTimelineShare) {
        // Only the first selected id is used to build the thumbnail key.
        final String imageUrl = BrandUtils.getImageKey(mSelectedImageIds.get(0) + "", 0);
        SimpleImageLoadingListener imageLoadingListener = new SimpleImageLoadingListener() {

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The loaded bitmap is handed to the task, which fetches the link in the
                // background before sending.
                new WeixinShareTask(isTimelineShare, loadedImage).execute();
            }
        };

        // Only onLoadingComplete starts the share, so a failed load sends nothing.
        ImageLoader.getInstance().loadImage(imageUrl, getThumbnailDisplayOptions(), imageLoadingListener);
    }

    /**
     * The thumbnail is cached in memory and on disk. RGB_565 uses 2 bytes per pixel instead of the
     * 4 that ARGB_8888 uses, and imageFrom 0 reaches the downloader through extraForDownloader.
     */
    private static DisplayImageOptions getThumbnailDisplayOptions() {
        KetaImageDownloadInfo ketaExtraInfo = new KetaImageDownloadInfo();
        ketaExtraInfo.imageFrom = 0;
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                .extraForDownloader(ketaExtraInfo).build();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mViewModel is null when onCreate finished early because of bad parameters.
        if (mViewModel != null) {
            mViewModel.onDestroy();
        }
    }

    @Override
    public void onFeedBackSelect(ArrayList<String> selectUserIds) {
        KetaStatSdkHelper.recordOldDaysShareToFriend();
        sendSelectFriendResult(selectUserIds);
    }

    @Override
    public void onInviteToCircle() {
    }

    private void sendSelectFriendResult(ArrayList<String> selectUserIds) {
        Intent intent = new Intent();
        // The caller must read the result under this exact literal key.
        intent.putStringArrayListExtra("INTENT_EXTRA_KEY_SELECT_USER_IDS", selectUserIds);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled results and other request codes are ignored, and the activity stays open.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_INVITE_TO_CIRCLE) {
            KetaStatSdkHelper.recordOldDaysShareToCircle();
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * An Activity is required because startActivityForResult is called on it, and its result
     * arrives under request code 21554.
     */
    public static void startSelectFriendsActivity(Activity context, ArrayList<String> selectIds, long recordTime,
            String oldDateKey) {
        final Intent intent = new Intent(context, OldDaysSelectFriendActivity.class);
        intent.putExtra(INTENT_EXTRA_KEY_TIMESTAMP, recordTime);
        intent.putExtra(INTENT_EXTRA_KEY_OLD_DATE_KEY, oldDateKey);
        intent.putStringArrayListExtra(INTENT_EXTRA_KEY_SELECTED_IMAGE, selectIds);
        context.startActivityForResult(intent, REQUEST_CODE_SELECT_FRIEND_FOR_SHARE);
    }

    private class WeixinShareTask extends SimpleTask<String> {

        private final Bitmap mBitmap;
        private final boolean mIsTimelineShare;

        public WeixinShareTask(boolean isTimelineShare, Bitmap bitmap) {
            this.mBitmap = bitmap;
            mIsTimelineShare = isTimelineShare;
        }

        @Override
        protected String doInBackground() {
            // This runs off the main thread, and a null link leads to the error toast in
            // onPostExecute.
            String link = FaceShareManager.getOldDaysShareLink(OldDaysSelectFriendActivity.this, mOldDaysKey,
                    mSelectedImageIds);
            return link;
        }

        @Override
        protected void onPostExecute(String link) {
            final Context context = OldDaysSelectFriendActivity.this;
            // A null link shows a toast, and nothing is sent.
            if (link == null) {
                Toast.makeText(context, "分享出错了", Toast.LENGTH_LONG).show();
            } else {
                String shareKey = "old_days_share";
                String shareTitle = null;
                String shareSummary = null;
                // Calendar.MONTH is zero-based in the default time zone, so a record from March 5
                // gives recordMonth 3 and recordDay 5.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(mRecordTime);
                calendar.get(Calendar.YEAR);
                final int recordMonth = calendar.get(Calendar.MONTH) + 1;
                final int recordDay = calendar.get(Calendar.DAY_OF_MONTH);
                WXShare wxShare = new WXShare(OldDaysSelectFriendActivity.this);
                // A timeline share joins title and description with a space and leaves the summary
                // empty, while a friend share keeps them separate.
                if (mIsTimelineShare) {
                    shareTitle = getString(R.string.old_days_share_title, recordMonth, recordDay) + " "
                            + getString(R.string.old_days_share_description);
                    shareSummary = "";
                } else {
                    shareTitle = getString(R.string.old_days_share_title, recordMonth, recordDay);
                    shareSummary = getString(R.string.old_days_share_description);
                }
                wxShare.send(context, link, null, mBitmap, mIsTimelineShare, 3, shareKey, "", shareTitle,
                        shareSummary);
            }
        }
    }
}
