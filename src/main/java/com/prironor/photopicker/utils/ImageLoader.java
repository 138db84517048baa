/*
 * Serves a single shared instance. display looks up the memory cache under a path-and-size key,
 * and on a hit sets the bitmap at once. On a miss it clears the view and queues a decode on a
 * 3-thread pool. A decoded bitmap is cached, then posted to the main thread and shown only if it
 * is still the view's latest request. mRequests holds views weakly, so a view that is gone can be
 * collected.
 */
package com.prironor.photopicker.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows local image files in ImageViews, decoded in the background at about the requested size
 * and kept in a memory cache. A view reused for another path shows only its latest request.
 */
public class ImageLoader {
    private static ImageLoader sInstance;

    /**
     * The bound is counted in bytes, with each bitmap weighed by getByteCount. A 256 MB heap limit
     * gives a 32 MB cache.
     */
    private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * WeakHashMap is not thread-safe. It is touched only in display and in the runnable posted to
     * the main looper.
     */
    private final Map<ImageView, String> mRequests = new WeakHashMap<ImageView, String>();

    public static synchronized ImageLoader getInstance() {
        if (sInstance == null) {
            sInstance = new ImageLoader();
        }
        return sInstance;
    }

    /**
     * Call on the main thread.
     */
    public void display(final String path, final ImageView imageView, final int width, final int height) {
        // The size is part of the key, so one file shown at two sizes gets two entries, such as
        // "/a.jpg@270x270".
        final String key = path + "@" + width + "x" + height;
        mRequests.put(imageView, key);
        Bitmap cached = mCache.get(key);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        // Clears the previous picture so a recycled view does not show an old photo while the new
        // one decodes.
        imageView.setImageDrawable(null);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(path, width, height);
                // A failed decode caches nothing and leaves the view empty.
                if (bitmap == null) {
                    return;
                }
                mCache.put(key, bitmap);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (key.equals(mRequests.get(imageView))) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap decode(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Picks the largest power-of-two sample that keeps both sides at or above the target. For
        // a 4000x3000 file and 270x270, sample 8 gives 500x375, and sample 16 would give 250 wide,
        // below 270.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
