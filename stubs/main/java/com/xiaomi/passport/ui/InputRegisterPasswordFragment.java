package com.xiaomi.passport.ui;

import android.os.Bundle;

import com.xiaomi.passport.RegisterType;

/**
 * Stand-in for the passport SDK's set/reset password screen. There is no account server to take
 * a password, so the screen is empty; the helpers build its arguments.
 */
public class InputRegisterPasswordFragment extends BaseFragment {

    /** Extras for RegisterAccountActivity to reset the password of a verified account. */
    public static Bundle getResetPasswordExtras(String userId, String serviceToken, String postHint, String slh,
            Bundle base) {
        Bundle extras = base == null ? new Bundle() : new Bundle(base);
        extras.putInt("register_type_index", RegisterType.RESET_PASSWORD.ordinal());
        extras.putString("extra_user_id", userId);
        extras.putString("extra_service_token", serviceToken);
        extras.putString("extra_ph", postHint);
        extras.putString("extra_slh", slh);
        return extras;
    }

    public static InputRegisterPasswordFragment getSetPasswordFragment(String phone, String ticketToken,
            boolean isUpLinkReg, Bundle base) {
        Bundle args = base == null ? new Bundle() : new Bundle(base);
        args.putString("extra_phone", phone);
        args.putString("extra_ticket_token", ticketToken);
        args.putBoolean("extra_is_uplink_reg", isUpLinkReg);
        InputRegisterPasswordFragment fragment = new InputRegisterPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
