/*
 * Drives a photo shared into the app from another app, through the friend picker, to the cloud
 * copy that Bob sees. The test opens MainActivity with an ACTION_SEND intent, and `sendToBob`
 * completes each send by ticking Bob in the picker and handing its result back. `sendToBob` also
 * waits for the local send queue to empty, so the cloud can be read as Bob right after. A second
 * share arrives through `onNewIntent` on the same activity and must add one more single-photo
 * share to the same circle. Fixture helpers such as `open`, `awaitStarted`, `waitFor` and
 * `asOtherUser` come from `SendFixture`.
 */
package com.xiaomi.facephoto.brand.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.data.ShareRecord;
import com.xiaomi.facephoto.manager.ShareSendManager;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 20: a photo shared to the app from another app (ACTION_SEND) goes to the friend picked for it. */
@RunWith(RobolectricTestRunner.class)
public class ShareIntoAppTest extends SendFixture {

    @Test
    public void photoSentFromAnotherAppGoesToThePickedFriend() {
        // Bob's invitation exists before sign-in, so that after `accept` Bob is a row the picker
        // can tick.
        invitedBy(BOB, "Bob");
        signIn(ME);
        accept(BOB);
        // `setClass` points the share straight at MainActivity, while the MIME type and
        // EXTRA_STREAM carry what another app's share would carry.
        MainActivity main = open(new Intent(Intent.ACTION_SEND).setClass(app, MainActivity.class).setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo(3))));
        long circleId = sendToBob(main);
        asOtherUser(BOB, () -> {
            List<ShareRecord> shares = FaceShareManager.getShareRecordsFromCloud(app, circleId);
            assertEquals(1, shares.size());
            assertEquals(String.valueOf(ME), shares.get(0).getFromUser().getUserId());
            assertEquals(1, shares.get(0).getImageIds().getImageIds().size());
        });

        // A second share into the running app carries its own photo alone.
        main.onNewIntent(new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo(4))));
        // The returned id is ignored: the count of two under the first `circleId` below shows this
        // share joined the same circle.
        sendToBob(main);
        asOtherUser(BOB, () -> {
            List<ShareRecord> shares = FaceShareManager.getShareRecordsFromCloud(app, circleId);
            assertEquals(2, shares.size());
            // One image in each share shows the second send carried only photo 4 and did not
            // resend photo 3.
            for (ShareRecord share : shares) assertEquals(1, share.getImageIds().getImageIds().size());
        });
    }

    /**
     * Finishes a send that MainActivity started: it waits for the friend picker, ticks Bob,
     * confirms, returns the picker's result to `main` and waits for the circle's detail screen and
     * an empty pending queue; returns that circle's id.
     */
    private long sendToBob(MainActivity main) {
        Intent pickFriends = awaitStarted(SelectFriendsActivity.class);
        Activity friends = open(pickFriends);
        tick(friends, "Bob");
        friends.findViewById(R.id.select_finished).performClick();
        // Robolectric does not pass results between activities, so the picker's result intent is
        // delivered to `main` under the request intent that started it.
        shadowOf(main).receiveResult(pickFriends, Activity.RESULT_OK, shadowOf(friends).getResultIntent());
        // The extra falls back to 0 if the detail intent carries no circle id.
        long circleId = awaitStarted(ShareRecordDetailActivity.class).getLongExtra(ShareRecordDetailActivity.EXTRA_CIRCLE_ID, 0);
        // Only once no share is pending has the upload ended, so a cloud read made after this sees
        // the share.
        waitFor(() -> ShareSendManager.getInstance().getAllPendingShareRecords().isEmpty());
        return circleId;
    }
}
