/*
 * Animation that spins its view one full turn about the vertical axis. Each frame rotates a Camera
 * by 360 times the interpolated time, then shifts the matrix so the turn is centered on the given
 * point.
 */
package com.xiaomi.facephoto.brand.util;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns the view a full circle around its vertical axis through (centerX, centerY).
 */
public class Loading3dAnimation extends Animation {
    private final float mCenterX;
    private final float mCenterY;
    private final float mDepth;
    private final Camera mCamera = new Camera();

    public Loading3dAnimation(Context context, float centerX, float centerY) {
        mCenterX = centerX;
        mCenterY = centerY;
        mDepth = context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        Matrix matrix = t.getMatrix();
        mCamera.save();
        // The camera distance is -8 times the display density, e.g. -24 at density 3; a larger
        // distance gives a flatter perspective.
        mCamera.setLocation(0, 0, -8 * mDepth);
        mCamera.rotateY(360 * interpolatedTime);
        mCamera.getMatrix(matrix);
        mCamera.restore();
        // The view is shifted so the center sits at the origin, rotated, then shifted back, which
        // makes (centerX, centerY) the pivot.
        matrix.preTranslate(-mCenterX, -mCenterY);
        matrix.postTranslate(mCenterX, mCenterY);
    }
}
