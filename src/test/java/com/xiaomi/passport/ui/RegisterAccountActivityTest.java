/*
 * Opens RegisterAccountActivity for email registration twice with the same intent: with no account
 * it stays open and shows its email field, and after MiAccountManager adds an account it finishes
 * during setup.
 */
package com.xiaomi.passport.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.xiaomi.passport.R;
import com.xiaomi.passport.RegisterType;
import com.xiaomi.passport.accountmanager.MiAccountManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 23: a bundled sign-in SDK screen, as the manifest declares it, over the sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterAccountActivityTest {
    @Test
    public void emailRegistrationOpensOnlyWithoutAnAccount() {
        // The registration type travels as the RegisterType ordinal under register_type_index.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterAccountActivity.class)
                .putExtra("register_type_index", RegisterType.EMAIL_REG.ordinal());
        RegisterAccountActivity open = Robolectric.buildActivity(RegisterAccountActivity.class, intent).setup().get();
        assertFalse(open.isFinishing());
        assertNotNull(open.findViewById(R.id.email));

        MiAccountManager.get(open).addXiaomiAccount("micgallery", null, null, null, null, null);
        // setup() runs create through resume, so a finish() in any of those steps shows here as
        // isFinishing().
        assertTrue(Robolectric.buildActivity(RegisterAccountActivity.class, intent).setup().get().isFinishing());
    }
}
