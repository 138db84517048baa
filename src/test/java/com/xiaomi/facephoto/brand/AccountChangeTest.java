/*
 * Checks that removing the signed-in account wipes the local friends table and the default shared
 * preferences, while an account-added broadcast leaves them alone. BOB first invites ME, ME signs
 * in, accepts and syncs friends, so both stores hold data before any broadcast. After each
 * broadcast the main looper is idled so the receiver has run before the assertions.
 */
package com.xiaomi.facephoto.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import com.xiaomi.facephoto.JobTestBase;
import com.xiaomi.facephoto.brand.data.User;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountChangeTest extends JobTestBase {
    /**
     * ME signs in on the phone, while BOB acts only through asOtherUser.
     */
    static final long ME = 100001, BOB = 100002;

    @Test
    public void removedAccountLeavesNoDataBehind() {
        asOtherUser(BOB, () -> {
            User me = new User();
            me.setUserId(String.valueOf(ME));
            FaceShareManager.invite(app, me, false);
        });
        signIn(ME);
        assertTrue(FaceShareManager.acceptFriendRequest(app, 0, String.valueOf(BOB), "friend").isSuccessful());
        // The sync fills the local table; without it the table would be empty anyway and the final
        // check would prove nothing.
        FaceShareManager.getAllFriendsInfo(app);
        assertEquals(BOB, FaceShareHelper.getAllFriendsInfoFromDb(app).get(0).userId);
        // Preferences must be non-empty here for the final emptiness check to mean anything.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getAll().isEmpty());

        // an account added on the phone changes nothing
        Intent changed = new Intent("android.accounts.LOGIN_ACCOUNTS_POST_CHANGED");
        // Copying the base intent keeps each extra on its own broadcast instead of piling up on
        // the shared one.
        app.sendBroadcast(new Intent(changed).putExtra("extra_update_type", 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, FaceShareHelper.getAllFriendsInfoFromDb(app).size());

        // the system removes the account and tells the app
        AccountManager.get(app).removeAccountExplicitly(BrandUtils.getXiaomiAccount());
        app.sendBroadcast(new Intent(changed).putExtra("extra_update_type", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FaceShareHelper.getAllFriendsInfoFromDb(app).isEmpty());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getAll().isEmpty());
    }
}
