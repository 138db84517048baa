/*
 * Walks a signed-in user through every friend state the server keeps and checks how the screens
 * show each one. Other users act first inside asOtherUser. Then ME signs in, invites Carol and
 * Dave, and getAllFriendsInfo syncs the relations before any screen opens. The new-friends list is
 * checked row by row in the order received, sent, accepted. Profiles come from profile(), which
 * waits for the user's name to load. Eve's controller is kept so that her button, held from the
 * first view, can be read again after she accepts.
 */
package com.xiaomi.facephoto.brand.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.xiaomi.facephoto.JobTestBase;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.FaceShareHelper;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.data.User;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Friend relations as the server keeps them: received, sent and accepted rows, and what a profile offers for each. */
@RunWith(RobolectricTestRunner.class)
public class FriendRequestStatesTest extends JobTestBase {
    /**
     * User ids for the test; ME is the one signed in, and the others are only acted as through
     * asOtherUser.
     */
    static final long ME = 100001, BOB = 100002, CAROL = 100003, DAVE = 100004, EVE = 100005;

    @Test
    public void requestsListReceivedThenSentThenFriendsAndProfilesFollowTheState() {
        // Carol and Eve get names but invite nobody, so any relation they have comes from ME's own
        // actions.
        named(CAROL, "Carol");
        named(EVE, "Eve");
        asOtherUser(BOB, () -> {
            FaceShareManager.updateProfile(app, "Bob");
            FaceShareManager.invite(app, user(ME), false);
        });
        asOtherUser(DAVE, () -> {
            FaceShareManager.updateProfile(app, "Dave");
            FaceShareManager.invite(app, user(ME), false);
        });
        signIn(ME);
        FaceShareManager.updateProfile(app, "Ann");
        FaceShareManager.invite(app, user(CAROL), false);
        // Dave had already invited ME, so this invite makes the pair mutual; the expected rows
        // show Dave as accepted, not as a second sent request.
        FaceShareManager.invite(app, user(DAVE), false);
        // Pulls the relations into local storage so the screens opened below start from the
        // server's current state.
        FaceShareManager.getAllFriendsInfo(app);

        ListView list = this.<KetaNewFriendActivity>open(new Intent(app, KetaNewFriendActivity.class)).findViewById(R.id.list);
        // Three rows: Bob's request to ME, ME's request to Carol, and the mutual pair with Dave.
        waitFor(() -> list.getChildCount() == 3);
        String[][] expected = {{"Bob", app.getString(R.string.keta_friend_status_accept)},
                {"Carol", app.getString(R.string.keta_friend_status_sent)},
                {"Dave", app.getString(R.string.keta_friend_status_accepted)}};
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            assertEquals(expected[i][0], ((TextView) row.findViewById(R.id.name)).getText().toString());
            TextView status = row.findViewById(R.id.status_text);
            assertEquals(expected[i][1], status.getText().toString());
            // i == 0 is true only for Bob's row, so only the received request may be tappable; the
            // sent and accepted statuses must be disabled.
            assertEquals(i == 0, status.isEnabled());
        }

        // a sent request waits; a stranger can be added, which the server passes on to them
        TextView carol = profile(CAROL).get().findViewById(R.id.send_pic);
        assertEquals("等待好友验证", carol.getText().toString());
        assertFalse(carol.isEnabled());
        ActivityController<FaceShareProfileActivity> eveProfile = profile(EVE);
        TextView eve = eveProfile.get().findViewById(R.id.send_pic);
        assertEquals("加为好友", eve.getText().toString());
        // Clicking the button on a stranger's profile sends the request, and a toast confirms it.
        eve.performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("发送好友申请成功", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertEquals("等待好友验证", eve.getText().toString());
        assertFalse(eve.isEnabled());
        // A one-element array lets the lambda hand the title back out, since a lambda can only
        // capture effectively final locals.
        String[] heard = new String[1];
        asOtherUser(EVE, () -> {
            List<FaceShareHelper.KetaNotification> pushes = FaceShareManager.fetchPushNotifications(app);
            // Eve has received nothing but Ann's request, so that push is at index 0.
            heard[0] = pushes.get(0).title;
            assertTrue(pushes.get(0).type == FaceShareManager.PushCommandType.friendRequest);
        });
        // The push title carries ME's profile name, set earlier with updateProfile, not the user
        // id.
        assertEquals("Ann wants to be your friend", heard[0]);

        // once Eve accepts, her profile, shown again, opens the photos for her
        asOtherUser(EVE, () -> FaceShareManager.acceptFriendRequest(app, 0, String.valueOf(ME), "invite"));
        FaceShareManager.getAllFriendsInfo(app);
        // Pausing and resuming makes the profile reload from the data synced just above; the
        // button then switches to the photos text naming Eve and becomes enabled.
        eveProfile.pause().resume();
        waitFor(() -> eve.getText().toString().equals("给Eve推荐的照片"));
        assertTrue(eve.isEnabled());
    }

    /**
     * Builds and fully sets up a profile screen for the id, sent as a string extra. It returns
     * only once the name has loaded, so callers read buttons that already reflect the user's
     * state.
     */
    private ActivityController<FaceShareProfileActivity> profile(long userId) {
        ActivityController<FaceShareProfileActivity> profile = Robolectric.buildActivity(FaceShareProfileActivity.class,
                new Intent(app, FaceShareProfileActivity.class).putExtra("userId", String.valueOf(userId))).setup();
        TextView name = profile.get().findViewById(R.id.user_name);
        waitFor(() -> name.getText().length() > 0);
        return profile;
    }

    private void named(long userId, String name) {
        asOtherUser(userId, () -> FaceShareManager.updateProfile(app, name));
    }

    /**
     * A User carrying only its id, which is all the invite calls here are given.
     */
    private static User user(long userId) {
        User u = new User();
        u.setUserId(String.valueOf(userId));
        return u;
    }
}
