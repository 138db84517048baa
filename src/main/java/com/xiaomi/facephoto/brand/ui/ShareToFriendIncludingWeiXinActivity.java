/*
 * Lets the user share a set of selected photos either with in-app friends, picked through a
 * ContactsViewModel whose chosen user ids are returned as the activity result, or to WeChat as a
 * friend message or timeline post. There are two entry points. The old-days start passes
 * everything in intent extras. The friend-new-photos start hands its record and selection info
 * through static fields, which onCreate takes over and clears. A WeChat share either downloads
 * every image and shares the files, or builds a link in the background and sends it with the first
 * photo as thumbnail. The activity finishes once a share is handed off or a result is set.
 */
package com.xiaomi.facephoto.brand.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sybedor.android.utils.FileUtils;

import com.litesuits.android.async.SimpleTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.FaceShareHelper;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.brand.util.KetaImageDownloadInfo;
import com.xiaomi.facephoto.brand.util.NewPhotoSendHelper;
import com.xiaomi.facephoto.brand.wxapi.WXShare;
import com.xiaomi.facephoto.data.NewPhotoRecord;
import com.xiaomi.facephoto.data.PreferenceHelper;
import com.xiaomi.facephoto.util.KetaStatSdkHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class ShareToFriendIncludingWeiXinActivity extends BaseFragmentActivity {

    /**
     * Extra keys written only by the two static start methods and read back in onCreate.
     */
    private static final String INTENT_EXTRA_KEY_OLD_DATE_KEY = "old_date_key";
    private static final String INTENT_EXTRA_KEY_TIMESTAMP_IN_MILLIS = "timestamp_in_millis";
    private static final String INTENT_EXTRA_KEY_SELECTED_IMAGE_IDS = "selected_image_ids";
    private static final String INTENT_EXTRA_KEY_SHARE_TYPE = "share_type";

    private static final String SHARE_TYPE_FRIEND_NEW_FACE = "friend_new_face";
    private static final String SHARE_TYPE_OLD_DAYS = "old_days";

    /**
     * One-shot handoff slots for the friend-new-photos start. They are filled by
     * startActivityForResultOfFriendNewPhotosShare and emptied in onCreate; while either is
     * non-null, further starts are dropped.
     */
    private static NewPhotoRecord.DisplayRecord sNewPhotoRecordToShare;
    private static NewPhotoSendHelper.ShareAndIgnoreInfo sShareAndIgnoreInfo;

    /**
     * Instance copies taken from the static slots in onCreate, so the slots can be cleared at
     * once.
     */
    private NewPhotoRecord.DisplayRecord mNewPhotoRecordToShare;
    private NewPhotoSendHelper.ShareAndIgnoreInfo mShareAndIgnoreInfo;
    /**
     * Comes from the intent extra on the old-days path, otherwise from
     * mShareAndIgnoreInfo.getAllSelectedImages().
     */
    private ArrayList<String> mSelectedImageIds;
    /**
     * Defaults to 0 when the extra is absent, as on the friend-new-photos path; it is read only to
     * build the old-days title date.
     */
    private long mRecordTime;
    private String mOldDaysKey;
    private ContactsViewModel mViewModel;
    private String mShareType;

    private Button mBack;
    private TextView mTitle;
    private Button mConfirm;

    /**
     * Picking friends records an old-days statistic only for that share type, then returns the ids
     * as the result and finishes.
     */
    private ContactsViewModel.ContactsViewModelCallback mContactsViewModelCallback = new ContactsViewModel.ContactsViewModelCallback() {
        @Override
        public void onInviteToCircle() {
        }

        @Override
        public void onFeedBackSelect(ArrayList<String> selectUserIds) {
            if (SHARE_TYPE_OLD_DAYS.equals(mShareType)) {
                KetaStatSdkHelper.recordOldDaysShareToFriend();
            }
            sendSelectFriendResult(selectUserIds);
        }
    };

    private View.OnClickListener mShareWeixinFriend = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            loadImageAndWXShare(false);
        }
    };

    private View.OnClickListener mShareWeixinTimeline = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // share to timeline
            loadImageAndWXShare(true);
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oldface_share_to_friend);
        mBack = (Button) findViewById(R.id.button_actionbar_back);

        mTitle = (TextView) findViewById(R.id.actionbar_title);
        mTitle.setText(R.string.share_to_friend_title);

        mConfirm = (Button) findViewById(R.id.button_right);
        mConfirm.setTextSize(12);
        // Starts disabled; mViewModel.checkEnableButtonState() later sets its state from the view
        // model.
        mConfirm.setEnabled(false);
        mConfirm.setText(R.string.feed_select_btn_confirm_default);

        mSelectedImageIds = getIntent().getStringArrayListExtra(INTENT_EXTRA_KEY_SELECTED_IMAGE_IDS);
        mRecordTime = getIntent().getLongExtra(INTENT_EXTRA_KEY_TIMESTAMP_IN_MILLIS, 0);
        mOldDaysKey = getIntent().getStringExtra(INTENT_EXTRA_KEY_OLD_DATE_KEY);
        mShareType = getIntent().getStringExtra(INTENT_EXTRA_KEY_SHARE_TYPE);

        // Consuming and nulling the static slot here is what lets the next friend-new-photos start
        // pass its null guard.
        mNewPhotoRecordToShare = sNewPhotoRecordToShare;
        sNewPhotoRecordToShare = null;

        mShareAndIgnoreInfo = sShareAndIgnoreInfo;
        sShareAndIgnoreInfo = null;

        // The friend-new-photos start puts no image id extra, so the ids must come from the
        // handed-over info.
        if(mSelectedImageIds == null && mShareAndIgnoreInfo != null) {
            mSelectedImageIds = mShareAndIgnoreInfo.getAllSelectedImages();
        }

        // With neither source the activity quits before mViewModel is created, which is why
        // onDestroy checks it for null.
        if (mSelectedImageIds == null) {
            Toast.makeText(this, "params error", Toast.LENGTH_SHORT).show();
            ShareToFriendIncludingWeiXinActivity.this.finish();
            return;
        }

        mViewModel = new ContactsViewModel(this, ContactsViewModel.ViewType.OldDaysFriendList);

        mViewModel.setActionBarButton(mBack, mConfirm);
        mViewModel.bindView();
        mViewModel.refresh();

        mViewModel.setCallback(mContactsViewModelCallback);

        mViewModel.checkEnableButtonState();

        mViewModel.getShareWeixinFriend().setOnClickListener(mShareWeixinFriend);
        mViewModel.getShareWeixinTimeline().setOnClickListener(mShareWeixinTimeline);

        // On the friend-new-photos path only the WeChat friend button stays visible.
        if(SHARE_TYPE_FRIEND_NEW_FACE.equals(mShareType)) {
            mViewModel.getShareWeixinTimeline().setVisibility(View.GONE);
        }
    }

    /**
     * For friend-new-photos, more than 9 ids goes through the link prompt and 9 or fewer are
     * downloaded and shared directly: 10 photos gives a link, 9 gives files. Old-days shares
     * always go by link with no prompt.
     */
    private void loadImageAndWXShare(boolean isTimelineShare) {

        if (SHARE_TYPE_FRIEND_NEW_FACE.equals(mShareType)) {
            KetaStatSdkHelper.recordStrangerNewPhotoDetailSendByWeixin();

            if (mSelectedImageIds.size() > 9) {
                KetaStatSdkHelper.recordStrangerNewPhotoDetailSendByWeixinLink();
                shareWeiXinByLinkShowPrompt(isTimelineShare, 9);
            } else {
                KetaStatSdkHelper.recordStrangerNewPhotoDetailSendByWeixinDirectly();
                shareWeiXinDirectly(isTimelineShare);
            }

            // Runs alongside the share that was just started, without waiting for it. It marks
            // every photo in the record as sent and saves each NewPhotoRecord to the database.
            // mNewPhotoRecordToShare is set only on this share type.
            new SimpleTask<Void>(){
                @Override
                protected Void doInBackground() {
                    markSentStatusOfNewFriendPhotos();
                    mNewPhotoRecordToShare.setAllPhotosSent();
                    for (NewPhotoRecord record : mNewPhotoRecordToShare.getNewPhotoRecords()) {
                        FaceShareHelper.saveNewPhotoRecordToDB(ShareToFriendIncludingWeiXinActivity.this, record);
                    }
                    return null;
                }
            }.execute();

        } else {
            if (isTimelineShare) {
                KetaStatSdkHelper.recordOldDaysShareToWeixinTimeline();
            } else {
                KetaStatSdkHelper.recordOldDaysShareToWeixin();
            }
            shareWeiXinByLink(isTimelineShare);
        }
    }

    /**
     * Shows a progress dialog, then starts one image load per selected id. Every listener callback
     * (complete, failed or cancelled) appends exactly one entry to the shared list and calls
     * checkShareImagesLoading. The share therefore fires on the last callback. With 3 ids and one
     * failure, the list ends as [file, null, file] and 2 Uris are shared.
     */
    private void shareWeiXinDirectly(boolean isTimelineShare) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getString(R.string.share_to_weixin_downloading2));
        progressDialog.setMessage(getString(R.string.share_to_weixin_please_wait));
        progressDialog.setIndeterminate(false);
        progressDialog.show();

        // Synchronized so that appends from the load callbacks keep the list size an exact count
        // of finished loads.
        final List<File> uploadedImagesFiles = Collections.synchronizedList(new ArrayList<File>());
        for (String imageId : mSelectedImageIds) {
            ImageLoadingListener loadListener = new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    uploadedImagesFiles.add(null);
                    checkShareImagesLoading(progressDialog, uploadedImagesFiles, isTimelineShare);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // The file handed to WXShare is a copy of the loader's disk-cache entry,
                    // placed under BrandUtils.IMAGE_CACHE and named after the image URI plus
                    // ".jpg".
                    File privateFile = ImageLoader.getInstance().getDiskCache().get(imageUri);
                    File externalFile = new File(BrandUtils.IMAGE_CACHE, imageUri + ".jpg");
                    FileUtils.copyFiles(privateFile, externalFile);
                    uploadedImagesFiles.add(externalFile);
                    checkShareImagesLoading(progressDialog, uploadedImagesFiles, isTimelineShare);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    uploadedImagesFiles.add(null);
                    checkShareImagesLoading(progressDialog, uploadedImagesFiles, isTimelineShare);
                }
            };
            // A throwaway ImageView serves as the load target; only the listener's callbacks are
            // used.
            BrandUtils.loadOwnImage(imageId, new ImageView(this), 0, true, loadListener);
        }
    }

    private void markSentStatusOfNewFriendPhotos() {
        if (SHARE_TYPE_FRIEND_NEW_FACE.equals(mShareType)) {
        }
    }

    /**
     * Once the preference records that the dialog was accepted with the checkbox on, this goes
     * straight to the link share. Otherwise it shows a dialog whose message includes MAX_COUNT and
     * whose "do not prompt again" box starts checked. Only the positive button leads to sharing,
     * and it stores the preference only if the box is still checked.
     */
    private void shareWeiXinByLinkShowPrompt(final boolean isTimelineShare, int MAX_COUNT) {
        boolean isShown = PreferenceHelper.ShareWXByLinkDialogIsShown.getDialogIsShown(this);
        if (isShown) {
            shareWeiXinByLink(isTimelineShare);
        } else {
            BaseDialog.DialogBuilder builder = new BaseDialog.DialogBuilder(this);
            builder.setMessage(getString(R.string.description_share_wx_by_link, MAX_COUNT));
            builder.setTitle(getString(R.string.title_share_wx_by_link));

            CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                }
            };

            builder.setCheckBoxButton(getString(R.string.do_not_prompt_again), true, onCheckedChangeListener);
            BaseDialog.OnBtnClickListener positiveButtonClicked = new BaseDialog.OnBtnClickListener() {
                @Override
                public void onBtnClick(BaseDialog baseDialog) {
                    boolean isChecked = baseDialog.isChecked();
                    if (isChecked) {
                        PreferenceHelper.ShareWXByLinkDialogIsShown.setDialogIsShown(ShareToFriendIncludingWeiXinActivity.this, true);
                    }
                    shareWeiXinByLink(isTimelineShare);
                }
            };
            builder.setPositiveButton(getString(R.string.btn_share_wx_by_link), positiveButtonClicked);

            builder.build().show();
        }
    }

    /**
     * Completion test: the share runs only when the list holds one entry per selected id, and
     * every earlier call returns without doing anything. Null entries are skipped, so a batch
     * where every load failed shares an empty Uri list.
     */
    private void checkShareImagesLoading(ProgressDialog progressDialog,
                                         List<File> uploadedFiles,
                                         boolean isTimelineShare) {
        if (mSelectedImageIds.size() == uploadedFiles.size()) {
            progressDialog.dismiss();
            ArrayList<Uri> files = new ArrayList<>();
            for (File file : uploadedFiles) {
                // failed downloads are recorded as null
                if (file != null) {
                    files.add(Uri.fromFile(file));
                }
            }
            // The timeline variant is passed an empty string as its text.
            if (isTimelineShare) {
                WXShare.shareImagesToTimeline(ShareToFriendIncludingWeiXinActivity.this, "", files);
            } else {
                WXShare.shareImages(ShareToFriendIncludingWeiXinActivity.this, files);
            }
            finish();
        }
    }

    /**
     * Builds the share link off the main thread and, on the main thread, sends it to WeChat with
     * the thumbnail bitmap. The link depends on mShareType; any other type leaves it null, which
     * ends in the error toast. The activity finishes in both outcomes.
     */
    private class WeixinShareTask extends SimpleTask<String> {
        private final Bitmap mBitmap;
        private final boolean mIsTimelineShare;

        public WeixinShareTask(boolean isTimelineShare, Bitmap bitmap) {
            mBitmap = bitmap;
            mIsTimelineShare = isTimelineShare;
        }

        @Override
        protected String doInBackground() {
            String link = null;
            if (SHARE_TYPE_OLD_DAYS.equals(mShareType)) {
                link = FaceShareManager.getOldDaysShareLink(
                        ShareToFriendIncludingWeiXinActivity.this, mOldDaysKey, mSelectedImageIds);
            } else if (SHARE_TYPE_FRIEND_NEW_FACE.equals(mShareType)) {
                link = FaceShareManager.getFriendNewPhotosShareLink(ShareToFriendIncludingWeiXinActivity.this, mSelectedImageIds);
            }

            return link;
        }

        @Override
        protected void onPostExecute(String link) {
            Context context = ShareToFriendIncludingWeiXinActivity.this;
            if (link != null) {

                String title = "";
                String subticket = "";

                // Calendar months are zero-based, so a March timestamp reads MONTH 2 and is shown
                // as 3.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(mRecordTime);
                calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                WXShare wxshare = new WXShare(ShareToFriendIncludingWeiXinActivity.this);
                // Friend-new-photos titles are formatted with the number of selected photos, e.g.
                // 5 photos fills 5 into both title and subtitle.
                if (SHARE_TYPE_FRIEND_NEW_FACE.equals(mShareType)) {
                    title = getString(R.string.share_to_weixin_friend_photo_title, mSelectedImageIds.size());
                    subticket = getString(R.string.share_to_weixin_friend_photo_subtitle,
                            mSelectedImageIds.size());
                } else if (SHARE_TYPE_OLD_DAYS.equals(mShareType)) {
                    // For the timeline, title and subtitle are joined with a space into the title
                    // and subticket stays empty; a friend message carries them separately.
                    if (mIsTimelineShare) {
                        title = getString(R.string.share_to_weixin_old_day_photo_title2, month, day)
                                + " " + getString(R.string.share_to_weixin_old_day_photo_subtitle2);
                    } else {
                        title = getString(R.string.share_to_weixin_old_day_photo_title2, month, day);
                        subticket = getString(R.string.share_to_weixin_old_day_photo_subtitle2);
                    }
                }
                wxshare.send(context, link, null, mBitmap, mIsTimelineShare, 3, "old_days_share", "", title, subticket);

            } else {
                Toast.makeText(context, "分享出错了", Toast.LENGTH_LONG).show();
            }
            ShareToFriendIncludingWeiXinActivity.this.finish();
        }
    }

    /**
     * Shares a link to the selected photos, using the first photo as thumbnail.
     *
     * @param isTimelineShare true to share to the WeChat timeline, false to a WeChat friend
     */
    private void shareWeiXinByLink(boolean isTimelineShare) {
        // The thumbnail key is built from the first selected id, so the list must be non-empty
        // here or get(0) throws. The WeixinShareTask starts only from onLoadingComplete, once the
        // bitmap is in hand.
        String imageKey = BrandUtils.getImageKey(String.valueOf(mSelectedImageIds.get(0)), 0);

        SimpleImageLoadingListener listener = new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                new WeixinShareTask(isTimelineShare, loadedImage).execute();
            }
        };

        ImageLoader.getInstance().loadImage(imageKey, getThumbnailDisplayOptions(), listener);
    }

    /**
     * Thumbnail options: cached in memory and on disk, scaled exactly, decoded as RGB_565 (2 bytes
     * per pixel instead of 4 for ARGB_8888). A KetaImageDownloadInfo with imageFrom 0 is passed
     * through to the downloader.
     */
    private static DisplayImageOptions getThumbnailDisplayOptions() {
        KetaImageDownloadInfo ketaImageDownloadInfo = new KetaImageDownloadInfo();
        ketaImageDownloadInfo.imageFrom = 0;

        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .extraForDownloader(ketaImageDownloadInfo)
                .build();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate finished early for missing image ids.
        if (mViewModel != null) {
            mViewModel.onDestroy();
        }
    }

    /**
     * The key "INTENT_EXTRA_KEY_SELECT_USER_IDS" is the literal string the caller must read, not
     * one of this class's constants.
     */
    private void sendSelectFriendResult(ArrayList<String> selectUserIds) {
        Intent data = new Intent();
        data.putStringArrayListExtra("INTENT_EXTRA_KEY_SELECT_USER_IDS", selectUserIds);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Forwards a successful result of request 17204 to this activity's caller, recording an
     * old-days statistic first. Other request codes or non-OK results leave the activity open.
     */
    @Override
    protected void onActivityResult(int opt, int resultCode, Intent data) {
        if (resultCode == RESULT_OK
                && opt == 17204) {
            if (SHARE_TYPE_OLD_DAYS.equals(mShareType)) {
                KetaStatSdkHelper.recordOldDaysShareToCircle();
            }
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Old-days start: every input travels in intent extras, so nothing static is touched.
     */
    public static void startActivityForResultOfOldDaysShare(Activity activity, ArrayList<String> selectedImageIds, long timestampInMillis, String oldDaysKey, int shareRequestCode) {
        Intent intent = new Intent(activity, ShareToFriendIncludingWeiXinActivity.class);
        intent.putExtra(INTENT_EXTRA_KEY_TIMESTAMP_IN_MILLIS, timestampInMillis);
        intent.putExtra(INTENT_EXTRA_KEY_OLD_DATE_KEY, oldDaysKey);
        intent.putStringArrayListExtra(INTENT_EXTRA_KEY_SELECTED_IMAGE_IDS, selectedImageIds);
        intent.putExtra(INTENT_EXTRA_KEY_SHARE_TYPE, SHARE_TYPE_OLD_DAYS);
        activity.startActivityForResult(intent, shareRequestCode);
    }

    /**
     * Synchronized, with the guard, so that only one handoff is pending at a time. If a previous
     * call's data has not yet been consumed by onCreate, this call does nothing and starts no
     * activity.
     */
    public static synchronized void startActivityForResultOfFriendNewPhotosShare(Activity activity, NewPhotoRecord.DisplayRecord newPhotoRecord, NewPhotoSendHelper.ShareAndIgnoreInfo shareAndIgnoreInfo, int shareRequestCode) {
        if (sNewPhotoRecordToShare == null && sShareAndIgnoreInfo == null) {
            Intent intent = new Intent(activity, ShareToFriendIncludingWeiXinActivity.class);
            intent.putExtra(INTENT_EXTRA_KEY_SHARE_TYPE, SHARE_TYPE_FRIEND_NEW_FACE);
            sNewPhotoRecordToShare = newPhotoRecord;
            sShareAndIgnoreInfo = shareAndIgnoreInfo;
            activity.startActivityForResult(intent, shareRequestCode);
        }
    }
}
