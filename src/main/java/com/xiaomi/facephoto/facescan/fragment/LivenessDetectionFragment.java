/*
 * Runs a blink-based liveness check on camera preview frames, saves the cropped face of the first
 * valid frame to the external cache, and reports that file's path to a listener. CameraView opens
 * on each resume and feeds frames to the Detector, but only after the host calls init(), which
 * builds the detector and sets mIsScanning. init() needs the media player from onActivityCreated
 * and the views from onCreateView, so it must come after both. On success a background thread
 * writes the image and sends message 0 to the main-thread handler, which calls the listener. A
 * detection failure or a failed save rebuilds the detector, which restarts the blink step.
 */
package com.xiaomi.facephoto.facescan.fragment;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.litesuits.android.async.Log;
import com.megvii.livenessdetection.DetectionConfig;
import com.megvii.livenessdetection.DetectionFrame;
import com.megvii.livenessdetection.Detector;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.facescan.util.IMediaPlayer;
import com.xiaomi.facephoto.facescan.util.Util;
import com.xiaomi.facephoto.facescan.widget.CameraView;
import com.xiaomi.facephoto.util.DialogHelper;
import com.xiaomi.facephoto.widget.KetaToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class LivenessDetectionFragment extends Fragment {
    private CameraView mCmvCamera;
    private ImageView mImvFaceFrame;
    private FrameLayout mLytMask;
    private TextView mTxvDesc;
    private Dialog mDialog;
    private IMediaPlayer mIMediaPlayer;
    /**
     * Created on the thread that constructs the fragment; message 0 carries the saved image path
     * in obj, and this is the only route by which the result reaches the listener.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (mLivenessDetectionListener != null) {
                        mLivenessDetectionListener.onLivenessDetectionResult(msg.obj.toString());
                    }
                    break;
            }
        }
    };
    private LivenessDetectionListener mLivenessDetectionListener;
    private Detector mDetector;
    private boolean mIsScanning;
    /**
     * For the front camera the detector gets 360 minus the display rotation instead of the frame's
     * own orientation; for example, getCamerRotation returning 90 passes 270.
     */
    private CameraView.PreviewCallback mPreviewCallback = new CameraView.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, int width, int height, int orientation) {
            // mDetector stays null until initDetector succeeds, so this flag keeps early frames
            // away from it.
            if (mIsScanning) {
                mDetector.doDetection(data, width, height, mIsFrontCamera ? 360 - mCmvCamera
                        .getCamerRotation() : orientation);
            }
        }
    };
    private boolean mIsFrontCamera;
    private Detector.DetectionListener mDetectionListener = new Detector.DetectionListener() {
        @Override
        public void onDetectionFailed(Detector.DetectionFailedType detectionFailedType) {
            Log.d("LivenessDetectionFragment", "DetectionFailedType: " + detectionFailedType);
            // Each failure type is handled the same way: the detector is released and rebuilt, so
            // the user starts the blink over.
            initDetector();
        }

        @Override
        public Detector.DetectionType onDetectionSuccess(final DetectionFrame detectionFrame) {
            Log.d("LivenessDetectionFragment", "onDetectionSuccess");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean isSave = save();
                    if (isSave) {
                        mIMediaPlayer.reset();
                        // Rebuilds the same path that save() wrote, so both must use the same file
                        // name.
                        mHandler.obtainMessage(0, new File(getActivity().getExternalCacheDir()
                                + File.separator + "livenessdetectiontmp.jpg").getAbsolutePath()).sendToTarget();
                    } else {
                        // The rebuild is posted to the handler because initDetector can show a
                        // toast and swaps the detector that the preview callback uses.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                initDetector();
                            }
                        });
                    }
                }
            }).start();
            return Detector.DetectionType.DONE;
        }

        @Override
        public void onFrameDetected(long duration, DetectionFrame detectionFrame) {

        }
    };

    /**
     * The camera choice is stored in the arguments bundle so it survives fragment re-creation;
     * onCreate reads it back under the same key.
     */
    public static LivenessDetectionFragment newInstance(boolean useFrontCamera) {

        LivenessDetectionFragment fragment = new LivenessDetectionFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_use_front_camera", useFrontCamera);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The media player needs the activity; init() calls doPlay on it, so init() must not run
        // before this.
        mIMediaPlayer = new IMediaPlayer(getActivity());
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsFrontCamera = getArguments().getBoolean("key_use_front_camera");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_facescan_liveness_detection, null);
        initUI(v);
        return v;
    }

    private void initUI(View v) {
        mCmvCamera = (CameraView) v.findViewById(R.id.cmv_camera);
        mImvFaceFrame = (ImageView) v.findViewById(R.id.imv_face_frame);
        mLytMask = (FrameLayout) v.findViewById(R.id.lyt_mask);
        mTxvDesc = (TextView) v.findViewById(R.id.txv_desc);
        // Registering this callback is what connects camera frames to doDetection.
        mCmvCamera.setPreviewCallback(mPreviewCallback);
    }

    /**
     * Any previous detector is released before it is replaced. If init fails, only a toast is
     * shown and mIsScanning keeps its old value.
     */
    private void initDetector() {
        Context context = getActivity();
        if (mDetector != null) {
            mDetector.release();
        }
        mDetector = new Detector(getActivity(), new DetectionConfig.Builder().build());
        boolean suc = mDetector.init(context, Util.readModel(context), "");
        if (suc) {
            mDetector.reset();
            // BLINK is the only action requested; onDetectionSuccess returns DONE after it.
            mDetector.changeDetectionType(Detector.DetectionType.BLINK);
            mDetector.setDetectionListener(mDetectionListener);
            mIsScanning = true;
        } else {
            KetaToast.makeText(context, R.string.init_detector_failed).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera is opened on each resume and closed on each pause, so leaving the screen
        // always frees it.
        if (checkCameraPermission()) {
            boolean res = mCmvCamera.openCamera(mIsFrontCamera);
            if (!res) {
                KetaToast.makeText(getActivity(), R.string.camera_exception).show();
            }
        } else {
            showPermissionDeniedDialog();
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
        if (mIMediaPlayer != null) {
            mIMediaPlayer.close();
        }
        if (mDetector != null) {
            mDetector.release();
            mDetector = null;
        }
    }

    /**
     * Only MODE_ALLOWED counts as denied-free; if the app-ops lookup throws, result stays true and
     * the camera is still tried.
     */
    private boolean checkCameraPermission() {
        boolean result = true;
        try {
            AppOpsManager aom = (AppOpsManager) getActivity().getSystemService(Context.APP_OPS_SERVICE);
            int mode = aom.checkOpNoThrow("android:camera", Process.myUid(), getActivity().getPackageName());
            result = (mode == AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {
            // do nothing
        }
        return result;
    }

    private void showPermissionDeniedDialog() {
        mDialog = DialogHelper.createCameraPermissionDialog(getActivity());
        mDialog.show();
    }

    /**
     * Called off the main thread from onDetectionSuccess; returns false when no valid frame exists
     * or any write error occurs. Each save overwrites the same cache file.
     */
    public boolean save() {
        List<DetectionFrame> frames = mDetector.getValidFrame();
        if (frames.size() == 0) {
            return false;
        }

        try {
            File file = new File(getActivity().getExternalCacheDir() + File.separator + "livenessdetectiontmp.jpg");
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                fileOutputStream.write(frames.get(0).getCroppedFaceImageData());
                fileOutputStream.flush();
            } finally {
                fileOutputStream.close();
            }
            return true;
        } catch (Exception e) {
            Log.e("LivenessDetectionFragment", "Exception: ", e);
            return false;
        }
    }

    public void setLivenessDetectionListener(LivenessDetectionListener listener) {
        mLivenessDetectionListener = listener;
    }

    public interface LivenessDetectionListener {
        void onLivenessDetectionResult(String path);
    }

    /**
     * Plays the entry sound, starts detection and shows the mask overlay; the host drives when
     * scanning begins.
     */
    public void init() {
        mIMediaPlayer.doPlay(R.raw.iris_entry_success);
        initDetector();
        mLytMask.setVisibility(View.VISIBLE);
    }
}
