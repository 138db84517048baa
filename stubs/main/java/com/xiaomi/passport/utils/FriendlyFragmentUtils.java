package com.xiaomi.passport.utils;

import android.app.Fragment;
import android.app.FragmentManager;

/** Stand-in for the passport SDK's FriendlyFragmentUtils: adds a fragment into a container. */
public class FriendlyFragmentUtils {
    public static void addFragment(FragmentManager fm, int containerId, Fragment fragment) {
        fm.beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
    }
}
