/*
 * Checks the list of photo asks shown to the signed-in user. Bob asks twice and Carol asks once,
 * and the list must show one row per asker with the newest first. Bob is a mutual friend whose
 * face matches a photo in ME's own album, so tapping his row opens the recommendation detail at
 * once. Carol has no selfie and no recommended photos, so tapping her row only shows a toast. The
 * setup order matters: Bob's selfie and the album upload come before the asks, so there is already
 * something to recommend when his row is tapped.
 */
package com.xiaomi.facephoto.brand.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.xiaomi.facephoto.JobTestBase;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.data.User;
import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The asks list: one row per plain asker; a friend with photos to send goes straight to them, nothing to send says so. */
@RunWith(RobolectricTestRunner.class)
public class PhotoAsksTest extends JobTestBase {
    static final long ME = 100001, BOB = 100002, CAROL = 100003;

    @Test
    public void asksAreOnePerAskerAndLeadToPhotosOrToATip() throws Exception {
        // The true flag, set against the false used for a picture "without anybody" elsewhere,
        // lets one file serve both as Bob's selfie and as a photo of him in ME's album.
        File bobFace = FacePictures.picture(app, "bob.png", true);
        asOtherUser(BOB, () -> {
            FaceShareManager.updateProfile(app, "Bob");
            FacePictures.uploadFaceSelfie(bobFace);
            FaceShareManager.invite(app, user(ME), false);
        });
        signIn(ME);
        // ME invites Bob back after his invite, and the refresh that follows stores the friendship
        // locally, which is what lets his row skip straight to the photos.
        FaceShareManager.invite(app, user(BOB), false);
        FaceShareManager.getAllFriendsInfo(app);
        AtomicBoolean sent = FacePictures.sendToOwnAlbum(app, bobFace);
        // sendToOwnAlbum returns a flag that turns true only once the upload finishes, so the asks
        // below are made only after Bob has a photo waiting.
        waitFor(sent::get);
        asOtherUser(BOB, () -> {
            // Asking twice must still give Bob a single row, which is the one-per-asker rule under
            // test.
            FaceShareManager.sendInviteAndAskPhotoRequest(app, String.valueOf(ME));
            FaceShareManager.sendInviteAndAskPhotoRequest(app, String.valueOf(ME));
        });
        asOtherUser(CAROL, () -> {
            FaceShareManager.updateProfile(app, "Carol");
            FaceShareManager.sendInviteAndAskPhotoRequest(app, String.valueOf(ME));
        });

        QiuzhaopianNotificationActivity asks = open(new Intent(app, QiuzhaopianNotificationActivity.class));
        ListView list = asks.findViewById(R.id.list);
        // Two rows, not three: Bob's repeated ask is merged into one.
        waitFor(() -> list.getChildCount() == 2);
        // Carol, the latest, has no photos of her to be sent
        shadowOf(app).clearNextStartedActivities();
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("没有照片可以发送啦", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // Bob is a friend: his photos open at once
        list.performItemClick(list.getChildAt(1), 1, 0);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(FaceShareNewRecommendDetailActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Opening Bob's ask also hides that row's new-item marker.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.iv_notification_new).getVisibility());
    }

    private static User user(long userId) {
        User u = new User();
        u.setUserId(String.valueOf(userId));
        return u;
    }
}
