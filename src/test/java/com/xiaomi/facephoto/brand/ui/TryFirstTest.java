/*
 * Covers the anonymous "try first" path and redoing the selfie from settings. `tryFirstThenLogIn`
 * goes from the launcher through the anonymous selfie, its upload and the result dialog to the
 * login. It returns the profile screen's intent, whose `anonymous_copy_result` extra tells whether
 * the anonymous selfie was kept. A selfie of a different face, drawn by `otherFace`, makes the app
 * ask whether the face is the user's before it replaces the stored avatar. `started` and
 * `mainAndBubbleOpen` read Robolectric's queue of started activities, so each expects the starts
 * in the order the app makes them.
 */
package com.xiaomi.facephoto.brand.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.xiaomi.facephoto.JobTestBase;
import com.xiaomi.facephoto.LocalPhotos;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.sybedor.KetaSyncItem;
import com.xiaomi.facephoto.brand.sybedor.ShualianAvatarKssMaster;
import com.xiaomi.facephoto.brand.ui.view.FullScreenAskeeServiceFailedDialog;
import com.xiaomi.facephoto.data.PreferenceHelper;
import com.xiaomi.facephoto.facescan.activity.LivenessDetectionActivity;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // ImageView.setImageURI decodes the selfie
public class TryFirstTest extends JobTestBase {
    static final long ME = 100001;

    @Test
    public void anonymousSelfieIsKeptWhenSigningIn() throws Exception {
        LocalPhotos.install();
        // A success result means the anonymous user's selfie was copied to the signed-in account.
        Intent profileIntent = tryFirstThenLogIn(LocalPhotos.add("selfie", 0x3050a0, true, System.currentTimeMillis()));
        assertEquals("copy_liveness_detection_success", profileIntent.getStringExtra("anonymous_copy_result"));
        // the anonymous user's selfie is now the account's
        assertTrue(FaceShareManager.getProfile(app).meta.shualianAvatarId > 0);

        LoginProfileActivity profile = open(profileIntent);
        ((EditText) profile.findViewById(R.id.edt_name)).setText("Alice");
        profile.findViewById(R.id.btn_next).performClick();
        mainAndBubbleOpen();
        // Once the profile is done, the anonymous user is gone from preferences.
        assertFalse(PreferenceHelper.AnonymousUserHelper.hasAnonymousUser(app));
        assertEquals("Alice", FaceShareManager.getProfile(app).meta.userName);
    }

    @Test
    public void accountWithAnotherFaceAsksWhoItIs() throws Exception {
        // the account already has a selfie of another face
        File other = otherFace();
        // A one-element array carries the avatar id out of the lambda, whose captured locals must
        // be effectively final.
        long[] before = new long[1];
        // Working as ME directly, an avatar of the other face is uploaded before the phone signs
        // in, so the account already has one.
        asOtherUser(ME, () -> {
            FaceShareManager.connect(app);
            KetaSyncItem item = new KetaSyncItem();
            item.file = other;
            item.fileName = other.getName();
            item.mimeType = "image";
            item.type = "image";
            item.size = other.length();
            // The item carries the file's SHA-1 along with its name, type and size for the upload.
            item.sha1 = com.xiaomi.facephoto.cloud.CloudUtils.getSha1(other);
            try {
                ShualianAvatarKssMaster.upload(item, other, null);
            } catch (Exception e) {
                // The lambda cannot throw checked exceptions, so a failed upload is rethrown as an
                // AssertionError that fails the test.
                throw new AssertionError(e);
            }
            before[0] = FaceShareManager.getProfile(app).meta.shualianAvatarId;
        });
        assertTrue(before[0] > 0);

        LocalPhotos.install();
        Intent profileIntent = tryFirstThenLogIn(LocalPhotos.add("selfie", 0x3050a0, true, System.currentTimeMillis()));
        // A "changed" result, with the avatar id unchanged, means the anonymous selfie was not
        // copied over the existing one.
        assertEquals("copy_liveness_detection_changed", profileIntent.getStringExtra("anonymous_copy_result"));
        assertEquals(before[0], FaceShareManager.getProfile(app).meta.shualianAvatarId);

        LoginProfileActivity profile = open(profileIntent);
        // The profile screen shows its not-me layout and hides the normal login layout.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.lyt_not_me).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.lyt_login).getVisibility());
        // "it is me": the new selfie replaces the old one
        profile.findViewById(R.id.btn_it_is_me).performClick();
        mainAndBubbleOpen();
        // Only after the user confirms does the new selfie replace the stored avatar.
        assertNotEquals(before[0], FaceShareManager.getProfile(app).meta.shualianAvatarId);
    }

