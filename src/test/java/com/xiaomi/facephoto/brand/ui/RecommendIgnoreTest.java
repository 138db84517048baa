/*
 * Exercises the cancel button of the recommendation detail in three states that build on one
 * setup: Ann and Bob are friends and one album photo is recommended to Bob. Opened as a
 * perhaps-ask, cancel only pushes Bob a notice that photos will come later, and the pending count
 * stays at one. Opened normally, cancel asks for confirmation and then moves the photo from the
 * pending count to the ignored count. Opened again with nothing left, the screen finishes by
 * itself with a tip. The steps must run in this order, because each leaves the state the next one
 * expects.
 */
package com.xiaomi.facephoto.brand.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.xiaomi.facephoto.JobTestBase;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.FaceShareHelper;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.data.User;
import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The recommendation screen's cancel: "later" for a perhaps-ask, else ignore all; nothing left closes it with a tip. */
@RunWith(RobolectricTestRunner.class)
public class RecommendIgnoreTest extends JobTestBase {
    static final long ME = 100001, BOB = 100002;

    @Test
    public void cancelSendsLaterReceiptOrIgnoresEverythingRecommended() throws Exception {
        File bobFace = FacePictures.picture(app, "bob.png", true);
        asOtherUser(BOB, () -> {
            FaceShareManager.updateProfile(app, "Bob");
            FacePictures.uploadFaceSelfie(bobFace);
            FaceShareManager.invite(app, user(ME), false);
        });
        signIn(ME);
        // Ann's name is set because the notice Bob receives is built from it.
        FaceShareManager.updateProfile(app, "Ann");
        FaceShareManager.invite(app, user(BOB), false);
        AtomicBoolean sent = FacePictures.sendToOwnAlbum(app, bobFace);
        waitFor(sent::get);
        // One pending recommendation is the baseline that both cancel paths are measured against.
        assertEquals(1, FacePictures.recommendedTo(app, BOB, false));

        // a perhaps-ask only tells the asker the photos come later; nothing is ignored
        FaceShareNewRecommendDetailActivity detail = openDetail(true);
        detail.findViewById(R.id.bt_cancel).performClick();
        waitFor(detail::isFinishing);
        assertEquals(1, FacePictures.recommendedTo(app, BOB, false));
        String[] told = new String[1];
        // The one-element array carries the title out of the lambda. get(0) reads Bob's first
        // push, which is the only one this test causes.
        asOtherUser(BOB, () -> told[0] = FaceShareManager.fetchPushNotifications(app).get(0).title);
        assertEquals("Ann will send you photos of you later", told[0]);

        // otherwise, once confirmed, every recommended photo is ignored
        detail = openDetail(false);
        detail.findViewById(R.id.bt_cancel).performClick();
        // Cancel only opens a confirmation dialog; the photos are ignored when its confirm button
        // is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.conform_button).performClick();
        waitFor(detail::isFinishing);
        assertEquals(app.getString(R.string.ignore_all_share_image_prompt_success), toast());
        assertEquals(0, FacePictures.recommendedTo(app, BOB, false));
        // The photo is now counted under the true flag, as ignored, rather than disappearing.
        assertEquals(1, FacePictures.recommendedTo(app, BOB, true));

        // with nothing to recommend the screen closes with a tip
        FaceShareNewRecommendDetailActivity.startActivity(host(), String.valueOf(BOB), false, false, false, false);
        FaceShareNewRecommendDetailActivity empty = open(shadowOf(app).getNextStartedActivity());
        waitFor(empty::isFinishing);
        assertEquals(app.getString(R.string.no_face_share_sent_tip), toast());
    }

    /**
     * Starts the detail from a host screen and waits for its adapter, so that cancel acts on a
     * loaded list. The fifth startActivity argument carries the perhaps-ask flag.
     */
    private FaceShareNewRecommendDetailActivity openDetail(boolean perhapsAsk) {
        FaceShareNewRecommendDetailActivity.startActivity(host(), String.valueOf(BOB), false, false, perhapsAsk, false);
        FaceShareNewRecommendDetailActivity detail = open(shadowOf(app).getNextStartedActivity());
        RecyclerView photos = detail.findViewById(R.id.recycler_view);
        waitFor(() -> photos.getAdapter() != null);
        return detail;
    }

    /**
     * Expects a toast to have been shown already; with none, getLatestToast returns null and this
     * throws.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /** A screen the app opens the recommendations from. */
    private Activity host() {
        // A fresh asks screen is opened on each call, because startActivity needs an Activity to
        // launch from.
        return open(new Intent(app, QiuzhaopianNotificationActivity.class));
    }

    private static User user(long userId) {
        User u = new User();
        u.setUserId(String.valueOf(userId));
        return u;
    }
}
