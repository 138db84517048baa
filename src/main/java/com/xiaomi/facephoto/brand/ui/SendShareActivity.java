/*
 * A post-share screen for photos added to a circle. One of the static start methods fills the
 * static sParamPasser, and onCreate's initParams copies and clears it. The screen then fetches a
 * join link for the circle in the background and loads up to three cover thumbnails, from local
 * paths or from owned image ids depending on ContentType. From there the user can copy the link,
 * rename the circle through the title field, toggle auto-send for a recommended friend, or forward
 * the link through the in-app member invite, WeChat, QQ or SMS. ContentType picks which fields are
 * filled, which link endpoint is called, which thumbnails load and which LinkShareInfo builds the
 * share text.
 */
package com.xiaomi.facephoto.brand.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.litesuits.android.async.SimpleTask;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.LoadForDiskPathListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.app.GalleryAppImpl;
import com.xiaomi.facephoto.brand.FaceShareHelper;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.RequestResult;
import com.xiaomi.facephoto.brand.qqapi.QQApi;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.brand.util.WeiXinPhotoShareHelper;
import com.xiaomi.facephoto.brand.wxapi.WXShare;
import com.xiaomi.facephoto.data.FriendsInfoRecord;
import com.xiaomi.facephoto.data.UserConfig;
import com.xiaomi.facephoto.util.BitmapUtils;
import com.xiaomi.facephoto.util.KetaDateUtils;
import com.xiaomi.facephoto.util.KetaImageLoader;
import com.xiaomi.facephoto.util.KetaStatSdkHelper;
import com.xiaomi.facephoto.util.UiUtils;
import com.xiaomi.facephoto.widget.KetaToast;

import java.io.File;
import java.util.ArrayList;

public class SendShareActivity extends BaseActivity {
    private static final String TAG = "SendShareActivity";

    /**
     * Each icon view that createShareIcon builds carries one of these values as its tag, and
     * mOnClickListener switches on that tag to choose a handler. WECHAT_TIMELINE is added to the
     * grid only for OLDDAYS, and SMS only for the other types.
     */
    private enum ShareType {
        KETA, WECHAT, QQ, SMS, WECHAT_TIMELINE
    }

    /**
     * Three cover slots, filled by index in initView. loadAlbumCoverAsync starts one load per
     * slot, so this length caps how many thumbnails are shown.
     */
    private ImageView[] mAlbumImageViewArray = new ImageView[3];

    /**
     * Image ids as decimal strings, set for NEW_PHOTO, GROUP_PHOTO, OLDDAYS and ACTSEND and left
     * null for EVENT_PHOTO and LOCAL_RECOMMEND. They are read with Long.parseLong when loading, so
     * a non-numeric entry throws NumberFormatException.
     */
    private ArrayList<String> mSelectedImageIds;
    /**
     * Share id passed to the link endpoint for the id-based types; it stays 0 for EVENT_PHOTO and
     * LOCAL_RECOMMEND.
     */
    private long mShareId;

    /**
     * Local file paths used by EVENT_PHOTO and LOCAL_RECOMMEND instead of image ids. The first
     * entry becomes the link thumbnail, and every entry is sent when images are shared to WeChat
     * directly.
     */
    private ArrayList<String> mPhotoPathList;
    private long mEventId;

    /**
     * Timestamp in milliseconds, the unit DateUtils.formatDateTime expects, used for the OLDDAYS
     * title and SMS body.
     */
    private long mRecordTime;
    private long mCircleId;
    private String mCircleName;
    /**
     * Copy of the caller's member list, made in buildGeneral. It is handed to ExpandCircleActivity
     * and grows in onActivityResult with the members added there.
     */
    private ArrayList<String> mCircleMemberIds;
    /**
     * Set once in initParams. Nearly every branch in this class (links, thumbnails, grid icons,
     * share text) switches on it.
     */
    private ContentType mContentType;

    private EditText mEditCircleNameView;
    private ClipboardManager mClipboard;
    private TextView mLinkView;
    private TextView mCopyView;
    private TextView mViewNow;
    private GridLayout mGridLayout;

    private CompoundButton mAutoSendSettingsButton;

    /**
     * Stays null until loadData's task returns a non-empty link. The copy button ignores clicks
     * while it is null; the share paths pass whatever value it has at that moment.
     */
    private String mLink;

    /**
     * GROUP_PHOTO date, formatted by KetaDateUtils into that type's title and SMS text.
     */
    private long mDate;

    /**
     * Non-null only when a LOCAL_RECOMMEND caller supplied a bitmap. It switches the layout to the
     * face view and selects the "Collect" rather than "Send" statistics events everywhere.
     */
    private Bitmap mFaceImage;
    private long mFriendUserId;
    /**
     * Loaded in loadData's background step only for LOCAL_RECOMMEND with a positive friend id.
     * While it is null the auto-send listener is never attached, so the switch has no effect.
     */
    private FriendsInfoRecord mFriendRecord;

    private View mAlbumShadow;

    /**
     * Kept so onDestroy can cancel the link request.
     */
    private AsyncTask mLoadLinkTask;

    /**
     * Kept so onDestroy can cancel a rename still in flight.
     */
    private AsyncTask mRenameTask;

    /**
     * Dialog shown while the link loads; it is created in onPreExecute and dismissed in
     * onPostExecute.
     */
    private KetaProgressDialog mProgressDialog;

