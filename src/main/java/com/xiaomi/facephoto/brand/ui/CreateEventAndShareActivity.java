/*
 * Shows a progress screen that uploads the photos passed in by intent, one at a time on a
 * background task, then creates an event in the given circle and attaches the returned image ids
 * to it. onCreate reads the extras, blurs the first photo as a backdrop, wires the buttons and
 * submits the upload task; the task posts counter and screen changes back through
 * GalleryAppImpl.runOnMainThread. After a successful upload, resetShareButtonActions fetches the
 * event's join link and binds the two share buttons. mUploadFinished and mCreatedAndInvited, set
 * by the background work, decide which exit dialog handleCancel shows.
 */
package com.xiaomi.facephoto.brand.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sybedor.android.exception.KscRuntimeException;

import com.litesuits.android.async.AsyncTask;
import com.litesuits.android.async.Log;
import com.litesuits.android.async.SimpleTask;
import com.prironor.photopicker.beans.PhotoDate;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.app.GalleryAppImpl;
import com.xiaomi.facephoto.brand.FaceShareHelper;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.sybedor.ImageKssMaster;
import com.xiaomi.facephoto.brand.sybedor.KetaSyncItem;
import com.xiaomi.facephoto.brand.ui.view.AvatarUploadingDialog;
import com.xiaomi.facephoto.brand.util.Blur;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.brand.wxapi.WXShare;
import com.xiaomi.facephoto.cloud.CloudUtils;
import com.xiaomi.facephoto.data.PhotoEventRecord;
import com.xiaomi.facephoto.data.PreferenceHelper;
import com.xiaomi.facephoto.util.KetaDateUtils;
import com.xiaomi.facephoto.util.KetaStatSdkHelper;
import com.xiaomi.opensdk.exception.AuthenticationException;
import com.xiaomi.opensdk.exception.RetriableException;
import com.xiaomi.opensdk.exception.UnretriableException;
import com.xiaomi.opensdk.file.model.MiCloudFileListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Declares View.OnClickListener, but its own onClick is empty; every button gets an anonymous
 * listener in onCreate or resetShareButtonActions instead.
 */
public class CreateEventAndShareActivity extends BaseFragmentActivity implements View.OnClickListener
{
    /**
     * These four come straight from the intent extras and are passed unchanged to
     * FaceShareManager.createEvent once every photo has uploaded.
     */
    private String mEventName;
    private String mCircleId;
    private String mDescription;
    private long mEventTime;

    private ViewStub mViewStub;

    private ImageView mImageView;
    private View mUploadingCircle;
    /**
     * Never null or empty after onCreate, which finishes early in that case; its first entry is
     * the blurred backdrop and the share thumbnail.
     */
    private ArrayList<String> mPathList;
    private TextView mUploadedCountTv;
    private TextView mTotalCountTv;
    private View mClose;

    private View mViewCircleButton;
    private SimpleTask mTask;
    /**
     * Collects the image ids returned by each upload, plus the "upload_error" marker on a failure;
     * its size drives the uploaded counter and its contents go to insertImgsToEvent.
     */
    private ArrayList<String> mImageIds = new ArrayList<String>();
    private View mUploadingAllContainer;
    private View mSuccessfulAllContainer;
    private View mInviteTypeAllContainer;
    private View mBottomShareContainer;
    private long mCreatedEventId;
    /**
     * Join link for the created event; fetched at most once, since resetShareButtonActions only
     * calls requestShareUrl while it is null.
     */
    private String mUrl;
    private String mSubTitle;
    private TextView mEventMemberCount;
    /**
     * Set at the end of doInBackground on both success and failure, but not when the task returns
     * early after cancellation; handleCancel reads it to choose its dialog.
     */
    private boolean mUploadFinished = false;
    /**
     * Volatile because a share task writes it on a background thread while handleCancel reads it
     * on the main thread.
     */
    private volatile boolean mCreatedAndInvited = false;

    /**
     * Only NewCircleAndInvite changes behaviour here; the other two values take the same success
     * screen and plain exit path.
     */
    private EventCreationType mEventCreationType;

