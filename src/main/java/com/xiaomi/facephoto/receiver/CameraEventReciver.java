/*
 * Forwards each new image URI broadcast to FileObserverService as a media query, skipping a URI
 * equal to the last one saved in preferences so a repeated broadcast does not query twice.
 */
package com.xiaomi.facephoto.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.litesuits.android.async.Log;
import com.xiaomi.facephoto.data.PreferenceHelper;
import com.xiaomi.facephoto.local.FileObserverService;

public class CameraEventReciver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String uri = intent.getData().toString();

        String processedUri = PreferenceHelper.NewImageReceiverHelper.getImageUri(context);
        if (uri != null && uri.equals(processedUri)) {
            Log.d(CameraEventReciver.class.getSimpleName(), uri + " already handled");
            return;
        } else {
            // Saved before the service starts; only the latest URI is kept, so the sequence A, B,
            // A processes A twice.
            PreferenceHelper.NewImageReceiverHelper.setImageUri(context, uri);
        }

        Intent intentService = new Intent(context, FileObserverService.class);
        intentService.setAction("com.xiaomi.facephoto.MIDEAQUERY");
        intentService.putExtra("extra_image_uri", uri);
        context.startService(intentService);
    }
}
