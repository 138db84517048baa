/*
 * Hosts an android.hardware.Camera preview on a TextureView and forwards each preview frame, with
 * its size and a rotation, to one PreviewCallback. The camera and the surface texture can become
 * ready in either order. openCamera starts the preview at once if the view already has a size;
 * otherwise onSurfaceTextureAvailable attaches the texture and starts it. Both closeCamera and
 * destruction of the texture release the camera and null it, so every later use needs a new
 * openCamera. Frames are forwarded only while mIsRunningPreview is set.
 */
package com.xiaomi.facephoto.facescan.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;
import java.util.List;

public class CameraView extends TextureView {
    private Camera mCamera;
    private PreviewCallback mPreviewCallback;
    private boolean mIsRunningPreview;
    private int mCameraId;
    /**
     * Returning true from onSurfaceTextureDestroyed hands the texture back to the system to
     * release; the camera itself is fully released there as well.
     */
    private SurfaceTextureListener mSurfaceTextrueListener = new SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            if (mCamera != null) {
                try {
                    mCamera.setPreviewTexture(surface);
                    // Parameters are reapplied for the new surface size before the preview starts.
                    startPreview(width, height);
                } catch (IOException e) {
                    Log.e("CameraView", "IOException", e);
                }
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            if (mCamera != null) {
                startPreview(width, height);
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            if (mCamera != null) {
                stopPreview();
            }
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSurfaceTextureListener(mSurfaceTextrueListener);
    }

    /**
     * A new camera is opened only when none is held; repeat calls only start the preview if it is
     * not running. Camera.open() takes the first back-facing camera, and id 0 is then used for
     * rotation lookups.
     */
    public boolean openCamera(boolean isFront) {
        boolean suc = false;
        try {
            if (mCamera == null) {
                if (isFront) {
                    mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
                    mCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
                } else {
                    mCamera = Camera.open();
                    mCameraId = 0;
                }
                try {
                    int surfaceRotation = getCamerRotation();
                    mCamera.setDisplayOrientation(surfaceRotation);
                    // If the texture is not yet available, onSurfaceTextureAvailable attaches it
                    // later.
                    mCamera.setPreviewTexture(getSurfaceTexture());
                } catch (IOException e) {
                    Log.e("CameraView", "IOException", e);
                }
                mCamera.setPreviewCallback(mCameraPreviewCallback);
            }
            if (!mIsRunningPreview) {
                int w = getWidth();
                int h = getHeight();
                // A zero width or height means the view is not laid out yet; the preview start is
                // then left to the texture callbacks.
                if (w != 0 && h != 0) {
                    startPreview(w, h);
                }
            }
            // Any exception from opening, such as the camera being busy, skips this line, so false
            // is returned.
            suc = true;
        } catch (Exception e) {
            Log.e("CameraView", "Exception when starting camera", e);
        }
        return suc;
    }

    /**
     * Maps display rotation and sensor orientation to a preview rotation. For example, a back
     * camera with orientation 90 at ROTATION_0 gives (90-0+360)%360=90. A front camera with
     * orientation 270 at ROTATION_90 gives (270+90)%360=0, then (360-0)%360=0, which compensates
     * for the mirrored front preview.
     */
    public int getCamerRotation() {

        int rotation = ((Activity) getContext()).getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Camera info is read on every call, and the preview callback calls this for each frame.
        Camera.getCameraInfo(mCameraId, info);
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        int rotateAngle;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            rotateAngle = (info.orientation + degrees) % 360;
            rotateAngle = (360 - rotateAngle) % 360;
        } else {
            rotateAngle = (info.orientation - degrees + 360) % 360;
        }
        return rotateAngle;
    }

    private void startPreview(int w, int h) {
        if (mCamera != null) {
            initParameters(w, h);
            mCamera.startPreview();
            mIsRunningPreview = true;
        }
    }

