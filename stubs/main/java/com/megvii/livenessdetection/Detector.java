// Stand-in for the liveness SDK's Detector (the native library does not run here): each camera frame
// becomes a DetectionFrame reported to the listener. A BLINK detection succeeds once the brightness of
// the eye band of a found face has swung by BLINK_SWING grey levels (eyes closing and opening), and
// fails after TIMEOUT_MS without that; AIMLESS only reports frames.
package com.megvii.livenessdetection;

import android.content.Context;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public class Detector {
    private static final long TIMEOUT_MS = 10000;
    private static final float BLINK_SWING = 12;

    public enum DetectionType { BLINK, AIMLESS, DONE }

    public enum DetectionFailedType { TIMEOUT }

    public interface DetectionListener {
        void onDetectionFailed(DetectionFailedType type);

        DetectionType onDetectionSuccess(DetectionFrame frame);

        void onFrameDetected(long duration, DetectionFrame frame);
    }

    private final List<DetectionFrame> mValidFrames = new ArrayList<>();
    private DetectionListener mListener;
    private DetectionType mType = DetectionType.DONE;
    private long mTypeStart;
    private float mEyeMin;
    private float mEyeMax;

    public Detector(Context context, DetectionConfig config) {
    }

    /** The stand-in needs no model data, so it starts with whatever model the app reads. */
    public boolean init(Context context, byte[] model, String apiKey) {
        return true;
    }

    public synchronized void reset() {
        mValidFrames.clear();
        changeDetectionType(DetectionType.DONE);
    }

    public synchronized void changeDetectionType(DetectionType type) {
        mType = type == null ? DetectionType.DONE : type;
        mTypeStart = SystemClock.uptimeMillis();
        mEyeMin = Float.MAX_VALUE;
        mEyeMax = -Float.MAX_VALUE;
    }

    public synchronized void setDetectionListener(DetectionListener listener) {
        mListener = listener;
    }

    public synchronized void doDetection(byte[] nv21, int width, int height, int rotation) {
        if (mListener == null || mType == DetectionType.DONE) {
            return;
        }
        DetectionFrame frame = new DetectionFrame(nv21.clone(), width, height, rotation);
        long duration = SystemClock.uptimeMillis() - mTypeStart;
        mListener.onFrameDetected(duration, frame);
        if (mType != DetectionType.BLINK) {
            return;
        }
        if (frame.hasFace()) {
            float eye = frame.eyeBandBrightness();
            mEyeMin = Math.min(mEyeMin, eye);
            mEyeMax = Math.max(mEyeMax, eye);
            if (mEyeMax - mEyeMin >= BLINK_SWING) {
                mValidFrames.add(frame);
                changeDetectionType(mListener.onDetectionSuccess(frame));
                return;
            }
        }
        if (duration > TIMEOUT_MS) {
            mType = DetectionType.DONE;
            mListener.onDetectionFailed(DetectionFailedType.TIMEOUT);
        }
    }

    public synchronized List<DetectionFrame> getValidFrame() {
        return new ArrayList<>(mValidFrames);
    }

    public synchronized void release() {
        mListener = null;
        mValidFrames.clear();
        mType = DetectionType.DONE;
    }
}
