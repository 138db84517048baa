/*
 * Checks the database helpers for friend rows and activity-send records. Friend rows are keyed by
 * user id, so saving a known user replaces its row, and a lookup of an unknown id returns null.
 * For send records, the latest is the one with the greatest `createTime`, and deleting all of them
 * reports whether any rows were removed.
 */
package com.xiaomi.facephoto.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.xiaomi.facephoto.JobTestBase;
import com.xiaomi.facephoto.brand.FaceShareHelper;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FacePhotoProviderTest extends JobTestBase {
    @Test
    public void friendsAreKeyedByUserIdAndReplaced() {
        // Each save returns true; the third one reuses user id 300 with new values.
        assertTrue(FaceShareHelper.saveFriendsInfoToDb(app, friend(300, "invite", false)));
        assertTrue(FaceShareHelper.saveFriendsInfoToDb(app, friend(200, "friend", true)));
        // the same user again replaces the row
        assertTrue(FaceShareHelper.saveFriendsInfoToDb(app, friend(300, "friend", true)));

        List<FriendsInfoRecord> all = FaceShareHelper.getAllFriendsInfoFromDb(app);
        // Two rows remain, and 200 is listed first though 300 was saved before it.
        assertEquals(2, all.size());
        assertEquals(200, all.get(0).userId);
        FriendsInfoRecord bob = FaceShareHelper.getFriendsInfoFromDB(app, "300");
        assertEquals("friend", bob.type);
        // `friend(..., true)` sets both know flags, and the replaced row reads back as a friend.
        assertTrue(bob.isFriend());
        // `newImgCount` is 7 from the helper, stored and read back unchanged.
        assertEquals(7, bob.newImgCount);
        assertNull(FaceShareHelper.getFriendsInfoFromDB(app, "400"));
    }

    @Test
    public void latestActSendRecordAndDeleteAll() {
        // An empty table gives null rather than a record.
        assertNull(FaceShareHelper.getLatestActSendRecord(app));
        FaceShareHelper.saveActSendRecordToDb(app, actSend(1, 1000, "Searching"));
        FaceShareHelper.saveActSendRecordToDb(app, actSend(2, 3000, "Searched"));
        FaceShareHelper.saveActSendRecordToDb(app, actSend(3, 2000, "Sent"));
        // The latest record goes by `createTime`, not save order: id 2 at 3000 beats id 3 at 2000,
        // though id 3 was saved after it.
        ActSendRecord latest = FaceShareHelper.getLatestActSendRecord(app);
        assertEquals(2, latest.recordId);
        assertEquals("Searched", latest.status);

        // The first delete removes rows and returns true; the second finds none and returns false.
        assertTrue(FaceShareHelper.deleteAllActSendRecord(app));
        assertFalse(FaceShareHelper.deleteAllActSendRecord(app));
        assertNull(FaceShareHelper.getLatestActSendRecord(app));
    }

    /**
     * Builds a friend row whose `both` flag sets both know flags; count and eTag are fixed values.
     */
    private static FriendsInfoRecord friend(long userId, String type, boolean both) {
        FriendsInfoRecord r = new FriendsInfoRecord();
        r.userId = userId;
        r.type = type;
        r.status = "normal";
        r.knowFriend = both;
        r.knownByFriend = both;
        r.newImgCount = 7;
        r.eTag = "1";
        return r;
    }

    /**
     * Builds a send record with an empty JSON array as its face data.
     */
    private static ActSendRecord actSend(long id, long time, String status) {
        ActSendRecord r = new ActSendRecord();
        r.recordId = id;
        r.createTime = time;
        r.status = status;
        r.faceDataJson = "[]";
        return r;
    }
}
