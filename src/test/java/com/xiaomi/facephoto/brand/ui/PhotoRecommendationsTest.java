/*
 * Walks through accepting a photo ask from someone who is not yet a friend, then sending what is
 * recommended to them. Bob uploads a face selfie and invites ME with the flag set to true, unlike
 * the plain invites in the other tests, and that invite shows up as the one row in the asks list.
 * ME's album gets one photo of Bob and one of nobody, so exactly one photo is recommended to him.
 * Accepting on the request screen makes Bob a friend and starts the recommendation detail. Its
 * share button sends the photo and brings Bob's pending count back to zero.
 */
package com.xiaomi.facephoto.brand.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;
import com.xiaomi.facephoto.JobTestBase;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.FaceShareHelper;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.data.User;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 13: a friend-to-be asks for photos of them; the photos of their face are recommended and sent. */
@RunWith(RobolectricTestRunner.class)
public class PhotoRecommendationsTest extends JobTestBase {
    static final long ME = 100001, BOB = 100002;

    @Test
    public void askedPhotosAreRecommendedAndSent() throws Exception {
        File bobFace = FacePictures.picture(app, "bob.png", true), sea = FacePictures.picture(app, "sea.png", false);
        asOtherUser(BOB, () -> {
            FaceShareManager.updateProfile(app, "Bob");
            FacePictures.uploadFaceSelfie(bobFace);
            User me = new User();
            me.setUserId(String.valueOf(ME));
            FaceShareManager.invite(app, me, true);
        });
        signIn(ME);
        // my own album holds a photo of Bob and one without anybody
        FacePictures.sendToOwnAlbum(app, bobFace, sea);
        // A count of exactly one shows that the face photo matched Bob and the empty one did not.
        // The false argument counts photos not yet ignored, as the true count after ignoring in
        // RecommendIgnoreTest shows.
        waitFor(() -> FacePictures.recommendedTo(app, BOB, false) == 1);

        QiuzhaopianNotificationActivity asks = open(new Intent(app, QiuzhaopianNotificationActivity.class));
        ListView list = asks.findViewById(R.id.list);
        waitFor(() -> list.getChildCount() == 1);
        // Drops earlier started activities so the peek below sees only what the tapped row starts.
        shadowOf(app).clearNextStartedActivities();
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals(FaceShareRequestPhotoActivity.class.getName(), request.getComponent().getClassName());
        FaceShareRequestPhotoActivity accept = open(request);
        TextView from = accept.findViewById(R.id.from_who);
        // The sender's name fills in asynchronously, so the test waits for it before pressing
        // accept.
        waitFor(() -> from.getText().toString().contains("Bob"));
        accept.findViewById(R.id.accept).performClick();
        waitFor(accept::isFinishing);
        // Refreshes the local friends table from the server, since isFriend reads it from the
        // database.
        FaceShareManager.getAllFriendsInfo(app);
        assertTrue(FaceShareHelper.getFriendsInfoFromDB(app, String.valueOf(BOB)).isFriend());

        // Accepting the ask starts the recommendation detail, and it is next in the queue because
        // the request intent was already taken out.
        FaceShareNewRecommendDetailActivity detail = open(shadowOf(app).getNextStartedActivity());
        RecyclerView photos = detail.findViewById(R.id.recycler_view);
        // The adapter appears once the recommended photos are loaded, so sharing waits until the
        // list is in place.
        waitFor(() -> photos.getAdapter() != null);
        detail.findViewById(R.id.bt_share).performClick();
        waitFor(detail::isFinishing);
        assertEquals(0, FacePictures.recommendedTo(app, BOB, false));
    }
}
