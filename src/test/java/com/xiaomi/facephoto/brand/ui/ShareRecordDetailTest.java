package com.xiaomi.facephoto.brand.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import com.prironor.photopicker.PhotoPickerActivity;
import com.xiaomi.facephoto.LocalPhotos;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.FaceShareManager;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 6: a circle's detail lists its shares, withdraws the user's own and takes up a member's collection. */
@RunWith(RobolectricTestRunner.class)
public class ShareRecordDetailTest extends CircleFixture {
    @Test
    public void detailListsSharesWithdrawsOwnShareAndAcceptsACollection() {
        long circle = circleSharedBy(BOB, "Bob", 2, ME);
        collectionBy(BOB, circle);
        signIn(ME);
        FaceShareManager.updateProfile(app, "Me");
        send(circle, 5);

        ShareRecordDetailActivity detail = openDetail("我分享了1张照片");
        RecyclerView list = detail.findViewById(R.id.rcv_list);
        waitFor(() -> withText(list, "Bob") != null && withText(list, "Me") != null
                && withText(list, "Bob邀请你关注这个圈子") != null);
        assertNotNull(withText(rowOf(withText(list, "Bob"), R.id.txv_content), "分享了2张照片"));

        list.findViewById(R.id.btn_concern_accept).performClick();
        waitFor(() -> withText(list, "已关注，新照片会自动发送") != null);

        rowOf(withText(list, "Me"), R.id.txv_callback).findViewById(R.id.txv_callback).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        waitFor(() -> withText(list, "Me撤回了分享") != null);
    }

    /** Photos added with the detail's own picker show there as the user's share once their send ends. */
    @Test
    public void photosAddedInTheDetailShowThereOnceSent() throws Exception {
        long circle = circleSharedBy(BOB, "Bob", 1, ME);
        LocalPhotos.install();
        LocalPhotos.add("a", 0x3366cc, false, System.currentTimeMillis() - 1000);
        LocalPhotos.add("b", 0x33cc66, false, System.currentTimeMillis());
        signIn(ME);
        FaceShareManager.updateProfile(app, "Me");
        ShareRecordDetailActivity detail = openDetail("Bob分享了1张照片");
        RecyclerView list = detail.findViewById(R.id.rcv_list);
        waitFor(() -> withText(list, "Bob") != null);

        detail.findViewById(R.id.btn_upload).performClick();
        Intent pick = shadowOf(detail).getNextStartedActivity();
        PhotoPickerActivity picker = open(pick);
        GridView grid = picker.findViewById(R.id.photo_grid);
        waitFor(() -> grid.getAdapter().getCount() == 4); // the day's date cell, its two photos, a blank
        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, 2, 2);
        picker.findViewById(R.id.btn_done).performClick();
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // sent, the share offers its withdrawal, which a share still sending does not
        waitFor(() -> withText(list, "Me") != null
                && rowOf(withText(list, "Me"), R.id.txv_callback).findViewById(R.id.txv_callback).getVisibility() == View.VISIBLE);
        assertEquals(2, FaceShareManager.getShareRecordsFromCloud(app, circle).get(0).getImageIds().getImageIds().size());
    }

    /** Job 11: a push that comes while the circle's relation detail is open makes it fetch the new share. */
    @Test
    public void pushWhileRelationDetailIsOpenShowsTheNewShare() throws Exception {
        long circle = circleSharedBy(BOB, "Bob", 1, ME);
        signIn(ME);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the app registers for pushes 4 s after sign-in
        // the only screen that takes pushes this way; nothing in the tree starts it, so its own extra is used
        FaceShareShareRecordRelationDetailActivity detail = open(new Intent(app,
                FaceShareShareRecordRelationDetailActivity.class).putExtra("circleId", String.valueOf(circle)));
        RecyclerView list = detail.findViewById(R.id.faceshare_recyclerview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        long loaded = System.currentTimeMillis() + 3000; // the online refresh after the local load
        waitFor(() -> System.currentTimeMillis() > loaded);
        int before = list.getAdapter().getItemCount();
        asOtherUser(BOB, () -> send(circle, 7, 8)); // the server delivers its push for the new share to this phone
        waitFor(() -> list.getAdapter().getItemCount() == before + 3);
    }
}
