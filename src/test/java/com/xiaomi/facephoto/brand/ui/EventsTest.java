/*
 * Tests the daily event feature against photos placed with LocalPhotos and requests read back from
 * the replacement server. The first test fires the alarm armed at sign-in and runs
 * AlarmHandleService by hand. It then follows the notification through BubbleActivity and
 * EventPhotoCreateActivity, and reads the new circle, its event and the three-photo share from the
 * server. The second test has ME create an event circle with one older photo, then has BOB add his
 * two photos of that day. The third walks the scan's conditions: three photos of today, no event
 * made today, the right intent action, and the switch on.
 */
package com.xiaomi.facephoto.brand.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import com.xiaomi.facephoto.JobTestBase;
import com.xiaomi.facephoto.LocalPhotos;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.alarm.AlarmHandleService;
import com.xiaomi.facephoto.brand.alarm.AlarmHelper;
import com.xiaomi.facephoto.data.PreferenceHelper;
import com.xiaomi.facephoto.manager.ShareSendManager;
import com.xiaomi.facephoto.util.KetaDateUtils;
import com.xiaomi.facephoto.util.RequestUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/** Job 16: the daily alarm offers today's photos, which become an event album in a new circle. */
@RunWith(RobolectricTestRunner.class)
public class EventsTest extends JobTestBase {
    /**
     * Fixed user ids the tests sign in and act as.
     */
    static final long ME = 100001, BOB = 100002;

    @Test
    public void dailyAlarmOffersTodaysPhotosWhichBecomeAnEventAlbum() throws Exception {
        LocalPhotos.install();
        long now = System.currentTimeMillis();
        for (int i = 0; i < 3; i++) LocalPhotos.add("today" + i, 0x336699 + i * 0x101010, false, now - i * 1000);
        signIn(ME);

        // the alarm armed at start fires the event scan
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        // Started services are cleared so getNextStartedService returns the one this alarm starts.
        shadowOf(app).clearStartedServices();
        alarm.operation.send();
        Intent scan = shadowOf(app).getNextStartedService();
        assertEquals(AlarmHandleService.class.getName(), scan.getComponent().getClassName());
        // Robolectric does not run a started service by itself, so the service is built with the
        // captured intent and handleIntent is called directly on this thread.
        Robolectric.buildIntentService(AlarmHandleService.class, scan).create().handleIntent();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getNotification(4097);
        assertNotNull(shown);
        // After running, the scan has armed its alarm again.
        assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());

        // the notification opens the event page, which groups today's photos
        BubbleActivity bubble = open(shadowOf(shown.contentIntent).getSavedIntent());
        RecyclerView days = bubble.findViewById(R.id.rv_event_photo_album);
        waitFor(() -> days.getAdapter() != null && days.getChildCount() > 0);
        shadowOf(app).clearNextStartedActivities();
        View more = null;
        // Goes through the visible day rows for the first one that has tv_more; if none had it,
        // more stays null and the click below fails the test.
        for (int i = 0; i < days.getChildCount() && more == null; i++) more = days.getChildAt(i).findViewById(R.id.tv_more);
        more.performClick();
        EventPhotoCreateActivity create = open(shadowOf(app).getNextStartedActivity());
        View next = create.findViewById(R.id.btn_next);
        waitFor(next::isEnabled); // every photo of the day starts selected
        ((EditText) create.findViewById(R.id.edt_title)).setText("Picnic");
        next.performClick();
        // Next finishes the create screen and starts SendShareActivity; the server reads below
        // rely on this step having run.
        waitFor(create::isFinishing);
        assertEquals(SendShareActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // the server holds a circle named after the event, the event, and a share of the three photos in it
        JSONObject circle = new JSONObject(RequestUtils.getFromXiaomi(app, "circles_v2", null).getJSONObject("data")
                .getJSONArray("records").getJSONObject(0).getString("contentJson"));
        assertEquals("Picnic", circle.getString("circleName"));
        String circleId = circle.getString("circleId");
        JSONObject event = RequestUtils.getFromXiaomi(app, "circle/" + circleId + "/events", null).getJSONObject("data")
                .getJSONArray("eventRecords").getJSONObject(0);
        assertEquals("Picnic", event.getString("eventName"));
        Map<String, String> params = new HashMap<>();
        params.put("circleId", circleId);
        // The send runs in the background, so the test waits until the last share record holds
        // three image ids before comparing the event id of the record at index 0.
        waitFor(() -> shareImages(params).length() == 3);
        assertEquals(event.getLong("eventId"), new JSONObject(RequestUtils.getFromXiaomi(app, "circle/detail", params)
                .getJSONObject("data").getJSONArray("records").getJSONObject(0).getString("contentJson")).getLong("eventId"));

        // the event album lists them, plus the cell that adds more
        EventPhotoReviewActivity review = open(new Intent(app, EventPhotoReviewActivity.class).putExtra("extra_circleid", circleId)
                .putExtra("extra_eventid", event.getString("eventId")).putExtra("extra_event_name", "Picnic"));
        RecyclerView photos = review.findViewById(R.id.rcv_photos);
        // getItemCount counts every item, including any not laid out on screen: three photos plus
        // the add cell.
        waitFor(() -> photos.getAdapter() != null && photos.getAdapter().getItemCount() == 4);
    }

