/*
 * Checks who the add-friend screen offers. Bob and Carol each send a picture of ME's face to their
 * own albums. Carol and ME then invite each other, so Bob is left as the only non-friend with ME's
 * photos. After ME uploads a face selfie, onlyRow opens the screen and checks that a single row,
 * Bob's, is shown. Asking Bob must change the row's status, reach Bob as one askImages push from
 * ME, and still show on a freshly opened screen.
 */
package com.xiaomi.facephoto.brand.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.ListView;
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

/** "Add friend" lists only people not yet friends who may have photos of me; asking one is remembered. */
@RunWith(RobolectricTestRunner.class)
public class PerhapsAskeesTest extends JobTestBase {
    static final long ME = 100001, BOB = 100002, CAROL = 100003;

    @Test
    public void onlyStrangersWithMyPhotosAreOfferedAndAskingIsKept() throws Exception {
        // A picture with a face, which the other users send and ME later uploads as a selfie.
        File myFace = FacePictures.picture(app, "me.png", true);
        for (long other : new long[] {BOB, CAROL}) {
            asOtherUser(other, () -> {
                FaceShareManager.updateProfile(app, other == BOB ? "Bob" : "Carol");
                AtomicBoolean sent = FacePictures.sendToOwnAlbum(app, myFace);
                // Waits for each upload to finish before switching to the next user.
                waitFor(sent::get);
            });
        }
        // Carol and ME invite each other, which rules Carol out as a non-friend.
        asOtherUser(CAROL, () -> FaceShareManager.invite(app, user(ME), false));
        signIn(ME);
        FaceShareManager.updateProfile(app, "Ann");
        FaceShareManager.invite(app, user(CAROL), false);
        // The selfie gives the server ME's face to match against the others' photos.
        FacePictures.uploadFaceSelfie(myFace);

        TextView status = onlyRow("Bob");
        assertEquals("问问他", status.getText().toString());
        status.performClick();
        // contentEquals compares the CharSequence directly, so no toString is needed.
        waitFor(() -> "已询问".contentEquals(status.getText()));
        int[] asks = new int[1];
        asOtherUser(BOB, () -> {
            for (FaceShareHelper.KetaNotification k : FaceShareManager.fetchPushNotifications(app)) {
                // Counts only askImages pushes from ME; exactly one must arrive, so the click sent
                // a single ask.
                if (k.type == FaceShareManager.PushCommandType.askImages && k.fromUserId == ME) asks[0]++;
            }
        });
        assertEquals(1, asks[0]);
        // the server remembers the ask
        TextView again = onlyRow("Bob");
        assertEquals("已询问", again.getText().toString());
        assertFalse(again.isEnabled());
    }

    /**
     * Opens a new add-friend screen each time and asserts a single row with this name. It returns
     * that row's ask-status view, so the second call sees what the server kept rather than the old
     * screen's state.
     */
    private TextView onlyRow(String name) {
        KetaAddFriendActivity add = open(new Intent(app, KetaAddFriendActivity.class));
        ListView list = add.findViewById(R.id.list);
        waitFor(() -> list.getChildCount() > 0);
        assertEquals(1, list.getChildCount());
        assertEquals(name, ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        return list.getChildAt(0).findViewById(R.id.ask_status);
    }

    private static User user(long userId) {
        User u = new User();
        u.setUserId(String.valueOf(userId));
        return u;
    }
}
