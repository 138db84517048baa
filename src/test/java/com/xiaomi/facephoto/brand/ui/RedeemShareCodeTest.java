/*
 * Tests redeeming friend-invite share codes through AcceptPasswordActivity. Each code comes from
 * Bob's own invite link, fetched while acting as him, so it is one the server issued. The first
 * test pastes a code into the clipboard while the main screen is open, and expects the accept
 * screen, its invite dialog and Bob as a friend. The second checks which strings start the screen,
 * that an unknown code is refused, and that a code reached through a link cannot be taken twice.
 * It relies on SendFixture for awaitStarted and toast.
 */
package com.xiaomi.facephoto.brand.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.FaceShareHelper;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.data.FriendsInfoRecord;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 19: a share code copied to the clipboard is redeemed once the main screen is open. */
@RunWith(RobolectricTestRunner.class)
public class RedeemShareCodeTest extends SendFixture {

    @Test
    public void inviteCodeFromClipboardMakesTheSenderAFriend() {
        String code = inviteCodeOf(BOB, "Bob");
        signIn(ME);
        // The main screen is open before the clip is set, matching the condition that the code is
        // redeemed once that screen is showing.
        open(new Intent(app, MainActivity.class));
        app.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("", code));
        Activity accept = open(awaitStarted(AcceptPasswordActivity.class));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Bob邀请你加入", ((TextView) dialog.findViewById(R.id.change_circle_name)).getText().toString());
        // Success is reported by a toast while the invite dialog is showing.
        assertEquals("钥匙识别成功", toast());
        boolean friend = false;
        FaceShareManager.getAllFriendsInfo(app);
        // Every friend record is scanned, and any row for Bob marked as a friend is enough.
        for (FriendsInfoRecord r : FaceShareHelper.getAllFriendsInfoFromDb(app)) {
            friend |= r.userId == BOB && r.isFriend();
        }
        assertTrue(friend);
        // Dismissing the dialog finishes the accept screen.
        dialog.findViewById(R.id.cancel_button).performClick();
        waitFor(accept::isFinishing);
    }

    /** Only marker-wrapped codes start the screen; a code is taken once; an unknown one is refused. */
    @Test
    public void shareCodeRules() {
        String code = inviteCodeOf(BOB, "Bob");
        signIn(ME);
        // Drains every activity started so far, so the null check below reflects only the two
        // calls that follow.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        // Plain text, and a real code with its last character cut off, both fail the wrapper
        // check, so no screen starts.
        AcceptPasswordActivity.checkAndStartWithCode(app, "hello world");
        AcceptPasswordActivity.checkAndStartWithCode(app, code.substring(0, code.length() - 1));
        assertNull(shadowOf(app).getNextStartedActivity());

        // The wrapper is well formed but the code is unknown, so the screen starts, then finishes
        // with a refusal toast.
        AcceptPasswordActivity.checkAndStartWithCode(app, "\u00a5zz9\u00a5");
        Activity unknown = open(awaitStarted(AcceptPasswordActivity.class));
        waitFor(unknown::isFinishing);
        assertEquals("领取失败，钥匙错误或者已经使用", toast());

        // a link with ?shareCode= opens the main screen, which hands the code on
        open(new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.photoshare.example/s?shareCode=" + Uri.encode(code)),
                app, MainActivity.class));
        // The main screen passes the link's code on, so the accept screen starts and redeems it.
        open(awaitStarted(AcceptPasswordActivity.class));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The same code a second time is refused before any screen starts, and only a toast
        // reports it.
        AcceptPasswordActivity.checkAndStartWithCode(app, code);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("已经使用过该钥匙!", toast());
    }

    /** The code of an invite link the other user asks the server for, as the app does. */
    private String inviteCodeOf(long user, String name) {
        String[] link = new String[1];
        asOtherUser(user, () -> {
            FaceShareManager.updateProfile(app, name);
            link[0] = FaceShareManager.getInviteShareLink(app);
        });
        // getQueryParameter returns the shareCode already decoded, which is why the link test
        // encodes it again.
        return Uri.parse(link[0]).getQueryParameter("shareCode");
    }
}
