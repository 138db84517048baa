/*
 * Two end-to-end sends of one local photo. Bob and Carol invite ME before sign-in, and ME accepts
 * afterwards as the signed-in user. LocalPhotos seeds the gallery with one picture dated now. The
 * first test goes from the main screen's upload button through the friend picker and the photo
 * picker to a new circle, then checks its members and its single share. The second starts at Bob's
 * profile and reaches the photo picker through the recommendation detail and the gallery screen.
 * Results are handed back by hand with receiveResult, and both tests wait for the send queue to
 * empty before reading from the cloud.
 */
package com.xiaomi.facephoto.brand.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;
import com.prironor.photopicker.PhotoPickerActivity;
import com.xiaomi.facephoto.LocalPhotos;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.data.CircleRecord;
import com.xiaomi.facephoto.data.ShareRecord;
import com.xiaomi.facephoto.manager.ShareSendManager;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 7: "+" → pick two friends → pick a photo: a new circle with them gets the photo. */
@RunWith(RobolectricTestRunner.class)
public class SendPhotosTest extends SendFixture {

    @Test
    public void photoPickedForTwoFriendsMakesACircleWithIt() throws Exception {
        invitedBy(BOB, "Bob");
        invitedBy(CAROL, "Carol");
        LocalPhotos.install();
        // Dated now, so the photo falls under today's date cell in the picker grid.
        LocalPhotos.add("beach", 0x3366cc, false, System.currentTimeMillis());
        signIn(ME);
        accept(BOB);
        accept(CAROL);
        MainActivity main = open(new Intent(app, MainActivity.class));

        main.findViewById(R.id.manually_upload).performClick();
        // The upload button opens a popup, and its top entry starts the friend picker.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.popup_layout_top).performClick();
        Intent pickFriends = awaitStarted(SelectFriendsActivity.class);
        Activity friends = open(pickFriends);
        tick(friends, "Bob", "Carol");
        friends.findViewById(R.id.select_finished).performClick();
        // Robolectric does not deliver activity results by itself, so the picker's result is
        // passed to the main screen by hand; the main screen then starts the photo picker.
        shadowOf(main).receiveResult(pickFriends, Activity.RESULT_OK, shadowOf(friends).getResultIntent());

        Intent pickPhotos = awaitStarted(PhotoPickerActivity.class);
        Activity picker = open(pickPhotos);
        GridView grid = picker.findViewById(R.id.photo_grid);
        waitFor(() -> grid.getAdapter().getCount() == 8); // camera row, then the day's date cell and photo
        // The click at position 5 selects the one photo, which the done button then returns.
        grid.performItemClick(null, 5, 5);
        picker.findViewById(R.id.btn_done).performClick();
        shadowOf(main).receiveResult(pickPhotos, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        // The circle id is read from the detail screen the app opens once the circle exists; 0
        // would mean the extra was missing.
        long circleId = awaitStarted(ShareRecordDetailActivity.class).getLongExtra(ShareRecordDetailActivity.EXTRA_CIRCLE_ID, 0);
        // Sending runs in the background, and an empty pending queue means the share has reached
        // the cloud.
        waitFor(() -> ShareSendManager.getInstance().getAllPendingShareRecords().isEmpty());
        CircleRecord circle = null;
        for (CircleRecord c : FaceShareManager.getCirclesV2Pdc(app).second) {
            if (c.getCircleId() == circleId) circle = c;
        }
        // containsAll is used rather than equality, so member order does not matter.
        assertTrue(circle.getMembers().getMembers().containsAll(List.of(String.valueOf(ME), String.valueOf(BOB), String.valueOf(CAROL))));
        List<ShareRecord> shares = FaceShareManager.getShareRecordsFromCloud(app, circleId);
        assertEquals(1, shares.size());
        // One share that holds exactly one image.
        assertEquals(1, shares.get(0).getImageIds().getImageIds().size());
    }

    /** Job 7, from a friend's profile with no photos of them to recommend: a photo picked from the gallery goes to their dialog. */
    @Test
    public void galleryPhotoForAFriendGoesToTheirDialog() throws Exception {
        invitedBy(BOB, "Bob");
        LocalPhotos.install();
        LocalPhotos.add("beach", 0x3366cc, false, System.currentTimeMillis());
        signIn(ME);
        accept(BOB);
        // The profile is opened with refresh_friend_info set, so it loads Bob's details before the
        // send button is used.
        Activity profile = open(new Intent(app, FaceShareProfileActivity.class)
                .putExtra("userId", String.valueOf(BOB)).putExtra("refresh_friend_info", true));
        TextView sendPic = profile.findViewById(R.id.send_pic);
        // The button label carries Bob's name only once his info has loaded.
        waitFor(() -> sendPic.getText().toString().equals("给Bob推荐的照片"));
        // Drops earlier started activities so awaitStarted finds only those the button causes.
        shadowOf(app).clearNextStartedActivities();
        sendPic.performClick();
        // Opening the detail with nothing to recommend for Bob leads on to the gallery screen
        // awaited next.
        open(awaitStarted(FaceShareNewRecommendDetailActivity.class));
        Activity gallery = open(awaitStarted(SelectFromGalleryActivity.class));
        gallery.findViewById(R.id.select_from_gallery).performClick();
        Intent pickPhotos = awaitStarted(PhotoPickerActivity.class);
        Activity picker = open(pickPhotos);
        GridView grid = picker.findViewById(R.id.photo_grid);
        waitFor(() -> grid.getAdapter().getCount() == 8);
        grid.performItemClick(null, 5, 5);
        picker.findViewById(R.id.btn_done).performClick();
        // The result goes to the gallery screen, because that is the screen that started the
        // picker.
        shadowOf(gallery).receiveResult(pickPhotos, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        long circleId = awaitStarted(ShareRecordDetailActivity.class).getLongExtra(ShareRecordDetailActivity.EXTRA_CIRCLE_ID, 0);
        // The gallery screen finishes after handing the photo on to the send.
        waitFor(gallery::isFinishing);
        waitFor(() -> ShareSendManager.getInstance().getAllPendingShareRecords().isEmpty());
        assertEquals(1, FaceShareManager.getShareRecordsFromCloud(app, circleId).get(0).getImageIds().getImageIds().size());
    }
}
