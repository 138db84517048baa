package com.xiaomi.facephoto.brand.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.task.ContactHelper;
import com.xiaomi.facephoto.brand.ui.view.QuitCircleDialog;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A contact picked to join a circle: a friend is added, an unknown mobile number gets an SMS with the join link, other input is refused. */
@RunWith(RobolectricTestRunner.class)
public class ContactInviteTest extends CircleFixture {
    @Test
    public void pickedContactIsAddedOrInvitedBySmsByWhatTheServerKnowsOfIt() {
        PhoneBook.install();
        Uri carol = PhoneBook.add("Carol", "13800000003");
        Uri stranger = PhoneBook.add("Dan", "13900000009");
        Uri shortNumber = PhoneBook.add("Office", "12345");
        befriend(CAROL, "Carol");
        signIn(ME);
        acceptFriend(CAROL);
        FaceShareManager.getAllFriendsInfo(app); // the friends sync the Friends tab runs
        // the phone's contacts, uploaded as the app does: the server links Carol's number to her by her name
        assertTrue(FaceShareManager.uploadContacts(app, ContactHelper.readContacts(app), true));
        long circle = createCircle("Trip", BOB);

        // the intent the circle's member grid sends for "add"
        Intent add = new Intent(app, ExpandCircleActivity.class).putExtra("key_type", "value_add_member")
                .putExtra("key_circle_id", String.valueOf(circle))
                .putStringArrayListExtra("key_circle_userids", new ArrayList<>(Arrays.asList(String.valueOf(ME), String.valueOf(BOB))));
        shadowOf(app).clearNextStartedActivities();
        ExpandCircleActivity expand = open(add);
        waitFor(() -> withText((ListView) expand.findViewById(R.id.listview), "Carol") != null);

        pick(expand, stranger);
        waitFor(() -> shadowOf(expand).peekNextStartedActivity() != null);
        Intent sms = shadowOf(expand).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13900000009", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").matches("来一起分享照片：https://.*shareCode=.*"));

        pick(expand, shortNumber);
        waitFor(() -> ShadowToast.getLatestToast() != null
                && withText(ShadowToast.getLatestToast().getView(), "此用户不存在") != null);

        pick(expand, carol);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof QuitCircleDialog.AddCircleMemberDialog);
    }

    /** Taps "invite from contacts" and has the contacts app hand back the contact. */
    private static void pick(ExpandCircleActivity expand, Uri contact) {
        expand.findViewById(R.id.invite_by_contact).performClick();
        Intent pickIntent = shadowOf(expand).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pickIntent.getAction());
        shadowOf(expand).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(contact));
    }
}
