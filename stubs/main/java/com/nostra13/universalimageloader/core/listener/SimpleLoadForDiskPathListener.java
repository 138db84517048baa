// Stand-in for a listener type of the forked universal-image-loader (1.9.5 has none): a
// LoadForDiskPathListener that ignores every callback the subclass does not override.
package com.nostra13.universalimageloader.core.listener;

import com.nostra13.universalimageloader.core.assist.FailReason;

public class SimpleLoadForDiskPathListener implements LoadForDiskPathListener {
    @Override
    public void onLoadingStarted(String imageUri) {
    }

    @Override
    public void onLoadingFailed(String imageUri, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, String diskPath) {
    }
}