    @Test
    public void aFriendInTheEventsCircleAddsHisPhotosOfThatDay() throws Exception {
        LocalPhotos.install();
        long now = System.currentTimeMillis();
        // ME's photo is dated a week back, so only BOB's two photos fall on the event's day.
        String mine = LocalPhotos.add("mine", 0x336699, false, now - 7 * 24 * 3600 * 1000L);
        LocalPhotos.add("bob1", 0x996633, false, now);
        LocalPhotos.add("bob2", 0x669933, false, now - 1000);
        // An array lets the lambda run as ME hand back the circle and event ids, since locals used
        // in a lambda must be effectively final.
        String[] ids = new String[2];
        asOtherUser(ME, () -> {
            ids[0] = FaceShareManager.createCircle(app, new ArrayList<>(Arrays.asList(String.valueOf(BOB))), null);
            // The event is dated today, from KetaDateUtils.getDate(now).
            ids[1] = String.valueOf(FaceShareManager.createEvent(app, ids[0], "Picnic", "", KetaDateUtils.getDate(now).getTime())
                    .getEventId());
            ShareSendManager.getInstance().sendEventImage(Long.parseLong(ids[0]), Long.parseLong(ids[1]), "Picnic",
                    new ArrayList<>(Arrays.asList(mine)));
            // The test waits while still acting as ME until the one photo is on the server, before
            // switching to BOB.
            waitFor(() -> shareImages(circle(ids[0])).length() == 1);
        });
        signIn(BOB);
        FaceShareManager.getShareRecordsFromCloud(app, Long.parseLong(ids[0])); // as the circle's screen does

        EventPhotoReviewActivity review = open(new Intent(app, EventPhotoReviewActivity.class).putExtra("extra_circleid", ids[0])
                .putExtra("extra_eventid", ids[1]).putExtra("extra_event_name", "Picnic"));
        View pick = review.findViewById(R.id.btn_pick_photo_today);
        // The pick button is clicked only once lyt_recommend is showing.
        waitFor(() -> review.findViewById(R.id.lyt_recommend).getVisibility() == View.VISIBLE);
        pick.performClick();
        Intent addIntent = shadowOf(review).getNextStartedActivity();
        EventPhotoAddActivity add = open(addIntent);
        View send = add.findViewById(R.id.btn_send);
        waitFor(send::isEnabled);
        send.performClick();
        assertTrue(add.isFinishing());
        // Robolectric does not pass results back on its own, so the add screen's result code and
        // intent are handed to the review screen, which then finishes.
        shadowOf(review).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertTrue(review.isFinishing());
        // Bob's two photos of that day join the event
        waitFor(() -> shareImages(circle(ids[0])).length() == 2);
        JSONArray shares = RequestUtils.getFromXiaomi(app, "circle/detail", circle(ids[0])).getJSONObject("data").getJSONArray("records");
        JSONObject bobs = new JSONObject(shares.getJSONObject(shares.length() - 1).getString("contentJson"));
        assertEquals(String.valueOf(BOB), bobs.getString("fromUser"));
        assertEquals(ids[1], bobs.getString("eventId"));
    }

