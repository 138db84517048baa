/*
 * Drives the circle detail and circle management screens under Robolectric against the replacement
 * server, and checks how each screen reacts when the server refuses a request or does not answer.
 * The first test runs one sequence in order: a withdrawal already made through the API, then a
 * rename after ME is removed from the circle, then a rename with the server stopped. The second
 * test checks a refused send on MainActivity's Circles tab. Both tests start from a circle shared
 * by BOB with ME and use the helpers of CircleFixture.
 */
package com.xiaomi.facephoto.brand.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.FaceShareManager;
import host.server.ReplacementServer;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** How the circle screens take the server's refusals: already withdrawn (86122), no authority (86088), no answer, a refused send. */
@RunWith(RobolectricTestRunner.class)
public class CircleRefusalsTest extends CircleFixture {
    @Test
    public void withdrawnElsewhereCountsAsDoneAndRenameRefusalsToast() {
        long circle = circleSharedBy(BOB, "Bob", 1, ME);
        signIn(ME);
        FaceShareManager.updateProfile(app, "Me");
        send(circle, 2);
        ShareRecordDetailActivity detail = openDetail("我分享了1张照片");
        RecyclerView list = detail.findViewById(R.id.rcv_list);
        waitFor(() -> withText(list, "Me") != null);

        // withdrawn meanwhile on another phone of the user: the server answers 86122, the screen shows it withdrawn
        long mine = FaceShareManager.getShareRecordsFromCloud(app, circle).get(0).getShareId();
        // The share is withdrawn through FaceShareManager before the tap below, so the screen's
        // own withdraw request reaches a share the server already counts as withdrawn; the test
        // expects the row to read as withdrawn rather than show an error.
        assertTrue(FaceShareManager.withdrawCircleDetail(app, circle, mine).isSuccessful());
        rowOf(withText(list, "Me"), R.id.txv_callback).findViewById(R.id.txv_callback).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        waitFor(() -> withText(list, "Me撤回了分享") != null);

        // The right action is clicked only once it is shown, and the management screen it starts
        // is taken from the detail's shadow and opened by hand, since Robolectric does not launch
        // started activities itself.
        waitFor(() -> detail.getRightActionView().isShown());
        detail.getRightActionView().performClick();
        ManageCircleActivity manage = open(shadowOf(detail).getNextStartedActivity());
        TextView name = manage.findViewById(R.id.tv_circle_name);
        waitFor(() -> name.getText().toString().equals("Bob"));

        // removed from the circle by its creator: renaming is refused with 86088
        asOtherUser(BOB, () -> assertTrue(FaceShareManager.removeCircleMember(app, String.valueOf(circle),
                Arrays.asList(String.valueOf(ME))).isSuccessful()));
        rename(manage, "Ours");
        waitFor(() -> toast("没有权限"));
        // A refused rename must leave the shown circle name as it was.
        assertEquals("Bob", name.getText().toString());

        // the server does not answer at all
        ReplacementServer.stop();
        try {
            rename(manage, "Ours");
            waitFor(() -> toast("操作失败，请重试"));
            assertEquals("Bob", name.getText().toString());
        } finally {
            ReplacementServer.ensureStarted();
        }
    }

    /** A send the server refuses stays on the phone: the Circles tab keeps it on its circle, marked failed. */
    @Test
    public void refusedSendStaysOnTheCirclesTabMarkedFailed() {
        long circle = circleSharedBy(BOB, "Bob", 1, ME);
        signIn(ME);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list = main.get().findViewById(R.id.recycler_view);
        waitFor(() -> withText(list, "Bob分享了1张照片") != null);

        // The list is paused while BOB removes ME and the send is tried, and resumed afterwards,
        // so what it shows after resume reflects the refused send.
        main.pause();
        asOtherUser(BOB, () -> assertTrue(FaceShareManager.removeCircleMember(app, String.valueOf(circle),
                Arrays.asList(String.valueOf(ME))).isSuccessful()));
        assertFalse(trySend(circle, 2).isSucceed());
        main.resume();
        waitFor(() -> withText(list, "我分享了1张照片") != null);
        // In this test, R.id.status being VISIBLE on the row is what marks the send as failed.
        View row = rowOf(withText(list, "我分享了1张照片"), R.id.status);
        assertEquals(View.VISIBLE, row.findViewById(R.id.status).getVisibility());
    }

    /**
     * Toasts are reset first so toast() can only match a toast raised by this rename; both dialog
     * lookups take the latest dialog, which is the rename dialog opened by the click.
     */
    private static void rename(ManageCircleActivity manage, String to) {
        ShadowToast.reset();
        manage.findViewById(R.id.ll_rename_circle).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_rename)).setText(to);
        ShadowDialog.getLatestDialog().findViewById(R.id.conform_button).performClick();
    }

    /**
     * False while no toast exists yet, so a waitFor condition stays unmet instead of failing on a
     * null toast.
     */
    private static boolean toast(String text) {
        return ShadowToast.getLatestToast() != null && withText(ShadowToast.getLatestToast().getView(), text) != null;
    }
}
