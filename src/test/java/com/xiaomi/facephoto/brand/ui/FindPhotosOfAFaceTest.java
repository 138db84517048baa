/*
 * Drives the face search flow under Robolectric with native graphics: the welcome, analyze,
 * waiting and recommend-detail screens, each started intent taken from the shadow application and
 * opened by hand. The first test puts three photos, two with a face, on the server by sending them
 * to a circle, then picks a probe face photo and expects exactly one other circle to hold two
 * photos. The second test picks a photo with no face, which shows a dialog, then a picked file
 * that was deleted, which shows a toast and ends the scan without starting another screen.
 */
package com.xiaomi.facephoto.brand.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;
import com.xiaomi.facephoto.JobTestBase;
import com.xiaomi.facephoto.LocalPhotos;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.manager.ShareSendManager;
import com.xiaomi.facephoto.util.RequestUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 18: a photo of a face is scanned, the user's cloud photos showing that face are found and shared. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // thumbnails the app makes are real JPEGs the server can look into
public class FindPhotosOfAFaceTest extends JobTestBase {
    static final long ME = 100001, BOB = 100002;

    @Test
    public void scannedFaceFindsMyCloudPhotosOfItAndSharesThem() throws Exception {
        LocalPhotos.install();
        long now = System.currentTimeMillis();
        // face1 and face2 are drawn with a face and sky without one; the probe also has a face, so
        // the expected match is the two face photos.
        ArrayList<String> mine = new ArrayList<>(Arrays.asList(LocalPhotos.add("face1", 0x2244aa, true, now - 5000),
                LocalPhotos.add("face2", 0x2266aa, true, now - 4000), LocalPhotos.add("sky", 0x2288ee, false, now - 3000)));
        String probe = LocalPhotos.add("probe", 0x2244aa, true, now);
        signIn(ME);
        // the user's photos reach the cloud by sending them to a circle
        String circleId = FaceShareManager.createCircle(app, new ArrayList<>(Arrays.asList(String.valueOf(BOB))), null);
        // Sending to a circle is how these photos reach the cloud; the wait for three image ids
        // confirms all three arrived.
        ShareSendManager.getInstance().sendLocalImage(Long.parseLong(circleId), new ArrayList<>(Arrays.asList(BOB)), null, mine);
        waitFor(() -> images(circleId) == 3);
        shadowOf(app).clearNextStartedActivities();

        ActSendWelcomeActivity welcome = open(new Intent(app, ActSendWelcomeActivity.class));
        // performClick returns true only when a click listener ran, so the wait repeats until the
        // start button has its listener.
        waitFor(() -> welcome.findViewById(R.id.brand_act_send_btn_now_start).performClick());
        ActSendAnalyzeActivity analyze = open(shadowOf(app).getNextStartedActivity());
        pick(analyze, probe);
        // one face in the photo: the search starts at once
        waitFor(analyze::isFinishing);
        ActSendWaitingResultActivity waiting = open(shadowOf(app).getNextStartedActivity());
        Button next = waiting.findViewById(R.id.button);
        // The button text changing to the success label is the sign that the search has ended.
        waitFor(() -> next.getText().toString().equals(app.getString(R.string.act_send_success_btn)));
        next.performClick();
        ActSendRecommendDetailActivity detail = open(shadowOf(app).getNextStartedActivity());
        RecyclerView grid = detail.findViewById(R.id.recycler_detail);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);

        // This button shares the found photos; the detail screen finishes afterwards.
        detail.findViewById(R.id.popup_flip_right_btn).performClick();
        waitFor(detail::isFinishing);
        // the two photos showing the face are shared from the user's cloud photos into a new circle
        JSONArray records = RequestUtils.getFromXiaomi(app, "circles_v2", null).getJSONObject("data").getJSONArray("records");
        int sharedInto = 0; // a circle besides the first one, holding the two photos (work left over by other tests may add more)
        for (int i = 0; i < records.length(); i++) {
            String id = new JSONObject(records.getJSONObject(i).getString("contentJson")).getString("circleId");
            // Adds one for each circle other than the first one whose first record holds exactly
            // two image ids.
            sharedInto += !id.equals(circleId) && images(id) == 2 ? 1 : 0;
        }
        assertEquals(1, sharedInto);
    }

    @Test
    public void aPhotoWithoutAFaceEndsInItsDialogAndAVanishedOneEndsTheScan() throws Exception {
        LocalPhotos.install();
        String sky = LocalPhotos.add("sky", 0x2288ee, false, System.currentTimeMillis());
        String gone = LocalPhotos.add("gone", 0x2244aa, true, System.currentTimeMillis());
        // The file is deleted after it is added, so the picker hands back a path that no longer
        // exists.
        new java.io.File(gone).delete();
        signIn(ME);
        shadowOf(app).clearNextStartedActivities();
        ActSendAnalyzeActivity analyze = open(new Intent(app, ActSendAnalyzeActivity.class));
        pick(analyze, sky);
        // The wait is for the dialog to be showing, not only created.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof BaseDialog && ShadowDialog.getLatestDialog().isShowing());
        BaseDialog noFace = (BaseDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.act_send_analyze_no_face),
                ((TextView) noFace.findViewById(R.id.txv_dialog_msg)).getText().toString());
        noFace.getBtnPositive().performClick(); // retry
        pick(analyze, gone);
        assertEquals(app.getString(R.string.face_scan_pick_photo_failed),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // A vanished photo finishes the analyze screen and starts no other screen.
        assertTrue(analyze.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Picks the photo in the scan screen's photo picker. */
    private static void pick(ActSendAnalyzeActivity analyze, String path) {
        // The main looper is idled first so queued main-thread tasks run before btn_photo is
        // clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        analyze.findViewById(R.id.btn_photo).performClick();
        Intent picker = shadowOf(analyze).getNextStartedActivity();
        // The picker's answer is handed back by hand as a one-path list under picker_result.
        shadowOf(analyze).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("picker_result", new ArrayList<>(Arrays.asList(path))));
    }

    /**
     * Counts the image ids in the circle's first record, or 0 if it has none; any failure becomes
     * an AssertionError, so waitFor lambdas can call this.
     */
    private int images(String circleId) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("circleId", circleId);
            JSONArray records = RequestUtils.getFromXiaomi(app, "circle/detail", params).getJSONObject("data").getJSONArray("records");
            return records.length() == 0 ? 0
                    : new JSONObject(records.getJSONObject(0).getString("contentJson")).getJSONArray("imageIds").length();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
