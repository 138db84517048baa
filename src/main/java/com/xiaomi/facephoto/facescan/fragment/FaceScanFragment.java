/*
 * Runs a live face scan. Camera preview frames are fed into the Detector, and its per-frame
 * callback rates the face's position, size, blur and yaw, then posts a hint to the main-thread
 * handler. Once the face has stayed acceptable for more than half a second, scanning stops and the
 * sharpest frame is saved as a JPEG on a worker thread. The resulting path is then delivered to
 * the FaceScanListener. A photo picked through the gallery button reaches the same listener. The
 * mIsScanning flag gates both the preview and detection callbacks: it is set only after the
 * detector initializes and is cleared on capture or when no network is found at resume.
 */
package com.xiaomi.facephoto.facescan.fragment;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sybedor.android.utils.NetworkHelpers;

import com.megvii.livenessdetection.DetectionConfig;
import com.megvii.livenessdetection.DetectionFrame;
import com.megvii.livenessdetection.Detector;
import com.megvii.livenessdetection.bean.FaceInfo;
import com.xiaomi.facephoto.R;
import com.prironor.photopicker.PhotoPickerActivity;
import com.xiaomi.facephoto.facescan.util.Util;
import com.xiaomi.facephoto.facescan.widget.CameraView;
import com.xiaomi.facephoto.util.DialogHelper;
import com.xiaomi.facephoto.widget.KetaToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

