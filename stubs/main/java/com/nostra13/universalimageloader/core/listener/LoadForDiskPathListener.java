// Stand-in for a listener type of the forked universal-image-loader the app was built with (1.9.5 has
// none): callbacks of a load that hands back the path of the cached file on disk.
package com.nostra13.universalimageloader.core.listener;

import com.nostra13.universalimageloader.core.assist.FailReason;

public interface LoadForDiskPathListener {
    void onLoadingStarted(String imageUri);

    void onLoadingFailed(String imageUri, FailReason failReason);

    void onLoadingComplete(String imageUri, String diskPath);
}
