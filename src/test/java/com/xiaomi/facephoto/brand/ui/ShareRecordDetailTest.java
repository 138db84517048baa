package com.xiaomi.facephoto.brand.ui;

import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.FaceShareManager;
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
}
