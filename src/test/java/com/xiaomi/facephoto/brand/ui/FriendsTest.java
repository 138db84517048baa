/*
 * Takes one friend request from arrival to a friendship, then renames the user. Bob invites ME. ME
 * first sees Bob's profile as a stranger, then accepts the request on the new-friends screen.
 * After a sync the local database must mark Bob as a friend, and a fresh profile must show the
 * photos button. Last, the own-profile screen renames the user through a dialog, and both the view
 * and getProfile must report the new name.
 */
package com.xiaomi.facephoto.brand.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import com.xiaomi.facephoto.JobTestBase;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.FaceShareHelper;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.data.User;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 14: a friend request is accepted on the new-friends screen, the profile shows the friend, and a rename lands. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest extends JobTestBase {
    static final long ME = 100001, BOB = 100002;

    @Test
    public void acceptFriendRequestThenProfileAndRename() {
        asOtherUser(BOB, () -> {
            FaceShareManager.updateProfile(app, "Bob");
            User me = new User();
            me.setUserId(String.valueOf(ME));
            FaceShareManager.invite(app, me, false);
        });
        signIn(ME);

        // the accept push opens the profile with a refresh of the friends list
        FaceShareProfileActivity profile = open(new Intent(app, FaceShareProfileActivity.class)
                .putExtra("userId", String.valueOf(BOB)).putExtra("refresh_friend_info", true));
        TextView button = profile.findViewById(R.id.send_pic);
        TextView name = profile.findViewById(R.id.user_name);
        // Waits for the name to load before reading the button, whose text depends on the loaded
        // relation.
        waitFor(() -> name.getText().length() > 0);
        assertEquals("Bob", name.getText().toString());
        // A request that is received but not yet accepted still shows the add-friend text.
        assertEquals("加为好友", button.getText().toString());

        KetaNewFriendActivity requests = open(new Intent(app, KetaNewFriendActivity.class));
        ListView list = requests.findViewById(R.id.list);
        waitFor(() -> list.getChildCount() == 1);
        TextView status = list.getChildAt(0).findViewById(R.id.status_text);
        assertEquals("Bob", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals(app.getString(R.string.keta_friend_status_accept), status.getText().toString());
        // Tapping the status text of a received request accepts it.
        status.performClick();
        waitFor(() -> status.getText().toString().equals(app.getString(R.string.keta_friend_status_accepted)));
        // Syncs after accepting so the database lookup below sees the new friendship.
        FaceShareManager.getAllFriendsInfo(app);
        assertTrue(FaceShareHelper.getFriendsInfoFromDB(app, String.valueOf(BOB)).isFriend());

        // A new profile without the refresh extra relies on the data synced above, and its button
        // must name Bob.
        profile = open(new Intent(app, FaceShareProfileActivity.class).putExtra("userId", String.valueOf(BOB)));
        TextView sendPic = profile.findViewById(R.id.send_pic);
        waitFor(() -> sendPic.getText().toString().equals("给Bob推荐的照片"));

        FaceShareMyProfileActivity mine = open(new Intent(app, FaceShareMyProfileActivity.class));
        TextView myName = mine.findViewById(R.id.user_name);
        waitFor(() -> myName.getText().length() > 0);
        mine.findViewById(R.id.name_layout).performClick();
        // The latest dialog is the rename dialog the name row just opened.
        BaseDialog rename = (BaseDialog) ShadowDialog.getLatestDialog();
        rename.getEditText().setText("Ann");
        rename.getBtnPositive().performClick();
        waitFor(() -> myName.getText().toString().equals("Ann"));
        // Checks the stored profile as well as the label, so the rename is known to have gone
        // through FaceShareManager.
        assertEquals("Ann", FaceShareManager.getProfile(app).meta.userName);
    }
}
