package com.xiaomi.facephoto.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.xiaomi.facephoto.brand.ui.CircleFixture;
import com.xiaomi.facephoto.data.FriendsInfoRecord;
import com.xiaomi.facephoto.data.PreferenceHelper.SyncFriendsPreferenceHelper;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The friends sync (friends/info): changes by token, and a fresh start when the server refuses the token (10008). */
@RunWith(RobolectricTestRunner.class)
public class FriendsSyncTest extends CircleFixture {
    private static final String ACCOUNT = String.valueOf(ME);

    @Test
    public void syncFollowsChangesByTokenAndStartsOverOnARefusedToken() {
        befriend(BOB, "Bob");
        asOtherUser(ME, () -> {
            List<FriendsInfoRecord> first = FaceShareManager.getAllFriendsInfo(app);
            assertEquals(1, first.size());
            assertTrue(first.get(0).isReceived()); // Bob asked, not yet answered
            String token = SyncFriendsPreferenceHelper.getFriendSyncToken(app, ACCOUNT);
            assertFalse(token.isEmpty());

            acceptFriend(BOB);
            List<FriendsInfoRecord> second = FaceShareManager.getAllFriendsInfo(app);
            assertEquals(1, second.size());
            assertTrue(second.get(0).isFriend());
            assertNotEquals(token, SyncFriendsPreferenceHelper.getFriendSyncToken(app, ACCOUNT));
        });
        befriend(CAROL, "Carol");
        asOtherUser(ME, () -> {
            // a token the server does not take any more: the app keeps what it has and drops the token ...
            SyncFriendsPreferenceHelper.setFriendSyncToken(app, ACCOUNT, "{\"syncTag\":0,\"syncExtraInfo\":\"stale\"}");
            assertEquals(1, FaceShareManager.getAllFriendsInfo(app).size());
            assertEquals("", SyncFriendsPreferenceHelper.getFriendSyncToken(app, ACCOUNT));
            // ... so that the next sync starts from the beginning
            assertEquals(2, FaceShareManager.getAllFriendsInfo(app).size());
        });
    }
}
