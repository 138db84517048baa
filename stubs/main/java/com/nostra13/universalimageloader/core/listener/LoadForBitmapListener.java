// Stand-in for a listener type of the forked universal-image-loader the app was built with (1.9.5 has
// none): callbacks of a load that hands back the decoded bitmap.
package com.nostra13.universalimageloader.core.listener;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.FailReason;

public interface LoadForBitmapListener {
    void onLoadingStarted(String imageUri);

    void onLoadingFailed(String imageUri, FailReason failReason);

    void onLoadingComplete(String imageUri, Bitmap loadedImage);
}
