/*
 * Covers the settings screen and the per-friend auto-send switch. Update data is supplied through
 * replacement.server.update.* system properties, which are cleared in a finally block so no later
 * test sees an update. The first test checks the version row, accepts the offered update and
 * verifies the queued download. It then opens About and flips Bob's auto-send, checking both the
 * local database and the server's configs. The second test cuts the network first and expects the
 * switch and the stored setting to stay as they were. befriendBob sets up the single friend both
 * auto-send lists rely on.
 */
package com.xiaomi.facephoto.brand.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import com.xiaomi.facephoto.JobTestBase;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.FaceShareHelper;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.data.User;
import com.xiaomi.facephoto.util.RequestUtils;
import java.io.File;
import java.nio.file.Files;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Job 15: settings show the version and offer the update the server names, open About, and switch auto-send for a friend. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends JobTestBase {
    static final long ME = 100001, BOB = 100002;

    @Test
    public void settingsCheckUpdateOpenAboutAndSwitchAutoSend() throws Exception {
        befriendBob();

        // the server's update channel names version 2 and serves its file
        File apk = new File(app.getCacheDir(), "facephoto-2.apk");
        // The contents are arbitrary; the checks below look only at the version, the changelog and
        // the download address.
        Files.write(apk.toPath(), new byte[] {1, 2});
        System.setProperty("replacement.server.update.version", "2");
        System.setProperty("replacement.server.update.changelog", "Faster sharing");
        System.setProperty("replacement.server.update.file", apk.getPath());
        FaceShareSettingsActivity settings;
        try {
            settings = open(new Intent(app, FaceShareSettingsActivity.class));
            // The installed version reads 1.0, lower than the offered 2, which is why the
            // new-version mark is expected to show.
            assertEquals("1.0", ((TextView) settings.findViewById(R.id.version_tv)).getText().toString());
            View versionLine = settings.findViewById(R.id.version_check_line);
            assertSame(versionLine, settings.findViewById(R.id.version_tv).getParent()); // the row a user taps shows the version
            // The row becomes clickable asynchronously, so the test waits for that before reading
            // the mark beside it.
            waitFor(versionLine::hasOnClickListeners);
            TextView mark = settings.findViewById(R.id.newest_or_not_tv);
            assertEquals(View.VISIBLE, mark.getVisibility());
            assertEquals("有新版本", mark.getText().toString());
            versionLine.performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        } finally {
            // Runs even if a check above fails, so a leftover update channel cannot leak into
            // later tests.
            for (String p : new String[] {"version", "changelog", "file"}) System.clearProperty("replacement.server.update." + p);
        }
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's message is the changelog taken from the properties.
        assertEquals("Faster sharing", ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs pending main-looper work so the download started by the positive button is queued
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The "ota" preference stores the download id before its first colon, and that id finds
        // the queued request in the DownloadManager shadow.
        long download = Long.parseLong(PreferenceManager.getDefaultSharedPreferences(app).getString("ota", "").split(":")[0]);
        // The request points at the server's download address for the version-2 file, not at the
        // local path given in the properties.
        assertEquals("https://ota.example/update/facephoto-2.apk", shadowOf(shadowOf(dm).getRequest(download)).getUri().toString());

        settings.findViewById(R.id.about_layout).performClick();
        Intent about = shadowOf(app).getNextStartedActivity();
        AboutActivity aboutScreen = open(about);
        assertEquals("1.0", ((TextView) aboutScreen.findViewById(R.id.version_tv)).getText().toString());

        settings.findViewById(R.id.layout_auto_send).performClick();
        AutoSendSettingsActivity autoSend = open(shadowOf(app).getNextStartedActivity());
        ListView list = autoSend.findViewById(com.xiaomi.facephoto.brand.R.id.lsv_friends_contact);
        // Exactly one row, because Bob is the only friend.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("Bob", ((TextView) row.findViewById(R.id.face_share_user_name)).getText().toString());
        CompoundButton toggle = row.findViewById(R.id.contact_item_tick);
        boolean before = toggle.isChecked();
        toggle.performClick();
        // Waits for the stored config to flip, since the switch saves asynchronously.
        waitFor(() -> FaceShareHelper.getFriendsInfoFromDB(app, String.valueOf(BOB)).getUserConfig().isAutoSend() != before);
        // Reads the configs back from the server; the first record must be Bob's.
        JSONArray configs = RequestUtils.getFromXiaomi(app, "configs", null).getJSONObject("data").getJSONArray("records");
        assertEquals(BOB, configs.getJSONObject(0).getLong("id"));
        // contentJson is itself a JSON string, so it is parsed again to read the autoSend flag.
        assertEquals(!before, new org.json.JSONObject(configs.getJSONObject(0).getString("contentJson")).getBoolean("autoSend"));
        assertEquals(!before, toggle.isChecked());
    }

    @Test
    public void autoSendSwitchThatTheServerNeverGetsFlipsBack() throws Exception {
        befriendBob();
        AutoSendSettingsActivity autoSend = open(new Intent(app, AutoSendSettingsActivity.class));
        ListView list = autoSend.findViewById(com.xiaomi.facephoto.brand.R.id.lsv_friends_contact);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 1);
        CompoundButton toggle = list.getChildAt(0).findViewById(R.id.contact_item_tick);
        boolean before = toggle.isChecked();
        // With no active network, the save request cannot reach the server.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        toggle.performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.setting_failed), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // Both the switch and the local setting must be back at their previous value after the
        // failure.
        assertEquals(before, toggle.isChecked());
        assertEquals(before, FaceShareHelper.getFriendsInfoFromDB(app, String.valueOf(BOB)).getUserConfig().isAutoSend());
        // The network is restored only so the query below can reach the server, where no config
        // must have been stored.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        assertEquals(0, RequestUtils.getFromXiaomi(app, "configs", null).getJSONObject("data").getJSONArray("records").length());
    }

    /**
     * Bob invites ME and ME accepts as a friend, then refreshes the friends table. Started
     * activities are cleared so each test reads only the ones it causes.
     */
    private void befriendBob() {
        asOtherUser(BOB, () -> {
            FaceShareManager.updateProfile(app, "Bob");
            User me = new User();
            me.setUserId(String.valueOf(ME));
            FaceShareManager.invite(app, me, false);
        });
        signIn(ME);
        // The accept must succeed, or both tests would see an empty friend list.
        assertTrue(FaceShareManager.acceptFriendRequest(app, 0, String.valueOf(BOB), "friend").isSuccessful());
        FaceShareManager.getAllFriendsInfo(app);
        shadowOf(app).clearNextStartedActivities();
    }
}
