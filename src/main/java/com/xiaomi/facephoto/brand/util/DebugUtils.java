/*
 * Debug helpers tied to the daily-build check. isDebugOn asks OTAHelper about the application
 * context. extractDBToSdcard copies the gallery.db database file byte for byte to the root of
 * external storage and logs, rather than throws, any IOException.
 */
package com.xiaomi.facephoto.brand.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.xiaomi.facephoto.app.GalleryAppImpl;
import com.xiaomi.facephoto.brand.OTAHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Debug switches, on in daily builds only.
 */
public class DebugUtils {

    public static boolean isDebugOn() {
        return OTAHelper.isDailyBuild(GalleryAppImpl.sGetAndroidContext());
    }

    /** Copies the app database to the external storage root for inspection. */
    public static void extractDBToSdcard() {
        Context context = GalleryAppImpl.sGetAndroidContext();
        File db = context.getDatabasePath("gallery.db");
        // The copy keeps the database's file name, so each run overwrites the previous copy.
        File target = new File(Environment.getExternalStorageDirectory(), db.getName());
        try (FileInputStream in = new FileInputStream(db)) {
            BrandUtils.copy(in, new FileOutputStream(target));
        } catch (IOException e) {
            Log.e("DebugUtils", "extractDBToSdcard", e);
        }
    }
}
