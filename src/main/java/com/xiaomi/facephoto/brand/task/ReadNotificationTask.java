package com.xiaomi.facephoto.brand.task;

import com.xiaomi.facephoto.app.GalleryAppImpl;
import com.xiaomi.facephoto.brand.FaceShareManager;

/**
 * Tells the server that a push notification read on this device has been read.
 */
public class ReadNotificationTask extends CloudTask {
    private final String mPushId;

    public ReadNotificationTask(String pushId) {
        mPushId = pushId;
    }

    @Override
    protected void execute() {
        try {
            FaceShareManager.updatePushReadStatus(GalleryAppImpl.sGetAndroidContext(), mPushId);
        } finally {
            CloudTaskManager.getInstance().removeReadNotificationTask(mPushId);
        }
    }
}