    /**
     * Radius handed to Blur.doBlur for the 300-pixel-wide backdrop built in blurFileToBitmap.
     */
    private final int BLUR_RADIUS = 5;

    public enum EventCreationType
    {
        UserSelectedFriends,
        SelectExistedCircle,
        NewCircleAndInvite,
    }

    /**
     * Launches this screen with everything the upload needs; the extra keys written here must
     * match the ones onCreate reads back.
     */
    public static void startActivity(Activity context, String circleId, ArrayList<String> photoPathList, String eventName,
            String eventDescription, long eventTime, EventCreationType type, String subTitle)
    {

        // Starts the main activity without history first, so the new screen opens on top of it.
        BrandUtils.startMainActivityNoHistory(context);
        Intent intent = new Intent(context, CreateEventAndShareActivity.class);
        intent.putExtra("INTENT_CIRCLE_ID", circleId);
        intent.putStringArrayListExtra("INTENT_KEY_PHOTO_LIST", photoPathList);
        intent.putExtra("INTENT_EVENT_NAME", eventName);
        intent.putExtra("INTENT_EVENT_DESCRIPTION", eventDescription);
        intent.putExtra("INTENT_EVENT_TIME", eventTime);
        intent.putExtra("INTENT_SUBTITLE", subTitle);
        intent.putExtra("INTENT_EVENT_CREATION_TYPE", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.create_event_and_share_layout);
        mEventName = getIntent().getStringExtra("INTENT_EVENT_NAME");
        mCircleId = getIntent().getStringExtra("INTENT_CIRCLE_ID");
        mDescription = getIntent().getStringExtra("INTENT_EVENT_DESCRIPTION");
        // -1 is the fallback when no time extra was supplied, and it is passed to createEvent as
        // is.
        mEventTime = getIntent().getLongExtra("INTENT_EVENT_TIME", -1);
        mPathList = getIntent().getStringArrayListExtra("INTENT_KEY_PHOTO_LIST");
        mSubTitle = getIntent().getStringExtra("INTENT_SUBTITLE");
        // The enum travels as a Serializable extra; a missing extra gives null, which behaves like
        // a non-invite type everywhere it is compared.
        mEventCreationType = (EventCreationType) getIntent().getSerializableExtra("INTENT_EVENT_CREATION_TYPE");

        // Nothing to upload, so the screen closes before any view setup or task submission.
        if (mPathList == null || mPathList.isEmpty())
        {
            Toast.makeText(this, "选择照片数量不能为0", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        String firstPhotoPath = mPathList.get(0);
        mImageView = (ImageView) findViewById(R.id.iv_photo);
        mUploadingCircle = findViewById(R.id.uploading_circle);
        // Decodes and blurs on the main thread during onCreate.
        blurFileToBitmap(mImageView, firstPhotoPath, BLUR_RADIUS);
        mUploadedCountTv = (TextView) findViewById(R.id.tv_photo_now_count);
        mTotalCountTv = (TextView) findViewById(R.id.tv_photo_total_count);
        mClose = findViewById(R.id.close);
        mClose.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                handleCancel();
            }
        });

        mUploadingAllContainer = findViewById(R.id.fl_uploding_container);
        mSuccessfulAllContainer = findViewById(R.id.rl_successful_container);
        mInviteTypeAllContainer = findViewById(R.id.divider_view_3);
        mBottomShareContainer = findViewById(R.id.fl_bottom_share_container);

        // Success, share and invite areas start hidden; only the uploading area is visible until
        // the task finishes.
        mSuccessfulAllContainer.setVisibility(View.GONE);
        mBottomShareContainer.setVisibility(View.GONE);

        mInviteTypeAllContainer.setVisibility(View.GONE);

