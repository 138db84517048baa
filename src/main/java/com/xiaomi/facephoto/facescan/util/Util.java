/*
 * Reads the whole "livenessmodel" asset into a byte array in 8 KB chunks. If opening or reading
 * fails, it logs and returns null; the stream is closed in either case.
 */
package com.xiaomi.facephoto.facescan.util;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Util {
    private static final String TAG = "facescan.Util";
    private static final String MODEL_ASSET = "livenessmodel";

    /**
     * The liveness detector's model, read from the assets; null when it is not there.
     */
    public static byte[] readModel(Context context) {
        InputStream in = null;
        try {
            in = context.getAssets().open(MODEL_ASSET);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            Log.e(TAG, "readModel", e);
            // Null stands for an absent or unreadable asset, so callers must check for it.
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e(TAG, "close", e);
                }
            }
        }
    }
}
