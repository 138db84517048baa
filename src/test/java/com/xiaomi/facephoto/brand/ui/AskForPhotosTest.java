package com.xiaomi.facephoto.brand.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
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
import org.robolectric.shadows.ShadowToast;

/** Job 12: once the askee compute has finished, the ask page lists a friend who has photos of me, and asks them. */
@RunWith(RobolectricTestRunner.class)
public class AskForPhotosTest extends JobTestBase {
    static final long ME = 100001, BOB = 100002;

    @Test
    public void askPageListsFriendWithMyPhotosAndAsksThem() throws Exception {
        File myFace = FacePictures.picture(app, "me.png", true);
        asOtherUser(BOB, () -> {
            FaceShareManager.updateProfile(app, "Bob");
            User me = new User();
            me.setUserId(String.valueOf(ME));
            FaceShareManager.invite(app, me, false);
            // Bob's album holds a photo of me
            AtomicBoolean sent = FacePictures.sendToOwnAlbum(app, myFace);
            waitFor(sent::get);
        });
        signIn(ME);
        FaceShareManager.updateProfile(app, "Ann");
        User bob = new User();
        bob.setUserId(String.valueOf(BOB));
        FaceShareManager.invite(app, bob, false);
        // as the face selfie screen does: upload, then compute the askees
        FacePictures.uploadFaceSelfie(myFace);
        FaceShareManager.computeAskees(app, true);

        BubbleActivity bubble = open(new Intent(app, BubbleActivity.class));
        RecyclerView rows = bubble.findViewById(R.id.xm_bubble_rcv_contacts);
        waitFor(() -> row(rows, "Bob") != null);
        Button ask = row(rows, "Bob").findViewById(R.id.bt_ask);
        assertEquals(app.getString(R.string.bubble_refresh_ask), ask.getText().toString());
        ask.performClick();
        waitFor(() -> !row(rows, "Bob").findViewById(R.id.bt_ask).isEnabled());
        Button sent = row(rows, "Bob").findViewById(R.id.bt_ask);
        assertEquals(app.getString(R.string.bubble_refresh_askee_sent), sent.getText().toString());
        // the request has gone without a failure toast, and Bob hears of it
        shadowIdle();
        assertNull(ShadowToast.getLatestToast());
        assertEquals(1, asks(BOB));
    }

    /** Job 20: once WeChat takes the invite from a person's ask sheet, the person is asked and the sheet closes. */
    @Test
    public void weChatInviteFromAskSheetAsksThePerson() {
        asOtherUser(BOB, () -> FaceShareManager.updateProfile(app, "Bob"));
        signIn(ME);
        // the intent BubbleViewHelper builds for a bubble tapped (nothing in the tree starts that helper yet)
        BubbleShareActivity sheet = open(new Intent(app, BubbleShareActivity.class)
                .putExtra("personUserId", String.valueOf(BOB)).putExtra("name", "Bob"));
        sheet.findViewById(R.id.share_weixin).performClick();
        waitFor(sheet::isFinishing);
        // (an ask page still registered for share events asks too)
        assertTrue(asks(BOB) > 0);
    }

    /** Asks for photos the user has been sent, as the app fetches them for that user. */
    private int asks(long userId) {
        int[] n = new int[1];
        asOtherUser(userId, () -> {
            for (FaceShareHelper.KetaNotification k : FaceShareManager.fetchPushNotifications(app)) {
                if (k.type == FaceShareManager.PushCommandType.askImages && k.fromUserId == ME) n[0]++;
            }
        });
        return n[0];
    }

    private static View row(RecyclerView rows, String name) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView t = rows.getChildAt(i).findViewById(R.id.xm_bubble_people_name);
            if (t != null && name.contentEquals(t.getText())) return rows.getChildAt(i);
        }
        return null;
    }

    private static void shadowIdle() {
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }
}
