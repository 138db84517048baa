/*
 * Checks under Robolectric that MainActivity's Circles list shows a circle shared by BOB with its
 * latest share text and sender, and hides the new-share badge on the first sync. After BOB sends
 * two more photos while the activity is paused, the badge must show. Finally, the "+" popup's top
 * entry must start SelectFriendsActivity for a result.
 */
package com.xiaomi.facephoto.brand.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.xiaomi.facephoto.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 4: the Circles tab lists a friend's circle with its latest share, badges a later share, and "+" picks friends. */
@RunWith(RobolectricTestRunner.class)
public class CirclesTabTest extends CircleFixture {
    @Test
    public void circleOfAFriendShowsItsLatestShareAndABadgeForANewOne() {
        long circle = circleSharedBy(BOB, "Bob", 1, ME);
        signIn(ME);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        RecyclerView list = main.get().findViewById(R.id.recycler_view);
        waitFor(() -> text(list, R.id.discription).equals("Bob分享了1张照片"));
        assertEquals("Bob", text(list, R.id.relation_from_who));
        // The circle's row is read at child index 1, the same child text() reads.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.circle_new_badge).getVisibility()); // first sync: no badge

        // Pausing around BOB's send and then resuming brings the list up again, and the
        // description moves from 1 to 2 photos.
        main.pause();
        asOtherUser(BOB, () -> send(circle, 7, 8));
        main.resume();
        waitFor(() -> text(list, R.id.discription).equals("Bob分享了2张照片"));
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.circle_new_badge).getVisibility());

        main.get().findViewById(R.id.manually_upload).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.popup_layout_top).performClick();
        assertEquals(SelectFriendsActivity.class.getName(),
                shadowOf(main.get()).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /**
     * Returns an empty string while the list has fewer than two children, so waitFor conditions
     * checked before the row exists stay false instead of throwing on a null child.
     */
    private static String text(RecyclerView list, int id) {
        return list.getChildCount() < 2 ? "" : ((TextView) list.getChildAt(1).findViewById(id)).getText().toString();
    }
}
