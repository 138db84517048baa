// Stand-in for the native face SDK's CvFace (the native library does not run here): one detected face.
package com.cv.faceapi;

import android.graphics.Rect;

public class CvFace {
    private final Rect mRect;

    CvFace(Rect rect) {
        mRect = rect;
    }

    public Rect getRect() {
        return mRect;
    }
}