    /**
     * loadData attaches this listener only after mFriendRecord is loaded, so the record is
     * non-null here. A change is sent only when the new state differs from the stored config. On
     * failure the button is set back to oldValue; that re-entrant call then matches the unchanged
     * stored config and does nothing.
     */
    private CompoundButton.OnCheckedChangeListener mOnAutoSendCheckedChangeListener =
            new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean newValue) {
            final boolean oldValue = mFriendRecord.getUserConfig().isAutoSend();
            if (newValue != oldValue) {
                // Runs the update in a SimpleTask and holds a progress dialog from onPreExecute
                // until onPostExecute reports the outcome.
                new SimpleTask<Boolean>() {
                    public KetaProgressDialog mLoadingDialog;

                    @Override
                    protected void onPreExecute() {
                        mLoadingDialog = KetaProgressDialog.create(SendShareActivity.this,
                                getString(R.string.saving));
                        mLoadingDialog.show();
                    }

                    @Override
                    protected Boolean doInBackground() {
                        Context context = SendShareActivity.this;
                        UserConfig oldConfig = mFriendRecord.getUserConfig();
                        // The change is made on a clone, so the record keeps the old value until
                        // the server accepts it, and a failed call leaves nothing to undo.
                        UserConfig newConfig = oldConfig.clone();
                        newConfig.setAutoSend(newValue);

                        boolean result =
                                FaceShareManager.updateUserConfig(context, mFriendRecord.userId, newConfig);
                        if (result) {
                            // The local record and database are written only after the server call
                            // succeeds, so a rejected change is never stored locally.
                            mFriendRecord.setUserConfig(newConfig);
                            FaceShareHelper.saveFriendsInfoToDb(context, mFriendRecord);
                        } else {
                            Log.d(TAG, "update auto send failed");
                        }
                        return result;
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        mLoadingDialog.dismiss();
                        if (result) {
                            // On success the button already shows newValue, so setting it again
                            // triggers no further change.
                            buttonView.setChecked(newValue);
                        } else {
                            buttonView.setChecked(oldValue);
                            KetaToast.makeText(SendShareActivity.this, R.string.face_service_error,
                                    KetaToast.IconType.ERROR).show();
                        }
                    }
                }.execute();
            }
        }
    };
    /**
     * The view-now and copy buttons are matched by identity. Grid icons are recognised by their
     * ShareType tag, so a click on any other view falls through without effect.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the share record for this circle and closes this screen, so Back from the
            // detail screen does not return here.
            if (v == mViewNow) {
                if (mFaceImage != null) {
                    KetaStatSdkHelper.recordSendShareCollectViewClick();
                } else {
                    KetaStatSdkHelper.recordSendShareSendViewClick();
                }
                ShareRecordDetailActivity.startActivity(SendShareActivity.this, mCircleId);
                finish();
            } else if (v == mCopyView && mLink != null) {
                // Puts the trimmed link on the clipboard as plain text, labelled with the
                // share_link string.
                ClipData clipData = ClipData.newPlainText(
                        getString(R.string.share_link), mLink.trim());
                mClipboard.setPrimaryClip(clipData);
                KetaToast.makeText(SendShareActivity.this,
                        R.string.link_has_been_copied).show();
            } else if (v.getTag() != null
                    && v.getTag() instanceof ShareType) {
                switch ((ShareType) v.getTag()) {
                    case KETA:
                        if (mFaceImage != null) {
                            KetaStatSdkHelper.recordSendShareCollectShareClick();
                        } else {
                            KetaStatSdkHelper.recordSendShareSendShareClick();
                        }
                        // The in-app share invites more members; it opens ExpandCircleActivity
                        // with request code 1.
                        startAddMemberActivity();
                        break;
                    case WECHAT:
                        if (mFaceImage != null) {
                            KetaStatSdkHelper.recordSendShareCollectWechatClick();
                        } else {
                            KetaStatSdkHelper.recordSendShareSendWechatClick();
                        }
                        // false selects a WeChat chat rather than the timeline. Only KETA and
                        // WECHAT record a statistics event in this switch.
                        chooseWeiXinShareMethodByCount(false);
                        break;
                    case WECHAT_TIMELINE:
                        chooseWeiXinShareMethodByCount(true);
                        break;
                    case QQ:
                        handleQQLinkShare();
                        break;
                    case SMS:
                        handleSmsShare();
                        break;
                }
            }
        }
    };

    /**
     * Maps the slot index to a square edge in dp: 0 → 160, 1 → 146.67, 2 → 133.33, so each later
     * slot is smaller. A null path or any other index returns null without decoding anything. The
     * corner radius is fixed at 3dp.
     */
    private Bitmap getAlbumCoverImage(String filePath, int index) {
        float sizeInDp;
        Bitmap bitmap = null;
        if (null != filePath) {
            switch (index) {
                case 0:
                    sizeInDp = 160.0f;
                    break;
                case 1:
                    sizeInDp = 146.67f;
                    break;
                case 2:
                    sizeInDp = 133.33f;
                    break;
                default:
                    return bitmap;
            }
            bitmap = getRoundedCornerSquareBitmap(filePath, sizeInDp, 3.0f);
        }
        return bitmap;
    }

    /**
     * Centre-crops the image to a square of sizeInDp and rounds its corners. It decodes at roughly
     * the target size, scales so the shorter side equals the target while keeping the aspect
     * ratio, cuts out the centred square, then applies the corner radius. Each intermediate bitmap
     * is recycled only when the next step returned a new object, because these calls can return
     * their source unchanged.
     */
    public Bitmap getRoundedCornerSquareBitmap(String filePath, float sizeInDp, float cornerInDp) {
        int sizeInPx = UiUtils.dp2px(this, sizeInDp);
        int cornerInPx = UiUtils.dp2px(this, cornerInDp);

        Bitmap bitmap = BitmapUtils.createScaledBitmap(filePath, sizeInPx, sizeInPx);

        int scaledWidth;
        int scaledHeight;
        // Example: target 480px, decoded 600x900 portrait → scaledWidth 480, scaledHeight
        // 900*480/600 = 720, crop offset (0, 120). Landscape 900x600 → 720x480 with offset (120,
        // 0). The product is computed in int before dividing, so fractions are truncated.
        if (bitmap.getHeight() > bitmap.getWidth()) {
            scaledWidth = sizeInPx;
            scaledHeight = bitmap.getHeight() * sizeInPx / bitmap.getWidth();
        } else {
            scaledWidth = bitmap.getWidth() * sizeInPx / bitmap.getHeight();
            scaledHeight = sizeInPx;
        }
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
        if (scaledBitmap != bitmap) {
            bitmap.recycle();
        }
        // The offsets centre the crop on the longer axis; on the shorter axis the offset is 0
        // because that side already equals sizeInPx.
        Bitmap squareBitmap =
                Bitmap.createBitmap(scaledBitmap, (scaledWidth - sizeInPx) / 2,
                        (scaledHeight - sizeInPx) / 2, sizeInPx,
                        sizeInPx);
        if (squareBitmap != scaledBitmap) {
            scaledBitmap.recycle();
        }

        Bitmap output = BitmapUtils.getRoundCornerBitmap(cornerInPx, squareBitmap);
        if (output != squareBitmap) {
            squareBitmap.recycle();
        }

        return output;
    }

    /**
     * Fills the static passer and starts the screen without expecting a result. If an earlier
     * passer has not yet been consumed by initParams, the request is logged and dropped. The paths
     * list is stored as given, not cloned, so the caller's later changes to it are visible here.
     */
    public static void startActivityForEventShare(Context context, long circleId, long eventId,
            ArrayList<String> paths, ArrayList<String> memberUserIds, String name) {
        synchronized (ParamPasser.class) {
            if (sParamPasser != null) {
                Log.e(TAG, "Activity is starting");
            } else {
                sParamPasser = ParamPasser.buildGeneral(memberUserIds, circleId, name, ContentType.EVENT_PHOTO);
                sParamPasser.eventId = eventId;
                sParamPasser.photoPathList = paths;
                context.startActivity(new Intent(context, SendShareActivity.class));
            }
        }
    }

    /**
     * object must be an Activity or a support Fragment when requestCode > 0, so the result returns
     * to that caller; with requestCode 0 or below, any Context will do. An object of any other
     * kind clears the passer so later start calls are not blocked. memberUserIds and
     * selectedImageIds must be non-null because both are cloned.
     */
    public static void startActivityForGroupPhoto(Object object, ArrayList<String> selectedImageIds,
            ArrayList<String> memberUserIds, long circleId, long shareId, long date, String name, int requestCode) {
        synchronized (ParamPasser.class) {
            if (sParamPasser != null) {
                Log.e(TAG, "Activity is starting");
            } else {
                sParamPasser = ParamPasser.buildGeneral(memberUserIds, circleId, name, ContentType.GROUP_PHOTO);
                // Shallow clone: the caller can change its own list after this call without
                // affecting the screen, and the String elements are immutable anyway.
                sParamPasser.selectedImageIds = (ArrayList<String>) selectedImageIds.clone();
                sParamPasser.shareId = shareId;
                sParamPasser.date = date;
                if (requestCode > 0) {
                    if (object instanceof Activity) {
                        ((Activity) object).startActivityForResult(
                                new Intent((Context) object, SendShareActivity.class),
                                requestCode);
                    } else if (object instanceof Fragment) {
                        ((Fragment) object).startActivityForResult(
                                new Intent(((Fragment) object).getActivity(), SendShareActivity.class),
                                requestCode);
                    } else {
                        // Clearing here matters: a passer left set would make every later start
                        // call log "Activity is starting" and return.
                        sParamPasser = null;
                        Log.e(TAG, "Could not start activity for result");
                    }
                } else {
                    if (object instanceof Context) {
                        ((Context) object).startActivity(
                                new Intent((Context) object, SendShareActivity.class));
                    } else {
                        sParamPasser = null;
                        Log.e(TAG, "Could not start activity for result");
                    }
                }
            }
        }
    }

    /**
     * Same flow as startActivityForGroupPhoto, for NEW_PHOTO. It sets the share id and image ids
     * but no date, so the new-photo share text counts the ids.
     */
    public static void startActivityForNewPhoto(Object object, ArrayList<String> selectedImageIds,
            ArrayList<String> memberUserIds, long circleId, long shareId, String name, int requestCode) {
        synchronized (ParamPasser.class) {
            if (sParamPasser != null) {
                Log.e(TAG, "Activity is starting");
            } else {
                sParamPasser = ParamPasser.buildGeneral(memberUserIds, circleId, name, ContentType.NEW_PHOTO);
                sParamPasser.shareId = shareId;
                sParamPasser.selectedImageIds = (ArrayList<String>) selectedImageIds.clone();
                if (requestCode > 0) {
                    if (object instanceof Activity) {
                        ((Activity) object).startActivityForResult(
                                new Intent((Context) object, SendShareActivity.class),
                                requestCode);
                    } else if (object instanceof Fragment) {
                        ((Fragment) object).startActivityForResult(
                                new Intent(((Fragment) object).getActivity(), SendShareActivity.class),
                                requestCode);
                    } else {
                        sParamPasser = null;
                        Log.e(TAG, "Could not start activity for result");
                    }
                } else {
                    if (object instanceof Context) {
                        ((Context) object).startActivity(
                                new Intent((Context) object, SendShareActivity.class));
                    } else {
                        sParamPasser = null;
                        Log.e(TAG, "Could not start activity for result");
                    }
                }
            }
        }
    }

    /**
     * Same flow for OLDDAYS, which also stores recordDate. That timestamp later becomes
     * mRecordTime for the yearless date in the title and SMS text. This type adds the timeline
     * icon and omits SMS.
     */
    public static void startActivityForOldDays(Object object, ArrayList<String> selectedImageIds,
            ArrayList<String> memberUserIds, long circleId, long shareId, long recordDate,
            String name, int requestCode) {
        synchronized (ParamPasser.class) {
            if (sParamPasser != null) {
                Log.e(TAG, "Activity is starting");
            } else {
                sParamPasser = ParamPasser.buildGeneral(memberUserIds, circleId, name, ContentType.OLDDAYS);
                sParamPasser.selectedImageIds = (ArrayList<String>) selectedImageIds.clone();
                sParamPasser.recordDate = recordDate;
                sParamPasser.shareId = shareId;
                if (requestCode > 0) {
                    if (object instanceof Activity) {
                        ((Activity) object).startActivityForResult(
                                new Intent((Context) object, SendShareActivity.class),
                                requestCode);
                    } else if (object instanceof Fragment) {
                        ((Fragment) object).startActivityForResult(
                                new Intent(((Fragment) object).getActivity(), SendShareActivity.class),
                                requestCode);
                    } else {
                        sParamPasser = null;
                        Log.e(TAG, "Could not start activity for result");
                    }
                } else {
                    if (object instanceof Context) {
                        ((Context) object).startActivity(
                                new Intent((Context) object, SendShareActivity.class));
                    } else {
                        sParamPasser = null;
                        Log.e(TAG, "Could not start activity for result");
                    }
                }
            }
        }
    }

    /**
     * Same flow for ACTSEND. It carries image ids and a share id; the link comes from
     * getScanFaceJoinCircleLink.
     */
    public static void startActivityForActSend(Object object, ArrayList<String> selectedImageIds,
            ArrayList<String> memberUserIds, long circleId, long shareId, String name, int requestCode) {
        synchronized (ParamPasser.class) {
            if (sParamPasser != null) {
                Log.e(TAG, "Activity is starting");
            } else {
                sParamPasser = ParamPasser.buildGeneral(memberUserIds, circleId, name, ContentType.ACTSEND);
                sParamPasser.selectedImageIds = (ArrayList<String>) selectedImageIds.clone();
                sParamPasser.shareId = shareId;
                if (requestCode > 0) {
                    if (object instanceof Activity) {
                        ((Activity) object).startActivityForResult(
                                new Intent((Context) object, SendShareActivity.class),
                                requestCode);
                    } else if (object instanceof Fragment) {
                        ((Fragment) object).startActivityForResult(
                                new Intent(((Fragment) object).getActivity(), SendShareActivity.class),
                                requestCode);
                    } else {
                        sParamPasser = null;
                        Log.e(TAG, "Could not start activity for result");
                    }
                } else {
                    if (object instanceof Context) {
                        ((Context) object).startActivity(
                                new Intent((Context) object, SendShareActivity.class));
                    } else {
                        sParamPasser = null;
                        Log.e(TAG, "Could not start activity for result");
                    }
                }
            }
        }
    }

    /**
     * Same flow for LOCAL_RECOMMEND, using local paths instead of ids. The face bitmap is stored
     * by reference and later shown on screen; being non-null switches the screen to "Collect"
     * mode. friendUserId must be positive for the auto-send switch to load a record.
     */
    public static void startActivityForLocalRecommend(Object object, ArrayList<String> photoPathList,
            ArrayList<String> memberUserIds,
            long circleId, String name, long friendUserId, Bitmap faceBitmap, int requestCode) {
        synchronized (ParamPasser.class) {
            if (sParamPasser != null) {
                Log.e(TAG, "Activity is starting");
            } else {
                sParamPasser = ParamPasser.buildGeneral(memberUserIds, circleId, name, ContentType.LOCAL_RECOMMEND);
                sParamPasser.photoPathList = (ArrayList<String>) photoPathList.clone();
                sParamPasser.friendUserId = friendUserId;
                sParamPasser.faceImage = faceBitmap;
                if (requestCode > 0) {
                    if (object instanceof Activity) {
                        ((Activity) object).startActivityForResult(
                                new Intent((Context) object, SendShareActivity.class),
                                requestCode);
                    } else if (object instanceof Fragment) {
                        ((Fragment) object).startActivityForResult(
                                new Intent(((Fragment) object).getActivity(), SendShareActivity.class),
                                requestCode);
                    } else {
                        sParamPasser = null;
                        Log.e(TAG, "Could not start activity for result");
                    }
                } else {
                    if (object instanceof Context) {
                        ((Context) object).startActivity(
                                new Intent((Context) object, SendShareActivity.class));
                    } else {
                        sParamPasser = null;
                        Log.e(TAG, "Could not start activity for result");
                    }
                }
            }
        }
    }

    /**
     * initParams has to run before setContentView and initView, because initView reads mFaceImage,
     * mContentType and mCircleName. With no pending passer the screen closes before any view is
     * built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!initParams()) {
            finish();
        } else {
            setContentView(R.layout.activity_send_share);
            initView();
            loadData();
            loadAlbumCoverAsync();
            mClipboard = (ClipboardManager) getSystemService(Activity.CLIPBOARD_SERVICE);
        }
    }

    /**
     * Path-based types start a task for every slot; a slot past the end of the list gets a null
     * path and stays empty. Id-based types load only the ids that exist, up to three. With zero or
     * one image the stacked-album shadow is hidden. When the relevant list is null nothing loads
     * and the shadow stays visible.
     */
    private void loadAlbumCoverAsync() {
        int maxAlbumCount = mAlbumImageViewArray.length;
        if (mContentType == ContentType.EVENT_PHOTO || mContentType == ContentType.LOCAL_RECOMMEND) {
            if (mPhotoPathList != null) {
                for (int i = 0; i < maxAlbumCount; i++) {
                    new LoadLocalScaledImageTask(i).execute();
                }
                if (mPhotoPathList.size() <= 1) {
                    mAlbumShadow.setVisibility(View.GONE);
                }
            }
        } else {
            if (mSelectedImageIds != null) {
                for (int i = 0; i < maxAlbumCount; i++) {
                    if (mSelectedImageIds.size() > i) {
                        KetaImageLoader.loadOwnedImageForDiskPath(
                                Long.parseLong(mSelectedImageIds.get(i)), true,
                                new LoadOnlineImageListener(i));
                    }
                }
                if (mSelectedImageIds.size() <= 1) {
                    mAlbumShadow.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Takes the pending passer under the same lock the start methods use, copies the fields for
     * its type, then clears it so the next start call is accepted. Returns false when nothing is
     * pending, for instance when the activity is created again without a new start call.
     */
    private boolean initParams() {
        boolean result = false;
        synchronized (ParamPasser.class) {
            if (sParamPasser == null) {
                Log.e(TAG, "Param invalid");
            } else {
                boolean parsed = true;
                // Each case copies only what its start method set. Every other field keeps its
                // default of 0 or null, and later code relies on that: for example, mFaceImage is
                // null outside LOCAL_RECOMMEND, and the null guards in mNewPhotoLinkShareInfo
                // depend on the unused list being null.
                switch (sParamPasser.contentType) {
                    case NEW_PHOTO:
                        mSelectedImageIds = sParamPasser.selectedImageIds;
                        mShareId = sParamPasser.shareId;
                        break;
                    case GROUP_PHOTO: {
                        mSelectedImageIds = sParamPasser.selectedImageIds;
                        mDate = sParamPasser.date;
                        mShareId = sParamPasser.shareId;
                    }
                    break;
                    case OLDDAYS: {
                        mSelectedImageIds = sParamPasser.selectedImageIds;
                        mRecordTime = sParamPasser.recordDate;
                        mShareId = sParamPasser.shareId;
                    }
                    break;
                    case ACTSEND:
                        mSelectedImageIds = sParamPasser.selectedImageIds;
                        mShareId = sParamPasser.shareId;
                        break;
                    case EVENT_PHOTO: {
                        mEventId = sParamPasser.eventId;
                        mPhotoPathList = sParamPasser.photoPathList;
                    }
                    break;
                    case LOCAL_RECOMMEND: {
                        mPhotoPathList = sParamPasser.photoPathList;
                        mFriendUserId = sParamPasser.friendUserId;
                        mFaceImage = sParamPasser.faceImage;
                    }
                    break;
                    default:
                        parsed = false;
                        break;
                }
                mContentType = sParamPasser.contentType;
                mCircleId = sParamPasser.circleId;
                mCircleName = sParamPasser.circleName;
                mCircleMemberIds = sParamPasser.circleMemberIds;
                // Releasing the slot here also drops the static reference to the lists and the
                // face bitmap.
                sParamPasser = null;
                if (!parsed) {
                    Log.e(TAG, "Type: " + sParamPasser.contentType + " is invalid");
                } else {
                    result = true;
                }
            }
        }

        return result;
    }

    private void initView() {
        mRootLayout = (LinearLayout) findViewById(R.id.root_layout);
        // Detects the soft keyboard closing by watching the bottom of the visible window frame.
        // Example: the bottom moves from 1920 to 1100 when the keyboard opens (difference −820,
        // just stored), then back to 1920 (+820), which commits a rename. Because
        // mUsableHeightPrevious starts at 0, the first layout also calls handleRename; that call
        // finds the field still equal to mCircleName and does nothing.
        mRootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                mRootLayout.getWindowVisibleDisplayFrame(r);
                int usableHeightNow = r.bottom;
                int heightDifference = usableHeightNow - mUsableHeightPrevious;
                if (heightDifference < 0) {
                    // keyboard shown
                    mUsableHeightPrevious = usableHeightNow;
                } else if (heightDifference > 0) {
                    // keyboard hidden
                    mUsableHeightPrevious = usableHeightNow;
                    // Handle hide input (rename)
                    handleRename();
                }
            }
        });

        getTitleView().setVisibility(View.GONE);
        // Collect mode replaces the background layout with the friend's face image and author
        // line.
        if (mFaceImage != null) {
            findViewById(R.id.bg_layout).setVisibility(View.GONE);
            ImageView faceView = (ImageView) findViewById(R.id.face_image_view);
            faceView.setVisibility(View.VISIBLE);
            faceView.setImageBitmap(mFaceImage);
            findViewById(R.id.face_author_text_view).setVisibility(View.VISIBLE);
            KetaStatSdkHelper.recordSendShareCollectCount();
        } else {
            KetaStatSdkHelper.recordSendShareSendCount();
        }

        mAlbumImageViewArray[0] = (ImageView) findViewById(R.id.share_album0);
        mAlbumImageViewArray[1] = (ImageView) findViewById(R.id.share_album1);
        mAlbumImageViewArray[2] = (ImageView) findViewById(R.id.share_album2);
        mAlbumShadow = findViewById(R.id.share_album_shade);
        // The base activity's title EditText doubles as the circle-name editor. With select-all on
        // focus, the first keystroke replaces the whole name.
        mEditCircleNameView = getEditTextTitle();
        mEditCircleNameView.setVisibility(View.VISIBLE);
        mEditCircleNameView.setSelectAllOnFocus(true);
        mEditCircleNameView.clearFocus();
        mEditCircleNameView.setHint(R.string.circle_name_hint);
        mEditCircleNameView.setText(mCircleName);

        mAutoSendSettingsButton = (CompoundButton) findViewById(R.id.auto_send_settings_button);
        mLinkView = (TextView) findViewById(R.id.to_be_share);
        mCopyView = (TextView) findViewById(R.id.to_be_copy);
        mCopyView.setOnClickListener(mOnClickListener);
        mViewNow = (TextView) findViewById(R.id.to_be_view);
        mViewNow.setOnClickListener(mOnClickListener);
        mGridLayout = (GridLayout) findViewById(R.id.share_grid_layout);

        // Grid order is KETA, WECHAT, then the timeline icon for OLDDAYS, then QQ, then SMS for
        // every other type, so each type gets four icons.
        mGridLayout.addView(createShareIcon(ShareType.KETA,
                R.drawable.keta, R.string.share_to_keta));
        mGridLayout.addView(createShareIcon(ShareType.WECHAT,
                R.drawable.weixin, R.string.share_to_weixin));
        if (mContentType == ContentType.OLDDAYS) {
            mGridLayout.addView(createShareIcon(ShareType.WECHAT_TIMELINE,
                    R.drawable.weixin_session, R.string.share_to_weixin_timeline));
        }
        mGridLayout.addView(createShareIcon(ShareType.QQ,
                R.drawable.qq, R.string.share_to_qq));
        if (mContentType != ContentType.OLDDAYS) {
            mGridLayout.addView(createShareIcon(ShareType.SMS,
                    R.drawable.sms, R.string.share_to_sms));
        }
    }

    /**
     * Inflates one grid cell and tags it with its ShareType so mOnClickListener can dispatch it.
     * Padding is the screen width minus 256dp, divided by 8, applied left, top and right. Example:
     * 1080px wide at density 3 → (1080 − 768) / 8 = 39px.
     */
    private View createShareIcon(ShareType type, int drawableRes, int stringRes) {
        LinearLayout item = (LinearLayout) getLayoutInflater().inflate(
                R.layout.listitem_share_icon, null);
        ImageView imageView = (ImageView) item.findViewById(R.id.image_view);
        TextView textView = (TextView) item.findViewById(R.id.text_view);
        imageView.setImageResource(drawableRes);
        textView.setText(stringRes);
        int padding = (BrandUtils.getScreenWidth() - UiUtils.dp2px(this, 256)) / 8;
        item.setPadding(padding, padding, padding, 0);
        item.setTag(type);
        item.setOnClickListener(mOnClickListener);
        return item;
    }

    /**
     * Fetches the join link for mContentType off the main thread and fills the link view with it;
     * an empty or null result shows an error toast and leaves mLink null. For LOCAL_RECOMMEND the
     * friend record is also read from the database in the background step, and onPostExecute uses
     * it to set up the auto-send switch.
     */
    private void loadData() {
        final Context activity = this;
        mLoadLinkTask = new AsyncTask<Object, Void, String>() {
            @Override
            protected void onPreExecute() {
                mProgressDialog = KetaProgressDialog.create(
                        activity, R.string.share_loading);
                mProgressDialog.setTitle(activity.getString(R.string.share));
                // Keeps an outside tap from dismissing the dialog while the link is loading.
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.show();
            }

            @Override
            protected String doInBackground(Object... params) {
                String result = null;
                if (mContentType == ContentType.LOCAL_RECOMMEND && mFriendUserId > 0) {
                    mFriendRecord = FaceShareHelper.getFriendsInfoFromDB(activity, String.valueOf(mFriendUserId));
                }

                switch (mContentType) {
                    case NEW_PHOTO:
                        result = FaceShareManager.getNewImageJoinCircleLink(activity, mCircleId, mShareId);
                        break;
                    case GROUP_PHOTO:
                        result = FaceShareManager.getNewGroupImageJoinCircleLink(activity, mCircleId, mShareId);
                        break;
                    case OLDDAYS:
                        result = FaceShareManager.getOldDaysJoinCircleLink(activity, mCircleId, mShareId);
                        break;
                    case ACTSEND:
                        result = FaceShareManager.getScanFaceJoinCircleLink(activity, mCircleId, mShareId);
                        break;
                    case EVENT_PHOTO:
                        result = FaceShareManager.getEventJoinCircleLink(activity, mCircleId, mEventId);
                        break;
                    case LOCAL_RECOMMEND:
                        // LOCAL_RECOMMEND has no share id and passes null; the circle id alone
                        // identifies the link.
                        result = FaceShareManager.getNewImageJoinCircleLink(activity, mCircleId, null);
                        break;
                }

                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                mProgressDialog.dismiss();
                if (mFriendRecord != null) {
                    // The switch is set to the stored value before the listener is attached, so
                    // this initial setChecked does not send an update to the server.
                    mAutoSendSettingsButton.setChecked(mFriendRecord.getUserConfig().isAutoSend());
                    mAutoSendSettingsButton.setOnCheckedChangeListener(mOnAutoSendCheckedChangeListener);
                }
                if (!TextUtils.isEmpty(result)) {
                    mLink = result;
                    mLinkView.setText(mLink);
                } else {
                    KetaToast.makeText(activity, R.string.face_service_error).show();
                }
            }
        };
        mLoadLinkTask.execute();
    }

    private void handleQQLinkShare() {
        handleWeiXinQQLinkShare(ShareType.QQ);
    }

    /**
     * The SMS body comes from this type's LinkShareInfo and embeds mLink as it is when the icon is
     * tapped. It is then handed to the system SMS screen.
     */
    private void handleSmsShare() {
        LinkShareInfo linkShareInfo = getLinkShareInfo();
        String message = linkShareInfo.getSmsShareMessage();
        FaceShareHelper.startSmsSystemActivity(this, message);
    }

    /**
     * Shares the link with a thumbnail. Path-based types use the first local path directly;
     * id-based types first download the first selected image to disk while a dialog is shown. If
     * the download fails, the share still goes out with a null thumbnail. Either way the first
     * list entry must exist.
     */
    private void handleWeiXinQQLinkShare(ShareType shareType) {
        if (mContentType == ContentType.EVENT_PHOTO || mContentType == ContentType.LOCAL_RECOMMEND) {
            sendWeiXinQQLinkShare(mPhotoPathList.get(0), shareType);
        } else {
            final KetaProgressDialog loadingImageDialog =
                    KetaProgressDialog.create(this, R.string.sending_image);
            LoadForDiskPathListener l = new LoadForDiskPathListener() {
                @Override
                public void onLoadingStarted(String imageUri) {
                }

                @Override
                public void onLoadingComplete(String imageUri, String diskPath) {
                    asyncShare(diskPath);
                }

                @Override
                public void onLoadingFailed(String imageUri, FailReason failReason) {
                    asyncShare(null);
                }

                private void asyncShare(String diskPath) {
                    loadingImageDialog.dismiss();
                    sendWeiXinQQLinkShare(diskPath, shareType);
                }
            };

            loadingImageDialog.show();
            KetaImageLoader.loadOwnedImageForDiskPath(Long.parseLong(mSelectedImageIds.get(0)),
                    false, l);
        }
    }

    /**
     * More than nine images goes straight to link sharing; otherwise a menu offers a direct image
     * share (item 0) or a link share (item 1). Example: 12 photos → link only; 9 photos → menu.
     */
    private void chooseWeiXinShareMethodByCount(boolean session) {
        int imageCount = getImageCount();
        if (imageCount > 9) {
            // too many images to share directly, share a link instead
            if (session) {
                handleWeiXinQQLinkShare(ShareType.WECHAT_TIMELINE);
            } else {
                handleWeiXinQQLinkShare(ShareType.WECHAT);
            }
        } else {
            KetaPopupMenu popupMenu = new KetaPopupMenu(this);
            popupMenu.addMenuItem(0,
                    getString(R.string.weixin_share_image_directly_title),
                    getString(R.string.weixin_share_image_directly_description));
            popupMenu.addMenuItem(1,
                    getString(R.string.weixin_share_link_title),
                    getString(R.string.weixin_share_link_description));
            popupMenu.setOnMenuItemClickListener(new WXShareMenuListener(session));
            popupMenu.show(getWindow().getDecorView());
        }
    }

    /**
     * session true posts to the WeChat timeline and false to a chat. The title, description and
     * thumbnail come from sendWeiXinQQLinkShare.
     */
    private void shareLinkByWeChat(String title, String description,
                                   String thumbFilePath, final boolean session) {
        WXShare wx = new WXShare(this);
        wx.send(this, mLink, thumbFilePath, null, session, 3, "", "", title, description);
    }

    /**
     * Shares the link card through QQApi. The listener only logs errors; completion and cancel are
     * ignored.
     */
    private void shareLinkByQQ(String title, String description, String thumbFilePathSrc) {
        IUiListener listener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
            }

            @Override
            public void onError(UiError uiError) {
                Log.e(TAG, "QQApi.share onError: " + uiError);
            }

            @Override
            public void onCancel() {
            }
        };
        QQApi.share(this, title, description, mLink, thumbFilePathSrc, listener);
    }

    /**
     * Builds title and description from the current type's LinkShareInfo and dispatches by target.
     * KETA and SMS are not handled here and throw UnsupportedOperationException.
     */
    private void sendWeiXinQQLinkShare(String thumbFilePathSrc, ShareType shareType) {
        LinkShareInfo linkShareInfo = getLinkShareInfo();
        String title = linkShareInfo.getTitle();
        String description = linkShareInfo.getMessage();

        switch (shareType) {
            case WECHAT:
                shareLinkByWeChat(title, description, thumbFilePathSrc, false);
                break;
            case WECHAT_TIMELINE:
                shareLinkByWeChat(title, description, thumbFilePathSrc, true);
                break;
            case QQ:
                shareLinkByQQ(title, description, thumbFilePathSrc);
                break;
            default:
                throw new UnsupportedOperationException("share type is not implemented: " + shareType);
        }
    }

    /**
     * LOCAL_RECOMMEND reuses the new-photo texts, which add the sizes of both lists and guard
     * against whichever list is null.
     */
    private LinkShareInfo getLinkShareInfo() {
        LinkShareInfo linkShareInfo;
        switch (mContentType) {
            case NEW_PHOTO:
                linkShareInfo = mNewPhotoLinkShareInfo;
                break;
            case GROUP_PHOTO:
                linkShareInfo = mGroupPhotoLinkShareInfo;
                break;
            case OLDDAYS:
                linkShareInfo = mOldDaysLinkShareInfo;
                break;
            case ACTSEND:
                linkShareInfo = mActSendLinkShareInfo;
                break;
            case EVENT_PHOTO:
                linkShareInfo = mEventPhotoLinkShareInfo;
                break;
            case LOCAL_RECOMMEND:
                linkShareInfo = mNewPhotoLinkShareInfo;
                break;
            default:
                throw new UnsupportedOperationException("link share info not implemented: " + mContentType);
        }
        return linkShareInfo;
    }

    /**
     * Counts paths for the path-based types and ids for the others. It is used only to choose
     * between the WeChat share menu and a direct link share.
     */
    private int getImageCount() {
        int imageCount;
        if (mContentType == ContentType.EVENT_PHOTO || mContentType == ContentType.LOCAL_RECOMMEND) {
            imageCount = mPhotoPathList.size();
        } else {
            imageCount = mSelectedImageIds.size();
        }
        return imageCount;
    }

    /**
     * Reached from both the keyboard-hide listener and an outside tap, so one edit can trigger two
     * calls. mCircleName is updated before the task starts, so the second call sees no change and
     * sends nothing. An empty field is ignored and the previous name stays in mCircleName.
     */
    private void handleRename() {
        mEditCircleNameView.clearFocus();

        final String newCircleName = mEditCircleNameView.getText().toString();
        synchronized (SendShareActivity.class) {
            if (!TextUtils.isEmpty(newCircleName) && !TextUtils.equals(mCircleName, newCircleName)) {
                mCircleName = newCircleName;
                mRenameTask = new AsyncTask<Object, Void, Boolean>() {
                    @Override
                    protected Boolean doInBackground(Object... params) {
                        RequestResult requestResult =
                                FaceShareManager.renameCircle(SendShareActivity.this, String.valueOf(
                                        mCircleId), newCircleName);
                        // The server result decides only whether an error toast appears; the new
                        // name stays in mCircleName either way.
                        return requestResult.isSuccessful();
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        if (!result) {
                            KetaToast.makeText(SendShareActivity.this,
                                    R.string.face_service_error).show();
                        }
                    }
                };
                mRenameTask.execute();
            }
        }
    }

    private void startAddMemberActivity() {
        Intent intent = new Intent(this, ExpandCircleActivity.class);
        // These extras tell ExpandCircleActivity to add members to this circle and pass the
        // current member ids.
        intent.putExtra("key_type", "value_add_keta_member");
        intent.putExtra("key_circle_id", String.valueOf(mCircleId));
        intent.putStringArrayListExtra("key_circle_userids", mCircleMemberIds);
        // Request code 1 is the value onActivityResult checks for.
        startActivityForResult(intent, 1);
    }

    /**
     * When the circle-name field has focus and a touch goes down outside its on-screen bounds, the
     * keyboard is hidden and the rename is committed. The event is still passed to super, so the
     * tapped view also receives it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v == mEditCircleNameView) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    InputMethodManager imm =
                            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    handleRename();
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // refresh circle member ids
            ArrayList<String> newAddMemberList = data.getStringArrayListExtra(
                    "result_key_new_members");
            // Appends the members added in ExpandCircleActivity, so a later invite hands it the
            // updated list. The list is this screen's own clone, so the caller's list is not
            // changed.
            mCircleMemberIds.addAll(newAddMemberList);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps the link and rename tasks from running onPostExecute, which touches
        // dialogs and views, after the screen is gone; a cancelled AsyncTask calls onCancelled
        // instead. The auto-send SimpleTask is not tracked, so it is not cancelled here.
        if (mLoadLinkTask != null) {
            mLoadLinkTask.cancel(true);
        }
        if (mRenameTask != null) {
            mRenameTask.cancel(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Records the back-press statistic after the default handling, using the same Collect/Send
        // split as the other events.
        super.onBackPressed();
        if (mFaceImage != null) {
            KetaStatSdkHelper.recordSendShareCollectBackClick();
        } else {
            KetaStatSdkHelper.recordSendShareSendBackClick();
        }
    }

    @Override
    protected void onLeftActionClick() {
        super.onLeftActionClick();
        if (mFaceImage != null) {
            KetaStatSdkHelper.recordSendShareCollectBackClick();
        } else {
            KetaStatSdkHelper.recordSendShareSendBackClick();
        }
    }

    /**
     * Holds a launch's inputs between a static start method and initParams. Because it lives in a
     * static field rather than in intent extras, the lists and the face bitmap pass by reference.
     * buildGeneral clones the member list, so memberUserIds must be non-null.
     */
    private static class ParamPasser {
        ContentType contentType;
        ArrayList<String> circleMemberIds;
        long circleId;
        private String circleName;
        ArrayList<String> selectedImageIds;
        ArrayList<String> photoPathList;
        long recordDate;
        long eventId;
        long date;
        long shareId;
        long friendUserId;
        Bitmap faceImage;

        private static ParamPasser buildGeneral(ArrayList<String> memberUserIds, long circleId,
                String name, ContentType contentType) {
            ParamPasser passer = new ParamPasser();
            passer.circleMemberIds = (ArrayList<String>) memberUserIds.clone();
            passer.circleId = circleId;
            passer.circleName = name;
            passer.contentType = contentType;
            return passer;
        }
    }

    /**
     * Receives the downloaded disk path for one cover slot. It builds the cropped bitmap in the
     * callback and posts setImageBitmap to the main thread. A failure is only logged, and the slot
     * keeps whatever the layout shows.
     */
    private class LoadOnlineImageListener implements LoadForDiskPathListener {
        private final int mIndex;

        public LoadOnlineImageListener(int index) {
            mIndex = index;
        }

        @Override
        public void onLoadingStarted(String imageUri) {
        }

        @Override
        public void onLoadingComplete(String imageUri, final String diskPath) {
            final Bitmap bitmap = getAlbumCoverImage(diskPath, mIndex);
            GalleryAppImpl.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    mAlbumImageViewArray[mIndex].setImageBitmap(bitmap);
                }
            });
        }

        @Override
        public void onLoadingFailed(String imageUri, FailReason failReason) {
            Log.w(TAG, "onLoadingFailed" + failReason);
        }
    }

    /**
     * Builds the cover for one slot from mPhotoPathList. A negative index is rejected at
     * construction; an index past the end of the list gives a null path, hence a null bitmap, and
     * onPostExecute then leaves the slot unchanged.
     */
    private class LoadLocalScaledImageTask extends AsyncTask<Void, Void, Bitmap> {
        private final int mIndex;

        public LoadLocalScaledImageTask(int index) {
            if (index < 0) {
                throw new IllegalArgumentException("index must >= 0");
            }
            mIndex = index;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            String filePath = null;
            if (mPhotoPathList.size() > mIndex) {
                filePath = mPhotoPathList.get(mIndex);
            }
            return getAlbumCoverImage(filePath, mIndex);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            if (result != null) {
                mAlbumImageViewArray[mIndex].setImageBitmap(result);
            }
        }
    }

    /**
     * Handles the two WeChat menu items. Item 0 shares the images themselves: path-based types
     * send file Uris for every local path, and id-based types hand the ids to
     * WeiXinPhotoShareHelper. Item 1 falls back to the link share. mIsTimelineShare chooses
     * timeline or chat in both cases.
     */
    private class WXShareMenuListener implements KetaPopupMenu.OnMenuItemClickListener {
        private final boolean mIsTimelineShare;

        public WXShareMenuListener(boolean isTimelineShare) {
            mIsTimelineShare = isTimelineShare;
        }

        @Override
        public void onMenuItemClick(KetaPopupMenu.MenuItem menuItem) {
            switch (menuItem.id) {
                case 0: {
                    if (mContentType == ContentType.EVENT_PHOTO || mContentType == ContentType.LOCAL_RECOMMEND) {
                        ArrayList<Uri> files = new ArrayList<>();
                        for (String item : mPhotoPathList) {
                            files.add(Uri.fromFile(new File(item)));
                        }
                        if (mIsTimelineShare) {
                            WXShare.shareImagesToTimeline(SendShareActivity.this, "", files);
                        } else {
                            WXShare.shareImages(SendShareActivity.this, files);
                        }
                    } else {
                        WeiXinPhotoShareHelper.shareWeiXinDirectly(SendShareActivity.this,
                                mIsTimelineShare, mSelectedImageIds, null);
                    }
                }
                break;
                case 1:
                    handleWeiXinQQLinkShare(mIsTimelineShare ? ShareType.WECHAT_TIMELINE : ShareType.WECHAT);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Set by whichever start method launched the screen. initParams, loadData, getLinkShareInfo
     * and the thumbnail loaders all switch on it.
     */
    private enum ContentType {
        GROUP_PHOTO,
        NEW_PHOTO,
        OLDDAYS,
        ACTSEND,
        EVENT_PHOTO,
        LOCAL_RECOMMEND
    }

    /**
     * Texts for link sharing: title and message for the WeChat and QQ cards, and a full SMS body
     * that embeds mLink. Each implementation reads the activity's fields when called, so a rename
     * or a link that arrives later is reflected.
     */
    private interface LinkShareInfo {
        String getTitle();

        String getMessage();

        String getSmsShareMessage();
    }

    /**
     * OLDDAYS texts. mRecordTime is formatted as a date without the year, and that date appears in
     * both the title and the SMS body.
     */
    private LinkShareInfo mOldDaysLinkShareInfo = new LinkShareInfo() {
        @Override
        public String getTitle() {
            String dateDisplay = DateUtils.formatDateTime(
                    SendShareActivity.this, mRecordTime, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR);
            return getString(R.string.share_to_old_days_title, dateDisplay);
        }

        @Override
        public String getMessage() {
            return getString(R.string.share_to_old_days_description);
        }

        @Override
        public String getSmsShareMessage() {
            String dateDisplay = DateUtils.formatDateTime(
                    SendShareActivity.this, mRecordTime, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR);
            return getString(R.string.share_to_sms_body_old_day_link, dateDisplay, mLink);
        }
    };

    private LinkShareInfo mActSendLinkShareInfo = new LinkShareInfo() {

        @Override
        public String getTitle() {
            return getString(R.string.share_to_act_send_title);
        }

        @Override
        public String getMessage() {
            return getString(R.string.share_to_act_send_description);
        }

        @Override
        public String getSmsShareMessage() {
            return getString(R.string.share_to_sms_body_keta_link, mLink);
        }
    };

    /**
     * GROUP_PHOTO texts: the date comes from mDate and the photo count is the number of selected
     * ids.
     */
    private LinkShareInfo mGroupPhotoLinkShareInfo = new LinkShareInfo() {
        @Override
        public String getTitle() {
            return getString(R.string.group_photo_title, KetaDateUtils.formatDate(
                    SendShareActivity.this, mDate));
        }

        @Override
        public String getMessage() {
            return getString(R.string.group_photo_description, mSelectedImageIds.size());
        }

        @Override
        public String getSmsShareMessage() {
            return getString(R.string.share_to_sms_body_photo_link,
                    KetaDateUtils.formatDate(SendShareActivity.this, mDate),
                    mSelectedImageIds.size(), mLink);
        }
    };

    /**
     * EVENT_PHOTO texts name the circle from mCircleName, which a rename updates, and count the
     * local paths.
     */
    private LinkShareInfo mEventPhotoLinkShareInfo = new LinkShareInfo() {
        @Override
        public String getTitle() {
            return getString(R.string.event_photo_title, mCircleName);
        }

        @Override
        public String getMessage() {
            return getString(R.string.event_photo_description, mPhotoPathList.size());
        }

        @Override
        public String getSmsShareMessage() {
            return getString(R.string.share_to_sms_body_event_text, mCircleName,
                    mPhotoPathList.size(), mLink);
        }
    };

    /**
     * Adds the sizes of both lists, treating a null list as 0. NEW_PHOTO sets only the ids and
     * LOCAL_RECOMMEND only the paths, so the total equals whichever list is set.
     */
    private LinkShareInfo mNewPhotoLinkShareInfo = new LinkShareInfo() {
        @Override
        public String getTitle() {
            int groupImageCount = mSelectedImageIds == null ? 0 : mSelectedImageIds.size();
            int localImageCount = mPhotoPathList == null ? 0 : mPhotoPathList.size();
            return getString(R.string.share_to_photo_title, groupImageCount + localImageCount);
        }

        @Override
        public String getMessage() {
            return getString(R.string.share_to_face_description);
        }

        @Override
        public String getSmsShareMessage() {
            int groupImageCount = mSelectedImageIds == null ? 0 : mSelectedImageIds.size();
            int localImageCount = mPhotoPathList == null ? 0 : mPhotoPathList.size();
            return getString(R.string.share_to_sms_body_photo_count_text,
                    groupImageCount + localImageCount, mLink);
        }
    };

    /**
     * Pending launch parameters, read and written only under the ParamPasser.class lock. Non-null
     * means a start call is waiting for initParams, and any further start call is refused until
     * then.
     */
    private static ParamPasser sParamPasser;

    private LinearLayout mRootLayout;
    /**
     * Bottom of the visible window frame at the last change, used to tell keyboard show from hide.
     * It starts at 0.
     */
    private int mUsableHeightPrevious;

}
