/*
 * Checks that pushes sent by another user become system notifications that open the right screen,
 * and that the notification centre tracks them. After sign-in the main looper is idled so that
 * push registration has run. Bob then sends a friend request, a circle share and a comment. Each
 * notification is checked through tap(), which fires its content intent and returns the started
 * screen. The centre must list four rows and mark one read on click. Clearing it must empty both a
 * reopened centre and fetchPushNotifications.
 */
package com.xiaomi.facephoto.brand.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.FaceShareManager;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 11: another user's invite, share and comment reach the user as pushes the server delivers; each notification
 * shows its own text and opens its screen; the centre lists them, marks one read, and is cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest extends CircleFixture {

    @Test
    public void pushesOfAnotherUserShowOpenTheirScreensAndAreReadAndCleared() throws Exception {
        signIn(ME);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the app registers for pushes 4 s after sign-in

        befriend(BOB, "Bob");
        // The friend-request notification opens the new-friends screen.
        assertEquals(KetaNewFriendActivity.class.getName(),
                tap("Bob wants to be your friend", "Accept to share photos with each other").getComponent().getClassName());

        // Bob shares one photo into a circle with ME; the circle id returned is what the share
        // notification must carry.
        long circle = circleSharedBy(BOB, "Bob", 1, ME);
        Intent share = tap("Bob shared 1 photos", "Tap to see the circle");
        assertEquals(ShareRecordDetailActivity.class.getName(), share.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the comparison.
        assertEquals(circle, share.getLongExtra("extra_circle_id", -1));

        // The id of the first share record in the circle, on which both users comment.
        String shareId = String.valueOf(FaceShareManager.getShareRecordsFromCloud(app, circle).get(0).getShareId());
        FaceShareManager.postShareComment(app, 1, "Nice", 0, String.valueOf(circle), shareId);
        // Bob comments on the same share; his comment is the one whose notification is checked.
        asOtherUser(BOB, () -> FaceShareManager.postShareComment(app, 1, "Thanks", 0, String.valueOf(circle), shareId));
        Intent comment = tap("Bob commented", "Thanks");
        // The comment notification scrolls to its share and asks for the comments to be shown.
        assertEquals(Long.parseLong(shareId), comment.getLongExtra("extra_scroll_to_share_id", -1));
        assertTrue(comment.getBooleanExtra("extra_show_comment_on_share_record", false));
        // Tapping the share notification again still opens the plain circle, so the comment's
        // extras did not spill into it.
        assertFalse(tap("Bob shared 1 photos", "Tap to see the circle").hasExtra("extra_show_comment_on_share_record")); // still its own

        ActivityController<NotificationCenterActivity> centerController = Robolectric.buildActivity(NotificationCenterActivity.class).setup();
        NotificationCenterActivity center = centerController.get();
        ListView list = center.findViewById(2131755513);
        // Four rows: the friend request, the share, the comment and the circle invite.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 4); // with "Bob added you to a circle"
        View request = rowOf(withText(list, "Bob wants to be your friend"), R.id.notification_new);
        assertEquals(View.VISIBLE, request.findViewById(R.id.notification_new).getVisibility());
        // Clicking the request row marks it read, which hides its new marker.
        list.performItemClick(request, list.indexOfChild(request), 0);
        assertEquals(View.GONE, request.findViewById(R.id.notification_new).getVisibility());

        center.getRightActionView().performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the clear dialog hides the list.
        waitFor(() -> list.getVisibility() == View.GONE); // the cleared centre lists nothing
        // Pauses the first centre before a new one is opened, so the check below is on a fresh
        // instance.
        centerController.pause();
        ListView reopened = open(new Intent(app, NotificationCenterActivity.class)).findViewById(2131755513);
        waitFor(() -> reopened.getVisibility() == View.GONE);
        // The server's list is empty too, not just the screen.
        assertTrue(FaceShareManager.fetchPushNotifications(app).isEmpty());
    }

    /** Waits for the notification with this title, checks its text, taps it; returns the screen it opens above MainActivity. */
    private Intent tap(String title, String text) throws Exception {
        // Looks in Robolectric's shadow notification manager for all notifications posted so far.
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A one-element array lets the lambda store its match; if several notifications share a
        // title, the last one wins.
        Notification[] shown = new Notification[1];
        waitFor(() -> {
            for (Notification n : shadowOf(nm).getAllNotifications()) {
                if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))) shown[0] = n;
            }
            return shown[0] != null;
        });
        // The body text must match, not just the title.
        assertEquals(text, shown[0].extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Clears earlier starts so that only the activities started by this tap are read below.
        shadowOf(app).clearNextStartedActivities();
        shown[0].contentIntent.send();
        // Firing the intent starts two activities. The first one recorded is the target that gets
        // returned, and the next must be MainActivity.
        Intent target = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        return target;
    }
}
