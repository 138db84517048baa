package com.xiaomi.facephoto.brand;

import android.content.Context;

import com.xiaomi.facephoto.app.GalleryAppImpl;
import com.xiaomi.facephoto.util.ThreadPool;

/**
 * this class is for unit tests, which run in device or emulator on the fly.
 */

public class KetaUnitTests {

    private static void doAllTests(Context context) {
    }

    public static void startBackgroundTests() {
        GalleryAppImpl.sApplicationDelegate.getThreadPool().submit(new ThreadPool.Job<Object>() {
            @Override
            public Object run(ThreadPool.JobContext jc) {
                doAllTests(GalleryAppImpl.sGetAndroidContext());
                return null;
            }
        });
    }
}
