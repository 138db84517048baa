package com.xiaomi.passport.ui;

/**
 * Stand-in for the passport SDK's phone registration screen. Registering by phone needs the SMS
 * verification service, which has no stand-in, so the screen is empty.
 */
public class InputRegisterPhoneFragment extends BaseFragment {
}
