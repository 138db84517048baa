/*
 * Drives a waiting screen that follows one chosen face from a scanned photo through cloud checks
 * and a server-side photo search, then shows the outcome. The screen is entered in one of two
 * ways. From face scanning, the record and bitmap arrive through the static sParamParser slot.
 * Otherwise the latest stored record is read from the database. Work runs as a chain of background
 * SimpleTasks: cloud-data check, recognition status, progress polling every second, face
 * selection, then a FaceSearchingGetter whose callbacks are posted to mHandler and end in
 * checkResult. Every transition goes through setState, and the one button's click and the back key
 * both act on the resulting mState.
 */
package com.xiaomi.facephoto.brand.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.litesuits.android.async.SimpleTask;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.FaceShareHelper;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.FaceShareManager.ActSendRecommendImageListInfo;
import com.xiaomi.facephoto.brand.FaceShareManager.FaceRecognitionStatus;
import com.xiaomi.facephoto.brand.FaceShareManager.FaceSearchingGetter;
import com.xiaomi.facephoto.brand.ui.view.CustomCheckBox;
import com.xiaomi.facephoto.brand.ui.view.ProgressLine;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.brand.util.MIUIUtils;
import com.xiaomi.facephoto.data.ActSendRecord;
import com.xiaomi.facephoto.data.FacePosition;
import com.xiaomi.facephoto.util.KetaStatSdkHelper;
import com.xiaomi.facephoto.util.SyncStateHelper;
import com.xiaomi.facephoto.util.UiUtils;
import com.xiaomi.facephoto.widget.KetaToast;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ActSendWaitingResultActivity extends BaseActivity {
    /**
     * Each value picks one view in updateUi and one action in mOnClickListener. SUCCESS_RESULT and
     * NO_RESULT also change what the back key does.
     */
    private enum WaitingState {
        INIT,
        NO_CLOUD_DATA,
        OPENING_RECOGNITION,
        WAITING_RESULT,
        NO_RESULT,
        SUCCESS_RESULT,
        NETWORK_ERROR,
    }

    /**
     * Carries the record and face bitmap from the static starter to the new instance without
     * putting them in the Intent. initData reads it once and then clears it.
     */
    private static class ParamParser {
        ActSendRecord actSendRecord;
        Bitmap faceBitmap;
    }

    /**
     * mScanFaceId and mSelectFaceIndex are copied from this record in both entry paths. They are
     * later sent to the server and used to pick the face position.
     */
    private ActSendRecord mActSendRecord;
    private long mScanFaceId;
    private int mSelectFaceIndex;

    private Handler mHandler;

    private WaitingState mState;

    private ImageView mAvatarView;
    private ProgressLine mProgressLine;
    private TextView mInfoText;
    private GifImageView mGifImageView;
    private GifDrawable mGifDrawable;
    private Button mButton;
    private LinearLayout mButtonZone;
    private CustomCheckBox mCustomCheckBox;

    /**
     * Guarded by the ParamParser.class lock. A non-null value means a launch is still waiting to
     * be consumed.
     */
    private static ParamParser sParamParser;

    private Bitmap mFaceBitmap;
    /**
     * Holds the last positive progress reported by the searcher. showWaitingResultView puts it
     * into the waiting text.
     */
    private int mSearchingProgress;
    /**
     * Assigned only in checkResult when results exist. onlyHasPerhaps and the SUCCESS_RESULT click
     * read it.
     */
    private ActSendRecommendImageListInfo mActSendRecommendImageListInfo;

    private FaceSearchingGetter mFaceSearchingGetter;

    /**
     * If an earlier launch has not yet been consumed by initData, sParamParser is still set and
     * this call does nothing, so repeated calls start a single screen. The extra marks the
     * scanning origin for initData, onResume and the fetch task.
     */
    public static void startActivityFromScanningFace(Context context, ActSendRecord actSendRecord, Bitmap bp) {
        synchronized (ParamParser.class) {
            if (sParamParser == null) {
                Intent intent = new Intent(context, ActSendWaitingResultActivity.class);
                sParamParser = new ParamParser();
                sParamParser.actSendRecord = actSendRecord;
                sParamParser.faceBitmap = bp;
                intent.putExtra("INTENT_KEY_FROM", "INTENT_VALUE_FROM_SCANNING_FACE");
                context.startActivity(intent);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.act_send_waiting_title);
        setContentView(R.layout.act_send_waiting_result_activity);
        // Views must be bound before initData, which may place the face bitmap into mAvatarView.
        initViews();
        initData();
        setState(WaitingState.INIT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so each return to this screen records another entry for its
        // origin.
        if ("INTENT_VALUE_FROM_SCANNING_FACE".equals(getIntent().getStringExtra("INTENT_KEY_FROM"))) {
            KetaStatSdkHelper.recordActSendEnterFromDetectFace();
        } else {
            KetaStatSdkHelper.recordActSendEnterFromDetectHistory();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the running search. Nulling mHandler makes the polling step and the search
        // callbacks, which all check for a null handler, post nothing after this point.
        if (mFaceSearchingGetter != null) {
            mFaceSearchingGetter.stopTask();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    private void initViews() {
        mAvatarView = findViewById(R.id.face_view);
        mProgressLine = findViewById(R.id.progress_line);
        mInfoText = findViewById(R.id.info_text);
        mGifImageView = findViewById(R.id.gif_drawable);
        mButtonZone = findViewById(R.id.button_zone);
        mButton = findViewById(R.id.button);
        mButton.setOnClickListener(mOnClickListener);
    }

    private void initData() {
        mHandler = new Handler();
        if ("INTENT_VALUE_FROM_SCANNING_FACE".equals(getIntent().getStringExtra("INTENT_KEY_FROM"))) {
            synchronized (ParamParser.class) {
                // The slot is empty when it was already consumed, for example when the activity is
                // created again with the same Intent. That case is treated as bad arguments.
                if (sParamParser == null) {
                    handleArgsError();
                    return;
                }
                mActSendRecord = sParamParser.actSendRecord;
                mFaceBitmap = sParamParser.faceBitmap;
                // Clearing the slot drops the static bitmap reference and lets the next
                // startActivityFromScanningFace launch again.
                sParamParser = null;
            }
            if (mActSendRecord != null) {
                mScanFaceId = mActSendRecord.recordId;
                mSelectFaceIndex = mActSendRecord.selectedFaceIndex;
                // A negative id or face index, for example selectedFaceIndex -1, stops the screen
                // instead of querying the server.
                if (mScanFaceId < 0 || mSelectFaceIndex < 0) {
                    handleArgsError();
                } else {
                    // 使用scanFaceId发请求，取服务器状态
                    submitFetchOnlineDataTask();
                }
            } else {
                handleArgsError();
            }
            if (mFaceBitmap != null) {
                mAvatarView.setImageBitmap(mFaceBitmap);
            }
        } else {
            // 查数据库，取最近一次
            submitReadDbTask();
        }
    }

    /**
     * Shows a parameter-error toast and closes the screen. It is used for every malformed entry
     * from the scanning path.
     */
    private void handleArgsError() {
        KetaToast.makeText(this, getString(R.string.param_err)).show();
        finish();
    }

    /**
     * The single place where mState changes. The click listener and onBackPressed depend on it
     * matching the view shown.
     */
    private void setState(WaitingState state) {
        mState = state;
        updateUi(state);
    }

    /**
     * Also called directly with the current state from the search progress listener, just to
     * refresh text. Each show method runs again then, including its statistics call. NO_CLOUD_DATA
     * and NETWORK_ERROR delete every stored record, so a later entry from history finds nothing.
     */
    private void updateUi(WaitingState state) {
        switch (state) {
            case INIT: {
                showInitView();
                break;
            }
            case NO_CLOUD_DATA: {
                Log.d("dberrorbug", "deleteAllActSendRecord NO_CLOUD_DATA");
                deleteRecordInDb();
                // On MIUI with gallery sync off, the user is asked to open the cloud, with a
                // checkbox. In every other case a plain no-data message is shown.
                if (MIUIUtils.isMIUI() && !SyncStateHelper.isGallerySyncEnabled()) {
                    showOpenMiCloudView();
                } else {
                    showNoCloudDataView();
                }
                break;
            }
            case OPENING_RECOGNITION: {
                showOpeningRecognitionView();
                break;
            }
            case WAITING_RESULT: {
                showWaitingResultView();
                break;
            }
            case NO_RESULT: {
                showNoResultView();
                break;
            }
            case SUCCESS_RESULT: {
                showSuccessView();
                break;
            }
            case NETWORK_ERROR: {
                Log.d("dberrorbug", "deleteAllActSendRecord NETWORK_ERROR");
                deleteRecordInDb();
                showNetworkErrorView();
                break;
            }
            default: {
                Log.d("ActSendWaitingResult", "updateUI() error:" + state);
                break;
            }
        }
    }

    /**
     * First task of the chain, also rerun by the retry button. From the scanning path it first
     * saves the record, so the history path can resume it later. A null result means the request
     * failed and leads to NETWORK_ERROR. False leads to NO_CLOUD_DATA, which deletes the record
     * just saved.
     */
    private void submitFetchOnlineDataTask() {
        SimpleTask<Boolean> task = new SimpleTask<Boolean>() {

            @Override
            protected Boolean doInBackground() {
                // 保存数据到DB
                if ("INTENT_VALUE_FROM_SCANNING_FACE".equals(getIntent().getStringExtra("INTENT_KEY_FROM"))) {
                    saveRecordToDb();
                }
                return FaceShareManager.getCloudImageStatus(ActSendWaitingResultActivity.this);
            }

            @Override
            protected void onPostExecute(Boolean hasCloudData) {
                if (hasCloudData != null) {
                    if (hasCloudData) {
                        submitFetchRecognitionStatus();
                    } else {
                        setState(WaitingState.NO_CLOUD_DATA);
                    }
                } else {
                    setState(WaitingState.NETWORK_ERROR);
                }
            }
        };
        submit(task);
    }

    /**
     * The background step returns Opened without a request, so onPostExecute moves to
     * WAITING_RESULT and face selection. The Opening branch would instead poll analysis progress.
     */
    private void submitFetchRecognitionStatus() {
        SimpleTask<FaceRecognitionStatus> task = new SimpleTask<FaceRecognitionStatus>() {
            @Override
            protected FaceRecognitionStatus doInBackground() {
                return FaceRecognitionStatus.Opened;
            }

            @Override
            protected void onPostExecute(FaceRecognitionStatus status) {
                if (status != null) {
                    if (status == FaceRecognitionStatus.Opening) {
                        setState(WaitingState.OPENING_RECOGNITION);
                        // 取分析进度
                        submitFetchProgressTask();
                    } else if (status == FaceShareManager.FaceRecognitionStatus.Opened){
                        setState(WaitingState.WAITING_RESULT);
                        // 调取选定人脸接口
                        submitSelectFaceIndexTask();
                    }
                } else {
                    // 提示网络失败
                    setState(WaitingState.NETWORK_ERROR);
                }
            }
        };
        submit(task);
    }

    /**
     * A null result or -1 from getScanProgress is treated as a network failure. Any other value
     * updates the bar and decides whether to poll again.
     */
    private void submitFetchProgressTask() {
        SimpleTask<Integer> task = new SimpleTask<Integer>() {
            @Override
            protected Integer doInBackground() {
                return FaceShareManager.getScanProgress(ActSendWaitingResultActivity.this);
            }

            @Override
            protected void onPostExecute(Integer progress) {
                if (progress != null) {
                    if (progress == -1) {
                        setState(WaitingState.NETWORK_ERROR);
                    } else {
                        float percent = updateProgressLine(progress);
                        handleRollPolingStatus(percent);
                    }
                } else {
                    // 提示网络失败
                    setState(WaitingState.NETWORK_ERROR);
                }
            }
        };
        submit(task);
    }

    /**
     * Turns a 0–100 progress into a bar fraction and a text. For example, 45 gives 0.45 and a text
     * built with "45%".
     */
    private float updateProgressLine(int progress) {
        float percent = progress / 100f;
        mProgressLine.setPercentage(percent);
        mInfoText.setText(String.format(
                    getString(R.string.act_send_waiting_text_with_progress), progress + "%"));
        return percent;
    }

    /**
     * Below 1.0 the poll is repeated after 1000 ms. For example, 99 gives 0.99 and another poll,
     * while 100 gives 1.0 and moves on to selection. Values over 100 also count as finished.
     * Polling ends once onDestroy has nulled mHandler.
     */
    private void handleRollPolingStatus(float percent) {
        Log.d("ActSendWaitingResult", "handleRollPolingStatus():" + percent);
        if (percent < 1) {
            if (mHandler != null) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        submitFetchProgressTask();
                    }
                }, 1000);
            }
        } else {
            // 当轮询结果达到100%，状态转为waiting result，调选择人脸接口，并开start task
            setState(WaitingState.WAITING_RESULT);
            submitSelectFaceIndexTask();
        }
    }

    /**
     * Tells the server which face of the scan to search for. Only a true result starts the
     * FaceSearchingGetter; false and null both show NETWORK_ERROR.
     */
    private void submitSelectFaceIndexTask() {
        SimpleTask<Boolean> task = new SimpleTask<Boolean>() {

            @Override
            protected Boolean doInBackground() {
                return FaceShareManager.chooseScanFace(ActSendWaitingResultActivity.this, mScanFaceId, mSelectFaceIndex);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (result != null) {
                    if (result) {
                        mFaceSearchingGetter = new FaceShareManager.FaceSearchingGetter(mScanFaceId,
                                new FaceShareManager.FaceSearchingGetter.FaceSearchingListener() {
                                    @Override
                                    public void onProgressChanged(final int progress) {
                                        // 当搜寻进度变更
                                        final Handler handler = mHandler;
                                        // A progress of 0 is ignored, so the generic waiting text
                                        // stays until real progress arrives.
                                        if (progress > 0 && handler != null) {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mSearchingProgress = progress;
                                                    // Re-renders the current state without changing it.
                                                    // For example, in WAITING_RESULT a progress of 30
                                                    // shows the text with "30".
                                                    updateUi(mState);
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onSearchingFinished(final ActSendRecommendImageListInfo actSendRecommendImageListInfo) {
                                        final Handler handler = mHandler;
                                        if (handler != null) {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    checkResult(actSendRecommendImageListInfo);
                                                }
                                            });
                                        }
                                    }
                                }, mActSendRecord);
                        // The task runs until it reports its result or onDestroy calls stopTask.
                        mFaceSearchingGetter.startTask();
                    } else {
                        setState(WaitingState.NETWORK_ERROR);
                    }
                } else {
                    // 提示网络失败
                    setState(WaitingState.NETWORK_ERROR);
                }
            }
        };
        submit(task);
    }

    /**
     * True only when both lists are empty or null. If the must-and-maybe list is empty but the
     * perhaps list has two entries, it returns false and the screen shows success. The argument
     * itself is dereferenced, so a null info throws NullPointerException.
     */
    private boolean isRecommendImageNotExist(ActSendRecommendImageListInfo info) {
        return ((info.mustAndMaybeRecommendImageListInfo == null || info.mustAndMaybeRecommendImageListInfo.imageServerIds == null || info.mustAndMaybeRecommendImageListInfo.imageServerIds.size() == 0)
                        && (info.perhapsRecommendImageListInfo == null || info.perhapsRecommendImageListInfo.size() == 0));
    }

    /**
     * The record is stored into the field on the background thread and read back from it in
     * onPostExecute. A null record means nothing is stored, so the screen closes with a toast.
     */
    private void submitReadDbTask() {
        SimpleTask task = new SimpleTask() {

            @Override
            protected Object doInBackground() {
                mActSendRecord = FaceShareHelper.getLatestActSendRecord(ActSendWaitingResultActivity.this);
                return mActSendRecord;
            }

            @Override
            protected void onPostExecute(Object result) {
                // 使用scanFaceId发请获取搜索结果和状态
                if (result != null) {
                    // Id and face index come from the stored record. Unlike the scanning path, no
                    // negative-value check is made here.
                    mScanFaceId = mActSendRecord.recordId;
                    mSelectFaceIndex = mActSendRecord.selectedFaceIndex;
                    // 裁剪头像
                    submitFetchThumbnailTask();
                } else {
                    KetaToast.makeText(ActSendWaitingResultActivity.this, getString(R.string.no_act_send_data)).show();
                    finish();
                }
            }
        };
        submit(task);
    }

    /**
     * Final step of both paths: a fresh search result, or a result already stored on the record.
     * Only a non-empty result is kept in mActSendRecommendImageListInfo.
     */
    private void checkResult(ActSendRecommendImageListInfo actSendRecommendImageListInfo) {
        if (isRecommendImageNotExist(actSendRecommendImageListInfo)) {
            setState(WaitingState.NO_RESULT);
        } else {
            // 成功状态要存图片信息进去
            mActSendRecommendImageListInfo = actSendRecommendImageListInfo;
            setState(WaitingState.SUCCESS_RESULT);
        }
    }

    /**
     * Loads the avatar from the thumbnail URL, skipping it when the URL is empty. Independently of
     * that load, it then decides whether a stored result can be shown or the network chain must
     * run.
     */
    private void submitFetchThumbnailTask() {
        SimpleTask<String> task = new SimpleTask<String>() {
            @Override
            protected String doInBackground() {
                return FaceShareManager.getScanFaceThumbnailUrl(ActSendWaitingResultActivity.this, mScanFaceId);
            }

            @Override
            protected void onPostExecute(String result) {
                if (!TextUtils.isEmpty(result)) {
                    ImageLoader.getInstance().displayImage(result, mAvatarView, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                            // The loaded image is cropped to the selected face before display.
                            // Nothing is shown if the screen is already destroyed or the crop
                            // returns null.
                            if (mHandler != null) {
                                final Bitmap clipBitmap = clipFaceBitmap(loadedImage);
                                if (clipBitmap != null) {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mAvatarView.setImageBitmap(clipBitmap);
                                        }
                                    });
                                }
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });
                }

                // A record in status "Searched" or "SearchedWithError" already holds its result,
                // so no request is made. Any other status restarts the chain, and since the extra
                // differs here, the record is not saved again.
                if ("Searched".equals(mActSendRecord.status) || "SearchedWithError".equals(mActSendRecord.status)) {
                    // 本地已经保存之前的结果
                    checkResult(mActSendRecord.actSendRecommendImageListInfo);
                } else {
                    // 做网络请求
                    submitFetchOnlineDataTask();
                }
            }
        };
        submit(task);
    }

    /**
     * Requires mSelectFaceIndex to be a valid index into the record's facePositions array.
     */
    private Bitmap clipFaceBitmap(Bitmap origin) {
        FacePosition p = mActSendRecord.facePositions[mSelectFaceIndex];
        return UiUtils.clipFaceBitmap(p, origin);
    }

    /**
     * Grey underlined text with no background makes the button look like a link. Pressing it in
     * INIT just closes the screen.
     */
    private void showInitView() {
        mInfoText.setText(R.string.act_send_waiting_result);
        SpannableString spannableString = new SpannableString(getString(R.string.act_send_waiting_init_btn));
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
        mButton.setText(spannableString);
        setButtonLowVisibleState();
    }

    /**
     * Moves the button zone up but keeps whatever button text was set before.
     */
    private void showNoCloudDataView() {
        KetaStatSdkHelper.recordActSendFailNoCloudData();
        moveButtonZoneUp();
        mInfoText.setText(R.string.act_send_no_cloud_data);
    }

    /**
     * Shows the progress bar that updateProgressLine fills, and hides the loading GIF.
     */
    private void showOpeningRecognitionView() {
        KetaStatSdkHelper.recordActSendOpeningRecognition();
        mInfoText.setText(R.string.act_send_progress_info);
        mProgressLine.setVisibility(View.VISIBLE);
        hideLoadingAnim();
    }

    /**
     * Swaps the progress bar for the loading GIF. The text includes mSearchingProgress once it is
     * positive, for example "30".
     */
    private void showWaitingResultView() {
        KetaStatSdkHelper.recordActSendWaitingResult();
        showLoadingAnim();
        mProgressLine.setVisibility(View.GONE);
        if (mSearchingProgress > 0) {
            mInfoText.setText(getString(R.string.act_send_waiting_result_with_progress, String.valueOf(mSearchingProgress)));
        } else {
            mInfoText.setText(R.string.act_send_waiting_result);
        }
    }

    /**
     * Also shows the MIUI cloud checkbox, so the button can turn gallery sync on before closing.
     */
    private void showOpenMiCloudView() {
        KetaStatSdkHelper.recordActSendFailNoOpenMiCloud();
        moveButtonZoneUp();
        mInfoText.setText(R.string.not_open_micloud_hint);
        mButton.setText(R.string.not_open_micloud_btn);
        showCheckboxZone();
        hideLoadingAnim();
    }

    /**
     * The button leads to ActSendAnalyzeActivity. The sync checkbox appears only when gallery sync
     * is off.
     */
    private void showNoResultView() {
        KetaStatSdkHelper.recordActSendFailNoResult();
        moveButtonZoneUp();
        mInfoText.setText(R.string.act_send_no_result);
        mButton.setText(R.string.act_send_no_result_btn);
        if (!SyncStateHelper.isGallerySyncEnabled()) {
            showCheckboxZone();
        }
        hideLoadingAnim();
    }

    /**
     * The info text and statistics event depend on whether only perhaps-images were found.
     */
    private void showSuccessView() {
        moveButtonZoneUp();
        mButton.setText(R.string.act_send_success_btn);
        hideLoadingAnim();
        if (onlyHasPerhaps()) {
            KetaStatSdkHelper.recordActSendSuccessGetPerhaps();
            mInfoText.setText(R.string.act_send_success_get_recommend_info);
        } else {
            KetaStatSdkHelper.recordActSendSuccessGetPhoto();
            mInfoText.setText(R.string.act_send_success_get_photo_info);
        }
        if (!SyncStateHelper.isGallerySyncEnabled()) {
            showCheckboxZone();
        }
    }

    /**
     * True when the must-and-maybe list is null or empty. Because checkResult already rejected the
     * case where both lists are empty, this means the result came only from the perhaps list.
     */
    private boolean onlyHasPerhaps() {
        return mActSendRecommendImageListInfo.mustAndMaybeRecommendImageListInfo == null
                || mActSendRecommendImageListInfo.mustAndMaybeRecommendImageListInfo.imageServerIds == null
                || mActSendRecommendImageListInfo.mustAndMaybeRecommendImageListInfo.imageServerIds.size() == 0;
    }

    /**
     * The button shows the retry text. Its click is handled in the NETWORK_ERROR case of
     * mOnClickListener.
     */
    private void showNetworkErrorView() {
        KetaStatSdkHelper.recordActSendNetworkError();
        mInfoText.setText(R.string.network_err);
        mButton.setText(getString(R.string.network_err_btn));
        hideLoadingAnim();
    }

    /**
     * The GIF is decoded from assets only once and reused. If decoding throws IOException, the
     * error is logged and the view is still made visible, without an image.
     */
    private void showLoadingAnim() {
        if (mGifDrawable == null) {
            try {
                mGifDrawable = new GifDrawable(getAssets(), "loading_online.gif");
                mGifImageView.setImageDrawable(mGifDrawable);
            } catch (IOException e) {
                Log.d("ActSendWaitingResult", "", e);
            }
        }
        mGifImageView.setVisibility(View.VISIBLE);
    }

    private void hideLoadingAnim() {
        if (mGifImageView != null) {
            mGifImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Only on MIUI, and only the first time. The box starts checked, so the main button turns on
     * gallery sync unless the user unticks it.
     */
    private void showCheckboxZone() {
        if (MIUIUtils.isMIUI() && mCustomCheckBox == null) {
            mCustomCheckBox = findViewById(R.id.checkbox);
            mCustomCheckBox.setChecked(true);
            mCustomCheckBox.setText(getString(R.string.act_send_no_open_micloud));
            mCustomCheckBox.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Moves the button zone from the screen bottom to 40 dp below the info text, and gives the
     * button white text on its normal background.
     */
    private void moveButtonZoneUp() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mButtonZone.getLayoutParams();
        params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.BELOW, mInfoText.getId());
        params.topMargin = BrandUtils.dp2px(this, 40);
        mButtonZone.setLayoutParams(params);
        restoreButtonNormalState();
    }

    private void setButtonLowVisibleState() {
        mButton.setTextColor(Color.rgb(0x9c, 0x9c, 0x9c));
        mButton.setBackground(null);
    }

    private void restoreButtonNormalState() {
        mButton.setTextColor(Color.rgb(0xff, 0xff, 0xff));
        mButton.setBackgroundResource(R.drawable.bg_btn);
    }

    /**
     * False when the checkbox was never shown, for example off MIUI, so gallery sync is left
     * alone.
     */
    private boolean isOpenMiCloudChecked() {
        return mCustomCheckBox != null && mCustomCheckBox.isChecked();
    }

    @Override
    protected void onLeftActionClick() {
        onBackPressed();
    }

    /**
     * In SUCCESS_RESULT a dialog asks first: the positive button only closes the dialog, while the
     * exit button deletes all stored records and finishes. In NO_RESULT the records are deleted
     * before leaving. In other states the record stays stored, so the history path can resume it.
     */
    @Override
    public void onBackPressed() {
        if (mState == WaitingState.SUCCESS_RESULT) {
            BaseDialog dialog = new BaseDialog.DialogBuilder(this)
                    .setMessage(R.string.act_send_exit_confirm_hint)
                    .setPositiveButton(R.string.ok_i_know, null)
                    .setNegativeButton(R.string.exit_act_send, new BaseDialog.OnBtnClickListener() {
                        @Override
                        public void onBtnClick(BaseDialog dialog) {
                            // 清空数据库
                            Log.d("dberrorbug", "delete1");
                            FaceShareHelper.deleteAllActSendRecord(ActSendWaitingResultActivity.this);
                            finish();
                        }
                    })
                    .build();
            dialog.show();
        } else if (mState == WaitingState.NO_RESULT) {
            Log.d("dberrorbug", "delete2");
            // 清空数据库
            FaceShareHelper.deleteAllActSendRecord(ActSendWaitingResultActivity.this);
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    private void saveRecordToDb() {
        Log.d("dberrorbug", "saveRecordToDb from waitingactivity");
        FaceShareHelper.saveActSendRecordToDb(this, mActSendRecord);
    }

    private void deleteRecordInDb() {
        FaceShareHelper.deleteAllActSendRecord(this);
    }

    /**
     * Reads mState on each click, so the single button's action always matches the last setState.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (mState) {
                case INIT: {
                    finish();
                    break;
                }
                case NO_CLOUD_DATA: {
                    if (isOpenMiCloudChecked()) {
                        SyncStateHelper.enableGallerySync(ActSendWaitingResultActivity.this);
                    }
                    finish();
                    break;
                }
                case NO_RESULT: {
                    if (isOpenMiCloudChecked()) {
                        SyncStateHelper.enableGallerySync(ActSendWaitingResultActivity.this);
                    }
                    // Gallery sync is enabled before leaving when the box is checked. The analyze
                    // screen then opens with code 4097 and this screen closes.
                    ActSendAnalyzeActivity.startActivity(ActSendWaitingResultActivity.this, 4097);
                    finish();
                    break;
                }
                case OPENING_RECOGNITION:
                case WAITING_RESULT: {
                    finish();
                    break;
                }
                case SUCCESS_RESULT: {
                    if (isOpenMiCloudChecked()) {
                        SyncStateHelper.enableGallerySync(ActSendWaitingResultActivity.this);
                    }
                    // Opens the result details but leaves this screen open, so back returns to the
                    // success view.
                    ActSendRecommendDetailActivity.startActivity(ActSendWaitingResultActivity.this, mActSendRecommendImageListInfo);
                    break;
                }
                // Resets text and button through INIT, then reruns the whole chain from the
                // cloud-data check.
                case NETWORK_ERROR: {
                    KetaStatSdkHelper.recordActSendNetworkErrorClickRetryButton();
                    // 重置UI
                    setState(WaitingState.INIT);
                    submitFetchOnlineDataTask();
                    break;
                }
                default: {
                    Log.d("ActSendWaitingResult", "onClick error:" + mState);
                    break;
                }
            }
        }
    };
}
