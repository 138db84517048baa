package com.xiaomi.facephoto.brand.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import com.xiaomi.facephoto.JobTestBase;
import com.xiaomi.facephoto.brand.ui.MainActivity;
import com.xiaomi.facephoto.brand.ui.NotificationCenterActivity;
import com.xiaomi.facephoto.brand.ui.QiuzhaopianNotificationActivity;
import com.xiaomi.facephoto.brand.ui.ShareRecordDetailActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

/** How PushReceiver reads a push message: its type, ids and extraJson decide the screen and the notification. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest extends JobTestBase {

    @Test
    public void clickedMessageOpensTheScreenOfItsType() throws Exception {
        Intent target = click(message("askImages", 11, new JSONObject().put("shareId", 8).put("circleId", 7)));
        assertEquals(ShareRecordDetailActivity.class.getName(), target.getComponent().getClassName());
        assertEquals(7L, target.getLongExtra("extra_circle_id", -1));
        // an ask without a share (id 0) goes to the list of asks
        target = click(message("askImages", 12, new JSONObject().put("shareId", 0).put("circleId", 7)));
        assertEquals(QiuzhaopianNotificationActivity.class.getName(), target.getComponent().getClassName());
        // a comment scrolls to the share named by pieceId and opens its comments
        target = click(message("comment", 13, new JSONObject().put("circleId", 7).put("pieceId", 9).put("shareId", 1)));
        assertEquals(9L, target.getLongExtra("extra_scroll_to_share_id", -1));
        assertTrue(target.getBooleanExtra("extra_show_comment_on_share_record", false));
        // unknown types open the notification centre
        target = click(message("somethingNew", 14, new JSONObject()));
        assertEquals(NotificationCenterActivity.class.getName(), target.getComponent().getClassName());
        // a circle update other than addMember only brings up the main screen
        target = click(message("circleUpdate", 15, new JSONObject().put("extraJson", "{\"type\":\"rename\",\"circleId\":7}")));
        assertEquals(MainActivity.class.getName(), target.getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void passThroughMessagePostsOneNotificationPerPushId() throws Exception {
        JSONObject data = new JSONObject().put("title", "Bob").put("extraJson", "{\"Description\":\"wants to be friends\"}");
        deliver("passThrough", message("friendRequestWithoutImg", 5, data));
        Notification n = notifications().getNotification(5);
        assertEquals("Bob", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("wants to be friends", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // the same id, also when it differs only above 32 bits, replaces the notification
        deliver("passThrough", message("askeeImgUpdated", 5L + (1L << 32), new JSONObject().put("title", "New")));
        assertEquals(1, notifications().size());
        assertEquals("New", notifications().getNotification(5).extras.getString(Notification.EXTRA_TITLE));
        // without a description the default text shows
        assertEquals(app.getString(2131231285),
                notifications().getNotification(5).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // arrival of a shown notification, other circle updates and unreadable messages post nothing
        deliver("arrived", message("friendRequestWithoutImg", 6, data));
        deliver("passThrough", message("circleUpdate", 7, new JSONObject().put("extraJson", "{\"type\":\"rename\"}")));
        deliver("passThrough", "not json");
        assertEquals(1, notifications().size());
        // parsing stops at a missing pushId, keeping the type: posted under -1
        deliver("passThrough", new JSONObject().put("type", "friendRequestWithoutImg").toString());
        assertNotNull(notifications().getNotification(-1));
        // an added member is posted
        deliver("passThrough", message("circleUpdate", 8, new JSONObject().put("extraJson",
                "{\"type\":\"addMember\",\"circleId\":7}")));
        assertEquals(3, notifications().size());
        assertNotNull(notifications().getNotification(8));
    }

    private static String message(String type, long pushId, JSONObject data) throws Exception {
        return new JSONObject().put("type", type).put("pushId", pushId).put("data", data).toString();
    }

    /** The screen a click opens; MainActivity always comes up beneath it. */
    private Intent click(String content) {
        deliver("clicked", content);
        Intent target = shadowOf(app).getNextStartedActivity();
        if (!target.getComponent().getClassName().equals(MainActivity.class.getName())) {
            assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        return target;
    }

    private void deliver(String kind, String content) {
        app.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.getPackageName())
                .putExtra("kind", kind).putExtra("content", content));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }
}
