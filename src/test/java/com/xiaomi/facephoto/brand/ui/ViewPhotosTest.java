/*
 * Checks that a friend's shared photo opens full screen and that its original downloads and is
 * saved to the phone. Bob shares one photo to a circle with ME, and the detail screen opens it in
 * ImageReviewActivity. There the original-image button caches the file and the download button
 * writes it out, followed by a toast naming the saved path.
 */
package com.xiaomi.facephoto.brand.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.task.BigImageDownloadManager;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 10: a friend's photo opens full screen, its original downloads and is saved to the phone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ViewPhotosTest extends SendFixture {

    @Test
    public void originalOfAFriendsPhotoIsDownloadedAndSaved() throws Exception {
        long circle = circleSharedBy(BOB, "Bob", 1, ME);
        signIn(ME);
        announceNetwork();
        // The image id is the first image of the first cloud share record of this circle, the one
        // photo Bob shared.
        long imgId = Long.parseLong(FaceShareManager.getShareRecordsFromCloud(app, circle).get(0)
                .getImageIds().getImageIds().get(0));
        ShareRecordDetailActivity detail = openDetail("Bob分享了1张照片");
        RecyclerView list = detail.findViewById(R.id.rcv_list);
        waitFor(() -> list.findViewById(R.id.imv_photo) != null);
        list.findViewById(R.id.imv_photo).performClick();

        ImageReviewActivity review = open(awaitStarted(ImageReviewActivity.class));
        review.findViewById(R.id.btn_original_image).performClick();
        // The cache lookup uses the same id, circle and third argument as `getDownloadFile` below.
        waitFor(() -> BigImageDownloadManager.getCachedFile(imgId, circle, 3).exists());
        review.findViewById(R.id.btn_download).performClick();

        File saved = BigImageDownloadManager.getDownloadFile(imgId, circle, 3);
        assertEquals("照片已保存到" + saved.getPath(), toast());
        // The saved bytes equal photo 1's, so the original is saved as shared, not re-encoded.
        assertArrayEquals(Files.readAllBytes(photo(1).toPath()), Files.readAllBytes(saved.toPath()));
    }
}
