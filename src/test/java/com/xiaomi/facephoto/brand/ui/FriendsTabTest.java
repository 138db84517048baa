/*
 * Sets up the Friends tab's three sources with CircleFixture helpers: Bob becomes an accepted
 * friend and Carol stays a pending request. It then opens MainActivity, switches to the contacts
 * page, and checks the list, the red badge, the unread dot and the avatar name.
 */
package com.xiaomi.facephoto.brand.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.FaceShareManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 5: the Friends tab shows the user's name, the friends from the server and a badge for a new request. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTabTest extends CircleFixture {
    @Test
    public void friendsTabListsFriendsAndCountsNewRequests() {
        befriend(BOB, "Bob");
        befriend(CAROL, "Carol");
        signIn(ME);
        FaceShareManager.updateProfile(app, "Me");
        acceptFriend(BOB);

        MainActivity main = open(new Intent(app, MainActivity.class));
        // Tapping the contacts tab must move the pager to page index 1.
        main.findViewById(R.id.tab_contacts_layout).performClick();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp)).getCurrentItem());
        ListView list = main.findViewById(R.id.listview);
        TextView badge = main.findViewById(R.id.new_friend_red_badge_tv);
        // An adapter count of 2 means the header plus Bob; Carol's pending request does not add a
        // row.
        waitFor(() -> list.getAdapter().getCount() == 2 && badge.getVisibility() == View.VISIBLE); // header and Bob
        assertEquals("Bob", ((TextView) list.getChildAt(1).findViewById(R.id.nick_name)).getText().toString());
        assertEquals("1", badge.getText().toString()); // Carol's request, not yet read
        assertEquals(View.VISIBLE, main.findViewById(R.id.unread_dot_friends).getVisibility());
        // The avatar shows the name ME set with updateProfile.
        waitFor(() -> ((TextView) main.findViewById(R.id.avatar_text)).getText().toString().equals("Me"));
    }
}
