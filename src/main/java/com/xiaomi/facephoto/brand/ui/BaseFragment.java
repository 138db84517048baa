package com.xiaomi.facephoto.brand.ui;

import android.support.v4.app.Fragment;

/**
 * Common base of the app's screens' fragments (support library), hosted by BaseFragmentActivity
 * and BaseActivity screens and by support FragmentPagerAdapters.
 */
public class BaseFragment extends Fragment {
}
