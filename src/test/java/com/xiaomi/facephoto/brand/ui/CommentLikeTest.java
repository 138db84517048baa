/*
 * Seeds a comment by BOB on his own share through FaceShareManager, then signs in as ME and opens
 * that share's detail and its comment screen. It checks the comment and its author, then replies
 * through the reply box and checks the reply and its label. Last, it reads the server's comment
 * count. The comment screen's views are found by raw numeric ids rather than R constants.
 */
package com.xiaomi.facephoto.brand.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.data.ShareRecord;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 9: a friend's comment shows on their share, opens the comment screen, and the user replies to it. */
@RunWith(RobolectricTestRunner.class)
public class CommentLikeTest extends CircleFixture {
    @Test
    public void commentOnAShareIsShownAndAnswered() {
        long circle = circleSharedBy(BOB, "Bob", 1, ME);
        asOtherUser(BOB, () -> {
            long share = FaceShareManager.getShareRecordsFromCloud(app, circle).get(0).getShareId();
            // The comment is posted as BOB before ME signs in, so it already exists when ME first
            // opens the detail.
            assertTrue(FaceShareManager.postShareComment(app, 1, "Nice", 0, String.valueOf(circle), String.valueOf(share)).isSuccessful());
        });
        signIn(ME);
        FaceShareManager.updateProfile(app, "Me");

        ShareRecordDetailActivity detail = openDetail("Bob分享了1张照片");
        RecyclerView shares = detail.findViewById(R.id.rcv_list);
        waitFor(() -> withText(shares, "1") != null); // one comment, read: it was there at first sight
        // Earlier started activities are cleared so getNextStartedActivity below returns the
        // comment screen started by this tap.
        shadowOf(app).clearNextStartedActivities();
        rowOf(withText(shares, "1"), R.id.lyt_comment).findViewById(R.id.lyt_comment).performClick();
        ShareCommentLikeActivity comments = open(shadowOf(detail).getNextStartedActivity());
        ListView list = comments.findViewById(2131755711);
        waitFor(() -> withText(list, "Nice") != null);
        assertNotNull(withText(list, "Bob"));

        // Tapping the first item, BOB's comment, turns the input into a reply to him, which the
        // hint then shows.
        list.performItemClick(list.getChildAt(0), 0, 0);
        EditText edit = comments.findViewById(2131756006);
        assertEquals("回复Bob:", edit.getHint().toString());
        edit.setText("Thanks");
        comments.findViewById(2131756005).performClick();
        waitFor(() -> withText(list, "Thanks") != null);
        assertNotNull(withText(list, "Me回复Bob"));

        ShareRecord.ShareComment onServer = FaceShareManager.getShareCommentsFromCloud(app, circle).get(0);
        // A total of 2: BOB's comment plus ME's reply.
        assertEquals(2, onServer.getTotalCount());
    }
}
