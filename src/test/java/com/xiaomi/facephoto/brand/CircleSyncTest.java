/*
 * Drives the circles sync as ME against 1001 circles that BOB creates. The test checks a first
 * full sync, a repeat sync with no changes, a sync after leaving one circle, and which circles a
 * later sync reports as new. getCircles returns a pair: first holds ids of new circles, second the
 * full local list. The saved sync tag for ME carries each call on from the previous one.
 */
package com.xiaomi.facephoto.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Pair;
import com.xiaomi.facephoto.brand.ui.CircleFixture;
import com.xiaomi.facephoto.data.CircleRecord;
import com.xiaomi.facephoto.data.PreferenceHelper.SyncCirclesPreferenceHelper;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The circles sync (circles_v2): token paging, deleted circles, and which circles count as new. */
@RunWith(RobolectricTestRunner.class)
public class CircleSyncTest extends CircleFixture {
    @Test
    public void syncPagesByTokenDropsLeftCirclesAndBadgesOthersShares() {
        asOtherUser(BOB, () -> {
            // 1001 circles force the sync to fetch a second page with the token.
            for (int i = 0; i < 1001; i++) createCircle(null, ME); // one more than a page holds
        });
        // An array lets the lambda hand the two surviving circle ids out to the later steps.
        long[] kept = new long[2];
        asOtherUser(ME, () -> {
            Pair<ArrayList<String>, ArrayList<CircleRecord>> first = FaceShareManager.getCircles(app);
            assertEquals(1001, first.second.size());
            assertTrue(first.first.isEmpty()); // a first sync marks nothing new
            String token = SyncCirclesPreferenceHelper.getCircleSyncTag(app, String.valueOf(ME));
            assertFalse(token.isEmpty());

            Pair<ArrayList<String>, ArrayList<CircleRecord>> again = FaceShareManager.getCircles(app);
            assertNull(again.first); // nothing changed: no page had records
            // With no changes the stored tag stays the same as after the first sync.
            assertEquals(token, SyncCirclesPreferenceHelper.getCircleSyncTag(app, String.valueOf(ME)));
            assertEquals(1001, again.second.size());

            long left = first.second.get(0).getCircleId();
            assertTrue(FaceShareManager.quitCircle(app, String.valueOf(left)).isSuccessful());
            ArrayList<CircleRecord> after = FaceShareManager.getCircles(app).second;
            // Leaving one of the 1001 circles leaves 1000, and the loop confirms the left id is
            // gone.
            assertEquals(1000, after.size());
            for (CircleRecord c : after) assertTrue(c.getCircleId() != left);
            kept[0] = after.get(0).getCircleId();
            kept[1] = after.get(1).getCircleId();
        });

        // a share from someone else makes a circle new, one's own share does not
        asOtherUser(BOB, () -> send(kept[0], 1));
        asOtherUser(ME, () -> {
            send(kept[1], 2);
            assertEquals(Arrays.asList(String.valueOf(kept[0])), FaceShareManager.getCircles(app).first);
        });
    }
}