    /**
     * Query parameters that select one circle for circle/detail.
     */
    private Map<String, String> circle(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("circleId", id);
        return params;
    }

    /**
     * The steps share state in order: photos added and preferences set in one step stay for the
     * next.
     */
    @Test
    public void eventScanWantsThreePhotosOfTodayNoEventYetAndItsSwitchOn() throws Exception {
        LocalPhotos.install();
        long now = System.currentTimeMillis();
        LocalPhotos.add("a", 0x336699, false, now);
        LocalPhotos.add("b", 0x336699, false, now - 1000);
        LocalPhotos.add("lastWeek", 0x336699, false, now - 7 * 24 * 3600 * 1000L);
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // two photos today: no notice, but the scan is armed again for the next evening
        scanEvents();
        assertNull(shadowOf(nm).getNotification(4097));
        // Even with no notice, the alarm is set for KetaDateUtils.getNextScanEventTime().
        assertEquals(KetaDateUtils.getNextScanEventTime(), shadowOf(am).getNextScheduledAlarm().triggerAtTime);
        // a third, but an event was made today already
        LocalPhotos.add("c", 0x336699, false, now - 2000);
        // A latest event time of now counts as an event made today and blocks the notice; moving
        // it back one day lets the next scan notify.
        PreferenceHelper.EventPreferenceHelper.setLatestEventCreateTime(app, now);
        scanEvents();
        assertNull(shadowOf(nm).getNotification(4097));
        PreferenceHelper.EventPreferenceHelper.setLatestEventCreateTime(app, now - 24 * 3600 * 1000L);
        scanEvents();
        // The notice's intent must carry extra_show_page 2; reading the default 0 would mean the
        // extra is missing.
        assertEquals(2, shadowOf(shadowOf(nm).getNotification(4097).contentIntent).getSavedIntent().getIntExtra("extra_show_page", 0));
        // another action neither notifies nor arms the scan
        AlarmHelper.cancelScanEventAlarm(app);
        Robolectric.buildIntentService(AlarmHandleService.class, new Intent("OTHER")).create().handleIntent();
        assertNull(shadowOf(am).getNextScheduledAlarm());
        // switched off, the scan is no longer armed
        PreferenceHelper.EventPreferenceHelper.setScanEventSwitchOn(app, false);
        scanEvents();
        assertNull(shadowOf(am).getNextScheduledAlarm());
    }

    /**
     * Runs AlarmHandleService on this thread with the scan action, as the alarm's intent would.
     */
    private void scanEvents() {
        Robolectric.buildIntentService(AlarmHandleService.class, new Intent(AlarmHelper.ACTION_SCAN_EVENT)).create().handleIntent();
    }

    /**
     * Image ids of the last record in circle/detail, or an empty array if the circle has none; any
     * request or parse failure becomes an AssertionError, so lambdas that cannot throw checked
     * exceptions can call this.
     */
    private JSONArray shareImages(Map<String, String> params) {
        try {
            JSONArray records = RequestUtils.getFromXiaomi(app, "circle/detail", params).getJSONObject("data").getJSONArray("records");
            return records.length() == 0 ? new JSONArray()
                    : new JSONObject(records.getJSONObject(records.length() - 1).getString("contentJson")).getJSONArray("imageIds");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
