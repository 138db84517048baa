package com.xiaomi.passport.ui;

import android.os.Bundle;

/**
 * Stand-in for the passport SDK's screen for a phone that may belong to an old account. There is
 * no account server to recycle the number, so the screen is empty; the helper builds its arguments.
 */
public class AccountRecycleFragment extends BaseFragment {

    public static Bundle getAccountRecycleExtras(String userId, String userName, String ticketToken, String phone,
            boolean isUpLinkReg, Bundle base) {
        Bundle args = base == null ? new Bundle() : new Bundle(base);
        args.putString("extra_user_id", userId);
        args.putString("extra_username", userName);
        args.putString("extra_ticket_token", ticketToken);
        args.putString("extra_phone", phone);
        args.putBoolean("extra_is_uplink_reg", isUpLinkReg);
        return args;
    }
}
