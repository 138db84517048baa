/*
 * Checks the old-days feature end to end. It sets the EXIF date of two photos to a year ago today,
 * sends them to a circle, and reopens MainActivity so the app connects again. It then expects
 * exactly one notice, none having been there before. The notice's intent carries today's date key
 * and opens OldDaysActivity. There all items are selected and shared, and the test looks up the
 * new circle through getCirclesV2Pdc and checks that its first share holds both photos.
 */
package com.xiaomi.facephoto.brand.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.ExifInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.data.CircleRecord;
import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 17: once the user has photos taken a year ago today, the app's connect brings the old-days notice (none
 * before); it opens "old days" with them, and they are shared from there into a new circle.
 */
@RunWith(RobolectricTestRunner.class)
public class OldDaysTest extends SendFixture {

    @Test
    public void photosFromThisDayLastYearAreToldOpenedAndSharedIntoANewCircle() throws Exception {
        signIn(ME);
        // The main looper is idled here too, so that push registration has run before the check
        // that nothing was posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the app registers for pushes 4 s after sign-in
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Nothing is posted before any old photos exist.
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());

        // The same month and day, one year back.
        Calendar yearAgo = Calendar.getInstance();
        yearAgo.add(Calendar.YEAR, -1);
        File[] photos = {photo(4), photo(5)};
        for (File photo : photos) {
            ExifInterface exif = new ExifInterface(photo.getPath());
            // Uses EXIF's own date format, in the US locale, so that the digits do not depend on
            // the default locale.
            exif.setAttribute(ExifInterface.TAG_DATETIME, new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).format(yearAgo.getTime()));
            exif.saveAttributes();
        }
        // Both photos go into a new unnamed circle with Bob, which stores them with their old
        // dates.
        sendFiles(createCircle(null, BOB), photos);

        open(new Intent(app, MainActivity.class)); // it connects again
        waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1);
        Notification notice = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("On this day last year", notice.extras.getString(Notification.EXTRA_TITLE));
        shadowOf(app).clearNextStartedActivities();
        notice.contentIntent.send();
        Intent target = shadowOf(app).getNextStartedActivity();
        // The key is today's date as yyyyMMdd.
        assertEquals(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new java.util.Date()), target.getStringExtra("extra_olddays_key"));

        OldDaysActivity old = open(target);
        RecyclerView list = old.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == 4); // header, the photos, the people card
        // The header names last year's year number.
        assertNotNull(withText(list, yearAgo.get(Calendar.YEAR) + "年的今天"));
        // The right action selects every photo, so the title counts 2 and the share bar shows.
        old.getRightActionView().performClick();
        assertEquals("已选2张", old.getTitle().toString());
        assertEquals(View.VISIBLE, old.findViewById(R.id.share_container).getVisibility());
        old.findViewById(R.id.share_btn).performClick();
        // Waits for the send screen that the share button starts.
        awaitStarted(SendShareActivity.class);

        CircleRecord shared = null;
        // Looks for the circle the share created by its name suffix; if several match, the last
        // one is kept.
        for (CircleRecord c : FaceShareManager.getCirclesV2Pdc(app).second) {
            if (c.getCircleName() != null && c.getCircleName().endsWith("的照片")) shared = c;
        }
        assertNotNull(shared);
        // The first share record of that circle holds both selected photos.
        assertEquals(2, FaceShareManager.getShareRecordsFromCloud(app, shared.getCircleId()).get(0)
                .getImageIds().getImageIds().size());
    }
}
