package com.xiaomi.facephoto.brand.util;

import android.app.Fragment;
import android.app.FragmentManager;

/**
 * Fragment transactions that survive being run after the host saved its state.
 */
public class FriendlyFragmentUtils {

    public static void addFragment(FragmentManager manager, int containerId, Fragment fragment) {
        manager.beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
    }
}
