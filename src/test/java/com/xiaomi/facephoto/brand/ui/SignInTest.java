/*
 * Checks the sign-in screens: a new user going from the launcher through login and profile to the
 * main screen, login offline, and screens that send a signed-out user to login. Each step finds
 * the next screen with `started`, which takes the next started intent from Robolectric's queue and
 * asserts its class. The order in which activities start therefore matters, and a stray start
 * fails the assert. Results from the liveness camera are injected with `receiveResult`, and the
 * network is switched off and on through the shadow ConnectivityManager.
 */
package com.xiaomi.facephoto.brand.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import com.xiaomi.facephoto.JobTestBase;
import com.xiaomi.facephoto.LocalPhotos;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.facescan.activity.LivenessDetectionActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends JobTestBase {
    static final long ME = 100001;

    @Test
    public void newUserSignsInFromLauncherToMain() throws Exception {
        LocalPhotos.install();
        String selfie = LocalPhotos.add("selfie", 0x3050a0, true, System.currentTimeMillis());
        // Set before any screen opens, ahead of the login this test goes through.
        System.setProperty("facephoto.userId", String.valueOf(ME));
        SplashWithLoginActivity splash = open(launcher());
        splash.findViewById(R.id.next).performClick();

        // without the privacy box ticked the login button only asks for it
        splash.findViewById(R.id.bt_login).performClick();
        // The toast text is read from the latest toast's view by `toast()`; no account is stored
        // while the box is unticked.
        assertEquals("请先同意隐私条款", toast());
        assertNull(BrandUtils.getXiaomiAccount());

        splash.findViewById(R.id.checkbox_yinsi).performClick();
        splash.findViewById(R.id.bt_login).performClick();
        // A successful login ends the splash, and only then is the profile screen expected to
        // start.
        waitFor(splash::isFinishing);
        LoginProfileActivity profile = open(started(LoginProfileActivity.class));

        // a new user has no name yet: the button waits for one
        Button next = profile.findViewById(R.id.btn_next);
        // The next button's enabled state follows the name field: disabled while the field is
        // empty and enabled as soon as text is set.
        assertFalse(next.isEnabled());
        ((EditText) profile.findViewById(R.id.edt_name)).setText("Alice");
        assertTrue(next.isEnabled());
        next.performClick();

        // the selfie comes back from the liveness camera (the host camera gives it no frames)
        Intent camera = started(LivenessDetectionActivity.class);
        // The camera's result hands back the selfie's file path under the "path" extra, as
        // LivenessDetectionActivity would return it.
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("path", selfie));
        // the main screen opens, the ask-for-photos screen on top of it
        started(BubbleActivity.class);
        started(MainActivity.class);

        FaceShareManager.UserProfile me = FaceShareManager.getProfile(app);
        assertEquals("Alice", me.meta.userName);
        // A positive avatar id shows the selfie was uploaded and attached to the profile.
        assertTrue(me.meta.shualianAvatarId > 0);

        // after the main screen was shown once, the launcher goes straight to it
        open(new Intent(app, MainActivity.class));
        // The queue is cleared of the MainActivity start above, so `started` below sees only what
        // the second launch does.
        shadowOf(app).clearNextStartedActivities();
        SplashWithLoginActivity again = open(launcher());
        assertTrue(again.isFinishing());
        started(MainActivity.class);
    }

    @Test
    public void offlineLoginWaitsForRetry() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored for the retry; a null active
        // network makes the app see itself as offline.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        LoginActivity login = open(new Intent(app, LoginActivity.class));
        login.findViewById(R.id.checkbox_yinsi).performClick();
        login.findViewById(R.id.bt_login).performClick();
        Dialog offline = ShadowDialog.getLatestDialog();
        assertTrue(offline.isShowing());
        // The offline dialog shows and no account is stored, so the login made no progress without
        // a network.
        assertNull(BrandUtils.getXiaomiAccount());

        shadowOf(cm).setActiveNetworkInfo(online);
        offline.findViewById(R.id.button_retry).performClick();
        // With the network back, retry closes the dialog and the login carries on to the profile
        // screen.
        assertFalse(offline.isShowing());
        waitFor(login::isFinishing);
        started(LoginProfileActivity.class);
    }

    @Test
    public void screensSendSignedOutUserToLogin() {
        // A signed-out user opening settings sees it finish at once and LoginActivity start in its
        // place; BubbleActivity below does the same.
        Activity settings = open(new Intent(app, FaceShareSettingsActivity.class));
        assertTrue(settings.isFinishing());
        started(LoginActivity.class);

        Activity bubble = open(new Intent(app, BubbleActivity.class));
        assertTrue(bubble.isFinishing());
        started(LoginActivity.class);

        // the login screen itself stays
        assertFalse(open(new Intent(app, LoginActivity.class)).isFinishing());
        // An empty queue shows the login screen started nothing when it opened.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private Intent launcher() {
        // The launcher intent resolves to SplashWithLoginActivity, as the manifest declares it.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Waits until the app starts an activity; it must be of this class. */
    private Intent started(Class<? extends Activity> type) {
        // A one-element array lets the polling lambda keep the intent it popped, because locals
        // captured by a lambda must be effectively final.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private static String toast() {
        // The toast's view is a TextView, so its text is what the user saw.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }
}
