package com.xiaomi.facephoto.brand.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.media.ExifInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.data.CircleRecord;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 17: the photo the user took a year ago today shows in "old days" and is shared from there into a new circle. */
@RunWith(RobolectricTestRunner.class)
public class OldDaysTest extends SendFixture {

    @Test
    public void photoFromThisDayLastYearIsSharedIntoANewCircle() throws Exception {
        signIn(ME);
        Calendar yearAgo = Calendar.getInstance();
        yearAgo.add(Calendar.YEAR, -1);
        File photo = photo(4);
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_DATETIME, new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).format(yearAgo.getTime()));
        exif.saveAttributes();
        sendFiles(createCircle(null, BOB), photo);

        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new java.util.Date());
        OldDaysActivity old = open(new Intent(app, OldDaysActivity.class).putExtra("extra_olddays_key", today));
        RecyclerView list = old.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == 3); // header, the photo, the people card
        old.getRightActionView().performClick();
        assertEquals("已选1张", old.getTitle().toString());
        assertEquals(View.VISIBLE, old.findViewById(R.id.share_container).getVisibility());
        old.findViewById(R.id.share_btn).performClick();
        awaitStarted(SendShareActivity.class);

        CircleRecord shared = null;
        for (CircleRecord c : FaceShareManager.getCirclesV2Pdc(app).second) {
            if (c.getCircleName() != null && c.getCircleName().endsWith("的照片")) shared = c;
        }
        assertNotNull(shared);
        assertEquals(1, FaceShareManager.getShareRecordsFromCloud(app, shared.getCircleId()).get(0)
                .getImageIds().getImageIds().size());
    }
}