        mViewCircleButton = findViewById(R.id.rl_view_circles);
        mViewCircleButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                KetaStatSdkHelper.recordEvent("GET_EVENT", "EVENT_SUCCESS_VIEW_NOW");
                // Opens the circle's detail screen and closes this one so Back does not return to
                // a finished upload.
                FaceShareRelationViewModel.openFaceShareRelationDetailActivity(CreateEventAndShareActivity.this, mCircleId);
                finish();
            }
        });
        mEventMemberCount = (TextView) findViewById(R.id.tv_event_member_count);
        mEventMemberCount.setText(mSubTitle);

        // Uploads run in list order and stop at the first failure; the event is only created when
        // none failed.
        mTask = new SimpleTask()
        {
            @Override
            protected void onPreExecute()
            {
                // Runs before doInBackground, so stopUploadingAnimation later always finds an
                // animation to cancel.
                startUploadingAnimation();
            }

            @Override
            protected Object doInBackground()
            {
                if (mPathList != null)
                {
                    // Tracks the newest EXIF capture time that is not in the future; for photos
                    // taken at 10:00 and 12:00 it ends at 12:00, while a photo dated tomorrow is
                    // skipped.
                    long latestTimeMills = 0L;
                    for (String path : mPathList)
                    {
                        try
                        {
                            KetaSyncItem item = new KetaSyncItem();
                            File photo = new File(path);
                            item.file = photo;
                            item.exif = new ExifInterface(path);
                            // Photos without an EXIF date still upload; they just never update
                            // latestTimeMills.
                            String saveTimeStr = item.exif.getAttribute(ExifInterface.TAG_DATETIME);
                            if (!TextUtils.isEmpty(saveTimeStr))
                            {
                                PhotoDate photoDate = new PhotoDate(saveTimeStr, path);
                                long captureTimeMills = KetaDateUtils.getDate(photoDate.getTimeMills()).getTime();
                                if (captureTimeMills > latestTimeMills && captureTimeMills <= System.currentTimeMillis())
                                {
                                    latestTimeMills = captureTimeMills;
                                }
                            }

                            item.fileName = photo.getName();
                            item.mimeType = "image";
                            item.size = photo.length();
                            item.type = "image";
                            // The SHA-1 of the file content is computed here, reading the whole
                            // file on this background thread before the upload call.
                            item.sha1 = CloudUtils.getSha1(photo);
                            item.dateTaken = photo.lastModified();
                            item.dateModified = photo.lastModified();
                            item.description = "aaaa";
                            item.file = photo;
                            // The circle id is copied onto each item so the upload is filed under
                            // that circle.
                            item.circleId = String.valueOf(mCircleId);

                            // Blocking call; on return item.imgId holds the server id if one was
                            // assigned, and the progress callbacks are left empty.
                            ImageKssMaster.upload(item, item.file, new MiCloudFileListener()
                            {
                                @Override
                                public void onDataSended(long pos, long total)
                                {
                                }

                                @Override
                                public void onDataReceived(long pos, long total)
                                {
                                }
                            });
                            // An item without an id is neither counted nor sent to the event, but
                            // also does not stop the loop.
                            if (!TextUtils.isEmpty(item.imgId))
                            {
                                mImageIds.add(item.imgId);
                            }
                        }
                        catch (RetriableException e)
                        {
                            e.printStackTrace();
                            // Each catch adds the same marker and breaks, so one failed photo ends
                            // the loop and later blocks event creation.
                            mImageIds.add("upload_error");
                            break;
                        }
                        catch (UnretriableException e)
                        {
                            e.printStackTrace();
                            mImageIds.add("upload_error");
                            break;
                        }
                        catch (AuthenticationException e)
                        {
                            e.printStackTrace();
                            mImageIds.add("upload_error");
                            break;
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                            mImageIds.add("upload_error");
                            break;
                        }
                        catch (KscRuntimeException e)
                        {
                            e.printStackTrace();
                            mImageIds.add("upload_error");
                            break;
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                            mImageIds.add("upload_error");
                            break;
                        }
                        finally
                        {
                            // Runs after every photo, successful or not, so the counter tracks
                            // mImageIds as it grows, for example 3 of 5 after the third upload.
                            GalleryAppImpl.runOnMainThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    int uploadedCount = mImageIds.size();
                                    int totalCount = mPathList.size();
                                    mUploadedCountTv.setText("" + uploadedCount);
                                    mTotalCountTv.setText("" + totalCount);
                                }
                            });
                            // Cancellation is only noticed between photos. A cancelled task returns
                            // null here, even after a failure.
                            if (isCancelled())
                            {
                                Log.d("EventCreatedActivity", "uploading is interrupted");
                                return null;
                            }
                        }
                    }
                    // The marker check is the only gate: any caught failure skips event creation
                    // and falls through to the failure toast.
                    if (!mImageIds.contains("upload_error"))
                    {
                        PhotoEventRecord photoEventRecord = FaceShareManager.createEvent(CreateEventAndShareActivity.this, mCircleId, mEventName, mDescription,
                                mEventTime);
                        // A non-positive event id counts as failure and also falls through to the
                        // toast below.
                        if (photoEventRecord.getEventId() > 0)
                        {
                            KetaStatSdkHelper.recordStringPropertyEvent("USER_PROFILE", "HAS_USE_EVENT", true);
                            // Runs only when the event id is positive; users within their first
                            // three days get extra day, account and event-id properties on the
                            // success record.
                            long days = KetaDateUtils.getFirstDays(CreateEventAndShareActivity.this);
                            if (days < 3) {
                                KetaStatSdkHelper.recordEvent("GET_EVENT", "EVENT_CREATE_SUCCESS",
                                        Pair.create("days", String.valueOf(days)),
                                        Pair.create("userId", BrandUtils.getXiaomiAccount().name),
                                        Pair.create("eventId", String.valueOf(photoEventRecord.getEventId())));
                            } else
                                KetaStatSdkHelper.recordEvent("GET_EVENT", "EVENT_CREATE_SUCCESS");
                            // Stored before the share link is requested, since requestShareUrl
                            // builds the link from this id.
                            mCreatedEventId = photoEventRecord.getEventId();
                            // The event is saved locally and marked as sent only if the images
                            // were attached; otherwise the failure path below runs although the
                            // event exists.
                            if (FaceShareManager.insertImgsToEvent(CreateEventAndShareActivity.this, String.valueOf(mCircleId),
                                    String.valueOf(photoEventRecord.getEventId()), mImageIds, true).isSuccessful())
                            {
                                FaceShareHelper.savePhotoEventRecordToDb(CreateEventAndShareActivity.this, photoEventRecord);
                                PreferenceHelper.EventPreferenceHelper.setEventPhotoSent(CreateEventAndShareActivity.this,
                                        BrandUtils.getXiaomiAccount().name, String.valueOf(photoEventRecord.getEventId()), true);
                                // The stored latest-create time only moves forward; an older batch
                                // leaves it unchanged.
                                if (latestTimeMills > PreferenceHelper.EventPreferenceHelper.getLatestEventCreateTime(CreateEventAndShareActivity.this))
                                {
                                    PreferenceHelper.EventPreferenceHelper.setLatestEventCreateTime(CreateEventAndShareActivity.this, latestTimeMills);
                                }
                                // Swaps the uploading area for either the invite stub or the
                                // success and share areas, then binds the share buttons.
                                GalleryAppImpl.runOnMainThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        stopUploadingAnimation();
                                        KetaStatSdkHelper.recordEvent("GET_EVENT",
                                                "EVENT_START_UPLOAD_IMAGE_SUCCESS");
                                        mUploadingAllContainer.setVisibility(View.GONE);
                                        if (mEventCreationType == EventCreationType.NewCircleAndInvite)
                                        {
                                            mBottomShareContainer.setVisibility(View.GONE);
                                            mSuccessfulAllContainer.setVisibility(View.GONE);
                                            mInviteTypeAllContainer.setVisibility(View.VISIBLE);
                                            // The invite layout is inflated only here, once per
                                            // successful run; a ViewStub cannot be inflated a
                                            // second time.
                                            mViewStub = (ViewStub) findViewById(R.id.viewstub_invite);
                                            mViewStub.inflate();
                                        }
                                        else
                                        {
                                            mSuccessfulAllContainer.setVisibility(View.VISIBLE);
                                            mBottomShareContainer.setVisibility(View.VISIBLE);
                                        }
                                        // Called on the main thread, but it hands the link fetch
                                        // and button binding to a background task.
                                        resetShareButtonActions();
                                    }
                                });
                                // Returning here skips the failure toast below; both paths set the
                                // flag before the task ends.
                                mUploadFinished = true;
                                return null;
                            }
                        }
                    }
                    // Reached on any upload error, a non-positive event id or a failed image
                    // insert.
                    GalleryAppImpl.runOnMainThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Toast.makeText(GalleryAppImpl.sGetAndroidContext(), "上传或者创建事件失败", Toast.LENGTH_LONG).show();
                            stopUploadingAnimation();
                            mUploadingAllContainer.setVisibility(View.GONE);
                            mSuccessfulAllContainer.setVisibility(View.VISIBLE);
                        }
                    });
                }
                // Also reached when mPathList is null, though onCreate already rules that out.
                mUploadFinished = true;
                return null;
            }
        };
        submit(mTask);
    }

    /*
     * 向用户提供分享
     */
    private void resetShareButtonActions()
    {
        // The views are looked up on the main thread before the background task uses them.
        final View shareByWeixin = findViewById(R.id.fl_share_by_weixin_container);
        final View shareByMore = findViewById(R.id.fl_share_by_more);
        submit(new AsyncTask()
        {

            @Override
            protected Object doInBackground(Object[] params)
            {
                // The link is fetched only on the first call; later calls reuse mUrl.
                if (mUrl == null)
                    requestShareUrl();
                // Binds both buttons with the fetched link, the first photo and the photo count; a
                // successful share marks the event as invited so handleCancel stops warning.
                resetShareButtonActions(CreateEventAndShareActivity.this, shareByWeixin, shareByMore, mUrl, mEventName, mPathList.get(0),
                        mPathList.size(), new Runnable()
                        {

                            @Override
                            public void run()
                            {
                                mCreatedAndInvited = true;
                            }
                        });
                return null;
            }
        });
    }

    /**
     * Binds two click handlers that each run their share on a background task through the given
     * activity; onShareSuccess may be null and, when given, runs on that task after the share call
     * returns.
     */
    public static void resetShareButtonActions(final BaseFragmentActivity activity, final View shareByWeixin, final View shareByMore,
            final String url, final String eventName, final String photoPath, final int photoSize, final Runnable onShareSuccess)
    {
        shareByWeixin.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                activity.submit(new SimpleTask()
                {

                    @Override
                    protected Object doInBackground()
                    {
                        KetaStatSdkHelper.recordEvent("GET_EVENT", "EVENT_SUCCESS_INVITE_WEIXIN");
                        sendWeixinShare(activity, url, eventName, photoPath, photoSize);
                        // Runs after sendWeixinShare returns, with no check of the share's
                        // outcome.
                        if (onShareSuccess != null)
                            onShareSuccess.run();
                        return null;
                    }
                });
            }
        });

        shareByMore.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                activity.submit(new SimpleTask()
                {

                    @Override
                    protected Object doInBackground()
                    {
                        // Filled in order with the event name, the photo count and the link; for
                        // an event named "Trip" with 5 photos the count becomes 5.
                        String content = "我发给你%s的%d张照片，下载脸图App，把你拍的照片发给我吧。下载地址：%s";
                        String msg = String.format(content, eventName, photoSize, url);
                        KetaStatSdkHelper.recordEvent("GET_EVENT", "EVENT_SUCCESS_INVITE_OTHER");
                        FaceShareHelper.sendAskPhotoText(activity, url, FaceShareHelper.ShareType.SHARE_BY_ANDROID_SYSTEM,
                                FaceShareHelper.ShareSource.CUSTOM, msg);
                        if (onShareSuccess != null)
                            onShareSuccess.run();
                        return null;
                    }
                });
            }
        });
    }

    /**
     * Builds a title from the event name and a description from the photo count, then sends them
     * with the link and thumbnail path through WXShare.
     */
    private static void sendWeixinShare(Context context, String url, String eventName, String photoPath, int photoSize)
    {

        WXShare wxShare = new WXShare(context);

        String title = String.format("%s | 脸图App", eventName);
        String desc = String.format("我发了%d张当时的照片，下载脸图App，把你拍的照片发给我吧", photoSize);
        wxShare.send(context, url, photoPath, null, false, 3, null, null, title, desc);
    }

    private void requestShareUrl()
    {
        // Long.parseLong throws NumberFormatException unless mCircleId is a decimal long, and this
        // runs on the share task after the event id is set.
        String shareUrl = FaceShareManager.getEventJoinCircleLink(this, Long.parseLong(mCircleId), mCreatedEventId);
        mUrl = shareUrl;

    }

    /**
     * Spins the uploading circle with the shared rotate animation from AvatarUploadingDialog.
     */
    private void startUploadingAnimation()
    {
        RotateAnimation animation = AvatarUploadingDialog.getRotateAnimation();
        mUploadingCircle.startAnimation(animation);
    }

    /**
     * Scales the image to 300 pixels wide before blurring, so the blur works on a small bitmap; a
     * 4000x3000 photo becomes 300 by 225.
     */
    @Deprecated
    public static void blurFileToBitmap(ImageView view, String path, int blurRadius)
    {
        Bitmap bm = BitmapFactory.decodeFile(path);
        int targetWidth = 300;
        int width = bm.getWidth();
        int mheight = bm.getHeight();
        // Integer math keeps the aspect ratio, rounding down.
        int targetHeight = targetWidth * mheight / width;

        bm = Blur.doBlur(Bitmap.createScaledBitmap(bm, targetWidth, targetHeight, false), blurRadius, true);
        view.setImageBitmap(bm);
    }

    private void stopUploadingAnimation()
    {
        // Assumes startUploadingAnimation ran first; getAnimation returns null otherwise.
        mUploadingCircle.getAnimation().cancel();
        mUploadingCircle.setAnimation(null);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Recorded on every resume, not only the first one.
        KetaStatSdkHelper.recordEvent("GET_EVENT", "EVENT_START_UPLOAD_IMAGE");
    }

    @Override
    protected void onDestroy()
    {
        // Destroying the screen cancels an upload that is still running. mTask is nulled so
        // handleCancel does not cancel it again.
        if (mTask != null && mTask.getStatus() == AsyncTask.Status.RUNNING)
        {
            mTask.cancel(true);
            mTask = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v)
    {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent key)
    {

        // Back is consumed and routed to handleCancel, so the activity only closes through its
        // dialogs; other keys keep their default handling.
        boolean canceled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            handleCancel();
            canceled = true;
        }
        else
        {
            canceled = super.onKeyDown(keyCode, key);
        }

        return canceled;
    }

    public void handleCancel()
    {
        // While uploading, leaving asks first; the null negative button just dismisses the dialog
        // and lets the upload continue.
        if (!mUploadFinished)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("现在退出，将无法收集到的照片");
            builder.setNegativeButton("继续上传", null);
            builder.setPositiveButton("退出", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // the task is cleared in onDestroy
                    if (mTask != null)
                        mTask.cancel(true);
                    finishWithoutAnimation();
                }
            });
            builder.show();
        }
        else
        {
            // After a successful invite-type creation, leaving before any share warns once more;
            // in every other case the screen closes at once.
            if (mEventCreationType == EventCreationType.NewCircleAndInvite && !mCreatedAndInvited)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("现在退出，就只有孤零零的你自己了，真的要退出么？");
                builder.setNegativeButton("邀请好友", null);
                builder.setPositiveButton("继续退出", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        finishWithoutAnimation();
                    }
                });
                builder.show();
            }
            else
                finishWithoutAnimation();
        }
    }

    /**
     * overridePendingTransition(0, 0) right after finish drops the exit animation.
     */
    private void finishWithoutAnimation()
    {
        finish();
        overridePendingTransition(0, 0);
    }

}
