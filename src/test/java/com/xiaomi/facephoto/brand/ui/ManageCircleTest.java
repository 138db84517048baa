/*
 * As the creator, renames a circle, switches on its notice, adds a member and copies an invite
 * link. CircleFixture helpers build a circle "Trip" with Bob, send one photo and add a collection
 * by Bob. The detail screen's right action then opens ManageCircleActivity. Each change is made
 * through its dialog or control and awaited on screen. The rename and the new member are then read
 * back through getCircles. Both trips to ExpandCircleActivity start from the same member cell.
 */
package com.xiaomi.facephoto.brand.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.data.CircleRecord;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 8: the creator renames a circle, turns on auto-send for its collection, adds a friend and copies the invite link. */
@RunWith(RobolectricTestRunner.class)
public class ManageCircleTest extends CircleFixture {
    @Test
    public void creatorRenamesFollowsCollectionAddsMemberAndCopiesInviteLink() {
        befriend(BOB, "Bob");
        befriend(CAROL, "Carol");
        signIn(ME);
        acceptFriend(BOB);
        acceptFriend(CAROL);
        long circle = createCircle("Trip", BOB);
        send(circle, 1);
        collectionBy(BOB, circle);

        ShareRecordDetailActivity detail = openDetail("Trip");
        // The right action is clicked only after it is shown, once the detail has loaded.
        waitFor(() -> detail.getRightActionView().isShown());
        detail.getRightActionView().performClick();
        // The manage screen is the activity the detail screen started.
        ManageCircleActivity manage = open(shadowOf(detail).getNextStartedActivity());
        TextView name = manage.findViewById(R.id.tv_circle_name);
        TextView concern = manage.findViewById(R.id.concern_desc_tv);
        waitFor(() -> name.getText().toString().equals("Trip") && concern.isShown());
        // Before the switch is turned on, the notice text is the remind-only one.
        assertEquals("新照片会提醒你", concern.getText().toString());

        manage.findViewById(R.id.ll_rename_circle).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_rename)).setText("Beach");
        // Confirms the rename dialog; the title label must then change to the new name.
        ShadowDialog.getLatestDialog().findViewById(R.id.conform_button).performClick();
        waitFor(() -> name.getText().toString().equals("Beach"));

        ((CompoundButton) manage.findViewById(R.id.concern_slide_button)).setChecked(true);
        // Turning the switch on changes the notice text to the auto-send one.
        waitFor(() -> concern.getText().toString().equals("新照片会自动发送"));

        // members ME and Bob, then "add" and (for the creator) "remove"
        ViewGroup cells = (ViewGroup) ((ViewGroup) manage.findViewById(R.id.circle_multi_image)).getChildAt(0);
        // Four cells: ME, Bob, add and remove, so index 2 is the add cell.
        assertEquals(4, cells.getChildCount());
        cells.getChildAt(2).findViewById(R.id.iv_head).performClick();
        ExpandCircleActivity expand = open(shadowOf(manage).getNextStartedActivity());
        ListView friends = expand.findViewById(R.id.listview);
        waitFor(() -> withText(friends, "Carol") != null);
        // Ticks Carol's check box in her row.
        rowOf(withText(friends, "Carol"), R.id.check_box).performClick();
        expand.findViewById(R.id.btn_right).performClick();
        // Confirms the add in its dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.conform_button).performClick();
        // Waits until the screen finishes before getCircles reads the circle back.
        waitFor(expand::isFinishing);
        // Takes the first circle from the list part of the returned pair; ME belongs to only this
        // one.
        CircleRecord synced = FaceShareManager.getCircles(app).second.get(0);
        assertEquals("Beach", synced.getCircleName());
        assertTrue(synced.getMembers().getMembers().contains(String.valueOf(CAROL)));

        // The same add cell opens ExpandCircleActivity again, this time to use the invite link.
        cells.getChildAt(2).findViewById(R.id.iv_head).performClick();
        ExpandCircleActivity invite = open(shadowOf(manage).getNextStartedActivity());
        invite.findViewById(R.id.invite_by_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link must carry a shareCode= parameter.
        waitFor(() -> clipboard.getText() != null && clipboard.getText().toString().contains("shareCode="));
    }
}
