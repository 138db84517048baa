package com.xiaomi.facephoto.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;
import com.xiaomi.facephoto.JobTestBase;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.data.PendingShareRecord;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * Error codes of a local send: on mobile data the originals wait for wifi (6); a photo gone before its original
 * goes up is left out (7); a file without a thumbnail (8) or an upload the server refuses on every attempt (2)
 * ends the send with 100 + the upload code.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadRulesTest extends JobTestBase {
    static final long ME = 100001, BOB = 100002, CAROL = 100003;

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes as a phone does: a missing file gives no bitmap
    public void uploadErrorCodes() throws Exception {
        long[] others = new long[1];
        asOtherUser(CAROL, () -> others[0] = circleWith(BOB));
        signIn(ME);
        long circle = circleWith(BOB);

        // mobile data: the thumbnail goes up and the share is made, the original waits for wifi
        assertEquals(6, send(circle, jpeg("a")).getErrCode());
        assertEquals(1, FaceShareManager.getShareRecordsFromCloud(app, circle).get(0).getImageIds().getImageIds().size());

        onWifi();
        // no thumbnail of a file that is gone
        assertEquals(108, send(circle, new File(app.getCacheDir(), "gone.jpg")).getErrCode());
        // not a member of that circle: the server refuses each attempt
        assertEquals(102, send(others[0], jpeg("b")).getErrCode());
        assertEquals(1, FaceShareManager.getShareRecordsFromCloud(app, circle).size());
    }

    /** Code 7: a photo deleted while its original waits for wifi is left out when it goes; a toast says so. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY) // the native decoder of the host leaves an empty file where it found none
    public void photoGoneBeforeItsOriginalIsLeftOut() throws Exception {
        signIn(ME);
        long circle = circleWith(BOB);
        File photo = jpeg("a");
        assertEquals(6, send(circle, photo).getErrCode());
        photo.delete();
        onWifi();
        assertTrue(finished(() -> ShareSendManager.getInstance().retryWifiWaitingRecord()).isSucceed());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("照片发送失败", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertEquals(0, ShareSendManager.getInstance().getAllPendingShareRecords().size());
    }

    private void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private long circleWith(long other) {
        return Long.parseLong(FaceShareManager.createCircle(app, new ArrayList<>(Arrays.asList(String.valueOf(other))), null));
    }

    private File jpeg(String name) throws Exception {
        File f = new File(app.getCacheDir(), name + ".jpg");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", f);
        return f;
    }

    private PendingShareRecord send(long circleId, File... files) {
        ArrayList<String> paths = new ArrayList<>();
        for (File f : files) paths.add(f.getPath());
        return finished(() -> ShareSendManager.getInstance().sendLocalImage(circleId, new ArrayList<Long>(), null, paths));
    }

    /** Runs the action and returns the first send record that finishes after it. */
    private PendingShareRecord finished(Runnable action) {
        PendingShareRecord[] done = new PendingShareRecord[1];
        ShareSendManager.PendingShareListener l = new ShareSendManager.PendingShareListener() {
            public void onPendingShareStart(PendingShareRecord p) {
            }

            public void onPendingShareFinished(PendingShareRecord p) {
                if (done[0] == null) done[0] = p;
            }
        };
        ShareSendManager.getInstance().registerPendingListener(l);
        action.run();
        try {
            waitFor(() -> done[0] != null);
        } finally {
            ShareSendManager.getInstance().unregisterPendingListener(l);
        }
        return done[0];
    }

}
