package com.xiaomi.facephoto.brand.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.xiaomi.facephoto.JobTestBase;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.data.User;
import com.xiaomi.facephoto.util.RequestUtils;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 11: a friend request reaches the user as a push, opens its screen, is read, and the centre is cleared. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest extends JobTestBase {
    static final long ME = 100001, BOB = 100002;

    @Test
    public void friendRequestPushOpensItsScreenAndIsReadAndCleared() throws Exception {
        asOtherUser(BOB, () -> {
            FaceShareManager.updateProfile(app, "Bob");
            User me = new User();
            me.setUserId(String.valueOf(ME));
            FaceShareManager.invite(app, me, false);
        });
        signIn(ME);
        shadowOf(app).clearNextStartedActivities();

        // the push service hands the server's push on as a pass-through message, then as a clicked one
        JSONObject push = RequestUtils.getFromXiaomi(app, "push", null).getJSONObject("data").getJSONArray("result")
                .getJSONObject(0);
        String message = new JSONObject().put("type", "friendRequestWithoutImg").put("pushId", push.getLong("pushId"))
                .put("data", push.getJSONObject("data")).toString();
        deliver("passThrough", message);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Bob wants to be your friend", shown.extras.getString(Notification.EXTRA_TITLE));
        deliver("clicked", message);
        // the latest first: the target screen above MainActivity
        assertEquals(KetaNewFriendActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        NotificationCenterActivity center = open(new Intent(app, NotificationCenterActivity.class));
        ListView list = center.findViewById(2131755513);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("Bob wants to be your friend", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.notification_new).getVisibility());

        center.getRightActionView().performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(() -> FaceShareManager.fetchPushNotifications(app).isEmpty());
    }

    private void deliver(String kind, String content) {
        app.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.getPackageName())
                .putExtra("kind", kind).putExtra("content", content));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