    @Test
    public void redoneSelfieWithoutAFaceOrWithAnotherFace() throws Exception {
        LocalPhotos.install();
        String wall = LocalPhotos.add("wall", 0x3050a0, false, System.currentTimeMillis());
        String selfie = LocalPhotos.add("selfie", 0x3050a0, true, System.currentTimeMillis());
        signIn(ME);
        // The starts left by sign-in are dropped, so `started` sees the settings screen's own
        // start.
        shadowOf(app).clearNextStartedActivities();
        FaceShareSettingsActivity settings = open(new Intent(app, FaceShareSettingsActivity.class));
        settings.findViewById(R.id.re_shualian_layout).performClick();
        Activity redo = open(started(FaceShareShualianActivity.class));

        // no face in the picture: the server refuses it and the app asks for another one
        shadowOf(redo).receiveResult(started(LivenessDetectionActivity.class), Activity.RESULT_OK, new Intent().putExtra("path", wall));
        // The refusal dialog's text is compared as shown; retry opens the camera again, and
        // `started` then finds the second LivenessDetectionActivity.
        Dialog refused = failedDialog();
        assertEquals("没有检测到人脸，请重新进行人脸识别", ((TextView) refused.findViewById(R.id.shualian_text)).getText().toString());
        refused.findViewById(R.id.button_retry).performClick();
        shadowOf(redo).receiveResult(started(LivenessDetectionActivity.class), Activity.RESULT_OK, new Intent().putExtra("path", selfie));
        mainAndBubbleOpen();
        // `first` is the avatar id stored from the accepted selfie, the baseline for the next
        // change.
        long first = FaceShareManager.getProfile(app).meta.shualianAvatarId;
        assertTrue(first > 0);

        // another face: kept only once the user confirms it is them
        settings.findViewById(R.id.re_shualian_layout).performClick();
        Activity again = open(started(FaceShareShualianActivity.class));
        shadowOf(again).receiveResult(started(LivenessDetectionActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("path", otherFace().getPath()));
        Dialog changed = failedDialog();
        // In the other-face case the dialog shows `button_jiantou`, and the avatar stays unchanged
        // until retry is pressed.
        assertEquals(View.VISIBLE, changed.findViewById(R.id.button_jiantou).getVisibility());
        assertEquals(first, FaceShareManager.getProfile(app).meta.shualianAvatarId);
        changed.findViewById(R.id.button_retry).performClick();
        mainAndBubbleOpen();
        assertNotEquals(first, FaceShareManager.getProfile(app).meta.shualianAvatarId);
        // After the overwrite is confirmed, the application's `confirmOverwrite` flag is false
        // again.
        assertFalse(com.xiaomi.facephoto.app.GalleryAppImpl.sApplicationDelegate.confirmOverwrite);
    }

    /** A JPEG of a face unlike LocalPhotos' (a square with a dark band). */
    private File otherFace() throws Exception {
        // Writes a 480×640 JPEG into the cache dir, with the same blue background as the
        // LocalPhotos selfies.
        File other = new File(app.getCacheDir(), "other.jpg");
        BufferedImage img = new BufferedImage(480, 640, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x3050a0));
        g.fillRect(0, 0, 480, 640);
        g.setColor(new Color(224, 172, 140));
        // The skin-toned block spans x 140–340 and y 160–420; the dark band at x 170–310, y
        // 190–240 lies inside its upper part.
        g.fillRect(140, 160, 200, 260);
        g.setColor(new Color(40, 30, 30));
        g.fillRect(170, 190, 140, 50);
        ImageIO.write(img, "jpg", other);
        return other;
    }

    /** Waits for the upload's failure dialog. */
    private static Dialog failedDialog() {
        // Both conditions are checked because an earlier dialog may still be the latest, or this
        // one may not be showing yet.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof FullScreenAskeeServiceFailedDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** From the launcher: try first, the selfie, its upload and askees, then the login button; returns the profile screen's intent. */
    private Intent tryFirstThenLogIn(String selfie) {
        System.setProperty("facephoto.userId", String.valueOf(ME));
        SplashWithLoginActivity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        splash.findViewById(R.id.next).performClick();
        // After paging past the intro, the try-first button starts the guide screen and creates an
        // anonymous user before any login.
        splash.findViewById(R.id.bt_try_first_text).performClick();
        UserGuideWaitingActivity guide = open(started(UserGuideWaitingActivity.class));
        assertTrue(PreferenceHelper.AnonymousUserHelper.hasAnonymousUser(app));

        // the selfie comes back from the liveness camera (the host camera gives it no frames), is uploaded,
        // and the askees are computed: the dialog shows the result with its login button
        shadowOf(guide).receiveResult(started(LivenessDetectionActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("path", selfie));
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView title = dialog.findViewById(R.id.avatar_uploading_anonymous_title);
        // The title takes the resource's text once upload and askees are done; until then the
        // login button is not pressed.
        waitFor(() -> app.getString(R.string.anonymous_title_text).equals(title.getText().toString()));
        dialog.findViewById(R.id.avatar_uploading_anonymous_bt).performClick();
        return started(LoginProfileActivity.class);
    }

    /** The main screen opens, the ask-for-photos screen on top of it (started from a background thread). */
    private void mainAndBubbleOpen() {
        // A set takes the two starts in either order, since they come from a background thread.
        Set<String> opened = new HashSet<>();
        waitFor(() -> {
            // Each poll drains every queued start, so the loop ends once both activities have been
            // seen.
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) opened.add(i.getComponent().getClassName());
            return opened.size() == 2;
        });
        assertEquals(new HashSet<>(Arrays.asList(MainActivity.class.getName(), BubbleActivity.class.getName())), opened);
    }

    /** Waits until the app starts an activity; it must be of this class. */
    private Intent started(Class<? extends Activity> type) {
        // Each poll pops one intent, so an unexpected earlier start fails the class check.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }
}