public class FaceScanFragment extends Fragment{
    private static final String TAG = "FaceScanFragment";
    // Hint states shown by updateScannedFrame
    private static final int FACE_MSG_GOOD = 0;
    private static final int FACE_MSG_TOO_SMALL = 1;
    private static final int FACE_MSG_OUT_OF_FRAME = 2;
    /**
     * This shares the value 2 with FACE_MSG_OUT_OF_FRAME, so a frame without a face shows the
     * out-of-frame hint in updateScannedFrame.
     */
    private static final int FACE_MSG_NO_FACE = 2;
    private static final int FACE_MSG_NO_NETWORK = 3;
    private CameraView mCmvCamera;
    private ImageView mImvFaceFrame;
    private TextView mTxvDesc;
    private ImageButton mBtnPickPhoto;
    private ImageButton mBtnTorch;
    private FrameLayout mLytMask;
    /**
     * Lowest motion and gaussian blur seen in the current run of good frames. They start at 1,
     * above the 0.15 acceptance limit, so the first good frame always becomes mBestFrame.
     */
    private float mMinMBlure;
    private float mMinGBlure;
    private DetectionFrame mBestFrame;
    /**
     * Set by the mask's layout listener and read by the detection callback to decide whether the
     * face lies inside the frame.
     */
    private Rect mScanningFrame;
    private Detector mDetector;
    private boolean mIsScanning;
    /**
     * Start of the current stable period. It is 0 before the first good frame and is moved to the
     * current time by every rejected frame.
     */
    private long mFaceScanedTime;
    private boolean mPausedForNetwork;
    private Dialog mDialog;
    private FaceScanListener mFaceScanListener;
    /**
     * Created on the fragment's thread, so messages from the detection callback and the save
     * thread run on the main thread. What 0 carries the hint code in arg1 and the face Rect in
     * obj, and what 1 carries the saved file path.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    final Rect faceFrame = (Rect) msg.obj;
                    updateScannedFrame(faceFrame, msg.arg1);
                    break;
                case 1:
                    if (mFaceScanListener != null) {
                        mFaceScanListener.onPhotoPathResult(msg.obj.toString());
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private CameraView.PreviewCallback mPreviewCallback = new CameraView.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, int width, int height, int displayOrientation) {
            if (mIsScanning) {
                // Frames are dropped whenever scanning is off, including after a failed detector
                // init, after a capture, and while paused for lack of network.
                mDetector.doDetection(data, width, height, displayOrientation);
            }
        }
    };
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_torch:
                    mCmvCamera.turnTorch(!mCmvCamera.isTorchOn());
                    break;
                case R.id.btn_photo:
                    PhotoPickerActivity.startActivity(FaceScanFragment.this, true, 0, 1, 1);
                    break;
                default:
                    break;
            }
        }
    };
    private Detector.DetectionListener mDetectionListener = new Detector.DetectionListener() {
        @Override
        public Detector.DetectionType onDetectionSuccess(DetectionFrame v) {
            return null;
        }

        @Override
        public void onFrameDetected(long timeOut, DetectionFrame detectionFrame) {
            if (mIsScanning) {
                Rect frameRect = null;
                int faceMsg = FACE_MSG_NO_FACE;
                boolean isBlureLow = false;
                boolean isTooSmall = false;
                boolean isOutOfFrame = false;
                if (detectionFrame.hasFace()) {
                    RectF faceRectF = detectionFrame.getFacePos();
                    FaceInfo faceInfo = detectionFrame.getFaceInfo();
                    // The detector gives the face position as fractions of the image, scaled here
                    // to camera-view pixels. For example, left 0.25 on a 1080-pixel-wide view
                    // gives 270.
                    int left = (int)(faceRectF.left * mCmvCamera.getWidth());
                    int top = (int)(faceRectF.top * mCmvCamera.getHeight());
                    int right = (int)(faceRectF.right * mCmvCamera.getWidth());
                    int bottom = (int)(faceRectF.bottom * mCmvCamera.getHeight());
                    frameRect = new Rect(left, top, right, bottom);
                    // The face must be at least half of the face_scan_frame_width dimension in
                    // both directions. Since the scanning frame spans twice that dimension, this
                    // is a quarter of the frame. For example, with 300 px the limit is 150, so a
                    // 140 px-wide face counts as too small.
                    int minHalfWidth = getResources().getDimensionPixelSize(R.dimen.face_scan_frame_width) / 2;
                    isTooSmall = frameRect.width() < minHalfWidth || frameRect.height() < minHalfWidth;
                    // A frame counts as sharp and frontal only when both blur scores lie strictly
                    // between 0 and 0.15 and yaw lies strictly between -0.15 and 0.15.
                    isBlureLow = (faceInfo.motionBlur > 0 && faceInfo.motionBlur < 0.15 && faceInfo.gaussianBlur > 0 &&
                            faceInfo.gaussianBlur < 0.15 && faceInfo.yaw > -0.15 && faceInfo.yaw < 0.15);
                    isOutOfFrame = !mScanningFrame.contains(frameRect);
                    // An out-of-frame face hides the face indicator, since frameRect is cleared,
                    // while a too-small face keeps it visible.
                    if (isOutOfFrame) {
                        faceMsg = FACE_MSG_OUT_OF_FRAME;
                        frameRect = null;
                    } else if (isTooSmall) {
                        faceMsg = FACE_MSG_TOO_SMALL;
                    }
                }
                if (!isTooSmall && isBlureLow && !isOutOfFrame) {
                    faceMsg = FACE_MSG_GOOD;
                    // The frame replaces the best one only when both blur scores beat the current
                    // minima. A frame that is sharper in one score but not the other is ignored.
                    if (mMinMBlure > detectionFrame.getFaceInfo().motionBlur && mMinGBlure > detectionFrame.getFaceInfo().gaussianBlur) {
                        mMinMBlure = detectionFrame.getFaceInfo().motionBlur;
                        mMinGBlure = detectionFrame.getFaceInfo().gaussianBlur;
                        mBestFrame = detectionFrame;
                    }
                    if (mFaceScanedTime == 0) {
                        mFaceScanedTime = System.currentTimeMillis();
                    }
                    // Capture once the face has stayed good for more than 500 ms
                    if (System.currentTimeMillis() - mFaceScanedTime > 500) {
                        // Clearing the flag first stops further frames from starting a second
                        // capture while the camera closes and the file is saved.
                        mIsScanning = false;
                        mFaceScanedTime = System.currentTimeMillis();
                        Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                        v.vibrate(200);
                        mCmvCamera.closeCamera();
                        new Thread() {
                            @Override
                            public void run() {
                                // JPEG encoding and the file write run off the main thread. The
                                // path is then posted back through the handler, and the listener
                                // is called there.
                                String path = saveTmpImageFile(mBestFrame.getImageData(null, false, 100, Integer.MAX_VALUE, false, false, 0));
                                mHandler.obtainMessage(1, path).sendToTarget();
                            }
                        }.start();
                    }
                } else {
                    // Rejected frames reset both the timer and the blur minima, so the next good
                    // run starts a fresh best-frame search.
                    mFaceScanedTime = System.currentTimeMillis();
                    mMinMBlure = 1;
                    mMinGBlure = 1;
                }
                // The hint is posted for every scanned frame, good or not, so the text and
                // indicator follow the face live.
                mHandler.obtainMessage(0, faceMsg, 0, frameRect).sendToTarget();
            }
        }

        @Override
        public void onDetectionFailed(Detector.DetectionFailedType detectionFailedType) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDetector();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.face_scan_fragment, null);
        initUI(v);
        return v;
    }

    private void initUI(View v) {
        mCmvCamera = (CameraView) v.findViewById(R.id.cmv_camera);
        mImvFaceFrame = (ImageView) v.findViewById(R.id.imv_face_frame);
        mBtnPickPhoto = (ImageButton) v.findViewById(R.id.btn_photo);
        mBtnTorch = (ImageButton) v.findViewById(R.id.btn_torch);
        mLytMask = (FrameLayout) v.findViewById(R.id.lyt_mask);
        mTxvDesc = (TextView) v.findViewById(R.id.txv_description);

        mCmvCamera.setPreviewCallback(mPreviewCallback);
        mBtnPickPhoto.setOnClickListener(mOnClickListener);
        mBtnTorch.setOnClickListener(mOnClickListener);
        mLytMask.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int centerX = mLytMask.getLeft() + mLytMask.getWidth() / 2;
                // The mask's centre is shifted down by half the action bar height before the
                // scanning frame is built around it.
                int centerY = mLytMask.getTop() + mLytMask.getHeight() / 2 + getResources().getDimensionPixelSize(R.dimen.face_scan_actionbar_height) / 2;
                initScanningFrame(centerX, centerY);
            }
        });
    }

    private void initDetector() {
        final Context context = getActivity();
        DetectionConfig config = new DetectionConfig.Builder().build();
        mDetector = new Detector(getActivity(), config);
        // If init fails, mIsScanning stays false and the listener is never attached, so no frame
        // is ever analysed and only the toast is shown.
        final boolean suc = mDetector.init(context, Util.readModel(context), "");
        if (suc) {
            mDetector.reset();
            // AIMLESS lets the detector report every frame through onFrameDetected without asking
            // for a specific liveness action.
            mDetector.changeDetectionType(Detector.DetectionType.AIMLESS);
            mDetector.setDetectionListener(mDetectionListener);
            mMinMBlure = 1;
            mMinGBlure = 1;
            mIsScanning = true;
        } else {
            KetaToast.makeText(context, R.string.face_scan_engine_init_failed).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (checkCameraPermission()) {
            // The camera is reopened on each resume because onPause always closes it.
            boolean res = mCmvCamera.openCamera(false);
            if (!res) {
                KetaToast.makeText(getActivity(), R.string.face_scan_open_camera_failed).show();
            }
        } else {
            showPermissionDeniedDialog();
        }
        // Scanning is turned off while no network is seen here, and turned back on at a later
        // resume once the network is available again.
        if (!NetworkHelpers.isNetworkAvailable(getActivity())) {
            // The pause is recorded only if scanning was active. A fragment that has already
            // captured, or whose detector failed, is not restarted when the network returns.
            mPausedForNetwork |= mIsScanning;
            updateScannedFrame(null, FACE_MSG_NO_NETWORK);
            mIsScanning = false;
        } else if (mPausedForNetwork) {
            mPausedForNetwork = false;
            mLytMask.setBackgroundResource(0);
            mTxvDesc.setVisibility(View.GONE);
            mFaceScanedTime = 0;
            mMinMBlure = 1;
            mMinGBlure = 1;
            mIsScanning = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mCmvCamera.closeCamera();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        if (mDetector != null) {
            mDetector.release();
            mDetector = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            ArrayList<String> pickedArrays = (data == null) ? null : data
                    .getStringArrayListExtra("picker_result");
            String path = null;
            // Exactly one picked path is accepted. In every case the listener still receives path,
            // which is null when the count is not one, or points to a missing file after the
            // toast.
            if (pickedArrays == null || pickedArrays.size() <= 0
                    || pickedArrays.size() > 1) {
                KetaToast.makeText(getActivity(), R.string.face_scan_pick_photo_failed).show();
            } else {
                path = pickedArrays.get(0);
                if (!new File(path).exists()) {
                    KetaToast.makeText(getActivity(), R.string.face_scan_pick_photo_failed).show();
                }
            }
            if (mFaceScanListener != null)
                mFaceScanListener.onPhotoPathResult(path);
        }
    }

    private void initScanningFrame(int centerX, int centerY) {
        // A zero centre means the mask has not been laid out yet, so the previous scanning frame,
        // if any, is kept.
        if (centerX == 0 || centerY == 0) {
            return;
        }
        // Each dimension is added on both sides of the centre, so the frame spans twice its size.
        // For example, a centre of (540, 960) with a 300 px dimension gives left 240 and right
        // 840.
        int halfWidth = getResources().getDimensionPixelSize(R.dimen.face_scan_frame_width);
        int halfHeigth = getResources().getDimensionPixelSize(R.dimen.face_scan_frame_height);
        int left = centerX - halfWidth;
        int right = centerX + halfWidth;
        int top = centerY - halfHeigth;
        int bottom = centerY + halfHeigth;
        mScanningFrame = new Rect(left, top, right, bottom);
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(0, 0);
        param.setMargins(left, top, 0, 0);
        param.width = mScanningFrame.width();
        param.height = mScanningFrame.height();
    }

    private void updateScannedFrame(Rect faceFrame, int faceMsg) {
        switch (faceMsg) {
            case FACE_MSG_GOOD:
                mTxvDesc.setVisibility(View.GONE);
                break;
            case FACE_MSG_TOO_SMALL:
                mTxvDesc.setVisibility(View.VISIBLE);
                mTxvDesc.setText(R.string.face_scan_large);
                break;
            case FACE_MSG_OUT_OF_FRAME:
                mTxvDesc.setVisibility(View.VISIBLE);
                mTxvDesc.setText(R.string.face_scan_out_of_frame);
                break;
             case FACE_MSG_NO_NETWORK:
                 mTxvDesc.setVisibility(View.VISIBLE);
                 mTxvDesc.setText(R.string.face_scan_no_network);
                 // The no-network background stays on the mask until onResume clears it after the
                 // network returns.
                 mLytMask.setBackgroundResource(R.drawable.face_scan_noframe_bg);
                 break;
            default:
                break;
        }
        // The face indicator is positioned by margins equal to the face rectangle in camera-view
        // pixels. A null rectangle hides it.
        if (faceFrame != null) {
            FrameLayout.LayoutParams lParams = null;
            if (lParams == null) {
                lParams = new FrameLayout.LayoutParams(faceFrame.width(), faceFrame.height());
            }
            lParams.leftMargin = faceFrame.left;
            lParams.topMargin = faceFrame.top;
            mImvFaceFrame.setLayoutParams(lParams);
            mImvFaceFrame.invalidate();
            mImvFaceFrame.setVisibility(View.VISIBLE);
            mImvFaceFrame.requestLayout();
            mImvFaceFrame.setVisibility(View.VISIBLE);
        } else {
            mImvFaceFrame.setVisibility(View.GONE);
        }
    }

    private boolean checkCameraPermission() {
        boolean permissionGranted = true;
        try {
            AppOpsManager appOpsManager = (AppOpsManager) getActivity().getSystemService(Context.APP_OPS_SERVICE);
            // This asks AppOps about the camera operation for this app's uid and package. Any mode
            // other than MODE_ALLOWED counts as denied.
            int allowOperator = appOpsManager.checkOpNoThrow("android:camera", android.os.Process.myUid(), getActivity().getPackageName());
            if (allowOperator != AppOpsManager.MODE_ALLOWED) {
                permissionGranted = false;
            }
        } catch (Exception e) {

        }
        return permissionGranted;
    }

    private void showPermissionDeniedDialog() {
        mDialog = DialogHelper.createCameraPermissionDialog(getActivity());
        mDialog.show();
    }

    private String saveTmpImageFile(byte[] buf) {
        File cacheDir = getActivity().getExternalCacheDir();
        // The file name is the current time in milliseconds plus ".jpg", inside the app's external
        // cache directory.
        String timestamp = String.valueOf(new Date().getTime());
        File file = new File(cacheDir, timestamp + ".jpg");
        if (!file.getParentFile().exists()) {
            if (!file.getParentFile().mkdirs()) {
                Log.e(TAG, "Could not create dirs " + file.getParentFile().getAbsolutePath());
            }
        }

        boolean saved = true;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(buf);
        } catch(IOException ex) {
            saved = false;
            Log.e(TAG, "IOException", ex);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ex) {
                    saved = false;
                    Log.e(TAG, "IOException", ex);
                }
            }
        }
        // A failed write leaves no file behind, so the listener gets the path of a missing file.
        if (!saved) {
            file.delete();
        }
        return file.getAbsolutePath();
    }

    /**
     * The listener receives both the captured photo path and the picked photo path.
     */
    public void setFaceScanListener(FaceScanListener l) {
        mFaceScanListener = l;
    }

    public interface FaceScanListener {
        void onPhotoPathResult(String path);
    }
}