    /**
     * Stopping is a full close: the frame callback is cleared first so no frame arrives during
     * teardown, then the camera is released and dropped.
     */
    private void stopPreview() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
        }
        mCamera = null;
        mIsRunningPreview = false;
    }

    /**
     * Chooses the smallest picture size, the lowest fps range, the preview size closest to the
     * view's aspect ratio, and continuous-picture focus when offered. The 50 Hz antibanding set
     * last replaces the earlier AUTO setting.
     */
    private void initParameters(int w, int h) {
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setAntibanding(Camera.Parameters.ANTIBANDING_AUTO);
        List<Camera.Size> list = parameters.getSupportedPictureSizes();
        if (list != null && !list.isEmpty()) {
            // pick the smallest picture size
            Camera.Size smallestSize = list.get(0);
            for (Camera.Size s : list) {
                if (s.width < smallestSize.width
                        || (s.width == smallestSize.width && s.height < smallestSize.height)) {
                    smallestSize = s;
                }
            }
            parameters.setPictureSize(smallestSize.width, smallestSize.height);
        }
        List<int[]> fpsList = parameters.getSupportedPreviewFpsRange();
        // Only chosen when more than one range exists. Ranges are ordered by maximum, then
        // minimum; from [15000,30000] and [7500,15000], [7500,15000] wins.
        if (fpsList != null && fpsList.size() > 1) {
            // pick the lowest preview fps range
            int[] smalledRange = fpsList.get(0);
            for (int[] range : fpsList) {
                if (range[1] < smalledRange[1]
                        || (range[1] == smalledRange[1] && range[0] < smalledRange[0])) {
                    smalledRange = range;
                }
            }
            parameters.setPreviewFpsRange(smalledRange[0], smalledRange[1]);
        }
        Camera.Size size = getOptimalPreviewSize(mCamera.getParameters().getSupportedPreviewSizes(), w, h);
        if (size != null) {
            parameters.setPreviewSize(size.width, size.height);
        }
        for (String mode : parameters.getSupportedFocusModes()) {
            if (mode.equals("continuous-picture")) {
                parameters.setFocusMode("continuous-picture");
                break;
            }
        }
        parameters.setAntibanding(Camera.Parameters.ANTIBANDING_50HZ);
        mCamera.setParameters(parameters);
    }

    /**
     * Returns null when h is 0 or the list is null. Each size's ratio is taken in the view's
     * orientation. For example, a 1080x1920 view has a target ratio of 0.5625, and a 1920x1080
     * size is scored as 1080/1920=0.5625, giving a difference of 0. A size is only replaced by a
     * strictly better one beyond the 1e-6 tolerance; on a tie, a size smaller in either dimension
     * is taken.
     */
    private Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h) {
        double ASPECT_TOLERANCE = 1e-06;
        if (h == 0 || sizes == null) {
            return null;
        }
        Camera.Size optimalSize = null;
        double targetRatio = (double) w / (double) h;
        double minDiff = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            // compare ratios in the same orientation as the view
            double ratio;
            if ((w > h && size.width > size.height) || (w < h && size.width < size.height)) {
                ratio = (double) size.width / (double) size.height;
            } else {
                ratio = (double) size.height / (double) size.width;
            }
            double diff = Math.abs(targetRatio - ratio);
            if (optimalSize == null || minDiff - diff > ASPECT_TOLERANCE) {
                optimalSize = size;
                minDiff = diff;
            } else if (diff - minDiff < ASPECT_TOLERANCE && minDiff - diff < ASPECT_TOLERANCE
                    && (optimalSize.width > size.width || optimalSize.height > size.height)) {
                // same ratio: prefer the smaller size
                optimalSize = size;
            }
        }
        return optimalSize;
    }

    public void closeCamera() {
        stopPreview();
    }

    public void setPreviewCallback(PreviewCallback cb) {
        mPreviewCallback = cb;
    }

    /**
     * Size is read from the camera on each frame, and the rotation is recomputed, so changes in
     * layout or device rotation are picked up per frame.
     */
    private Camera.PreviewCallback mCameraPreviewCallback = new Camera.PreviewCallback() {

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (mIsRunningPreview && mPreviewCallback != null) {
                Camera.Size size = camera.getParameters().getPreviewSize();
                mPreviewCallback.onPreviewFrame(data, size.width, size.height, getCamerRotation());
            }
        }
    };

    public interface PreviewCallback {
        void onPreviewFrame(byte[] data, int width, int height, int orientation);
    }

    /**
     * Both the "on" and "torch" flash modes count as lit; with no camera it reports off.
     */
    public boolean isTorchOn() {
        if (mCamera != null) {
            Camera.Parameters parameters = mCamera.getParameters();
            String flashMod = parameters.getFlashMode();
            return "on".equals(flashMod) || "torch".equals(flashMod);
        }
        return false;
    }

    /**
     * Does nothing when no camera is open, so it must follow openCamera.
     */
    public void turnTorch(boolean turnOn) {
        if (mCamera != null) {
            Camera.Parameters params = mCamera.getParameters();
            params.setFlashMode(turnOn ? "torch" : "off");
            mCamera.setParameters(params);
        }
    }
}
