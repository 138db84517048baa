// Stand-in for the liveness SDK's FaceInfo (the native library does not run here): quality measures of
// the face in one camera frame, worked out by the stand-in DetectionFrame.
package com.megvii.livenessdetection.bean;

public class FaceInfo {
    public float motionBlur;
    public float gaussianBlur;
    public float yaw;
}
