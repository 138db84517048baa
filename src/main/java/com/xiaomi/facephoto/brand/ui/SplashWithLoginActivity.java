/*
 * Decides at launch which pages to show from two flags: whether this is the app's first start and
 * the local-recommend-user-guide preference. When neither page is needed, it opens MainActivity
 * and finishes. Otherwise it builds an intro page, a login page or both, in that order, and shows
 * them in a ViewPager.
 */
package com.xiaomi.facephoto.brand.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.data.PreferenceHelper;
import com.xiaomi.facephoto.util.KetaStatSdkHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 有登录功能的启动页
 * 1. 如果没显示过向导，显示向导页面
 * 2. 如果是首次启动，显示登录页面
 *
 */
public class SplashWithLoginActivity extends BaseFragmentActivity {

    private ViewPager mViewPager;

    private List<Fragment> mFragments = new ArrayList<Fragment>();
    private FragmentPagerAdapter mFragmentPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved pages are not restored, so the pager asks getItem again and the intro page keeps
        // its callback after the activity is recreated.
        super.onCreate(null);
        setContentView(R.layout.activity_splash_with_login);
        final boolean isFirstAppStart = BrandUtils.isAppFirstStart(this);
        boolean isShowLocalRecommendUserGuide = PreferenceHelper.FirstStartHelper.getIsShowLocalRecommendUserGuide(this);
        // Four cases. Not a first start with the preference set goes straight to MainActivity. A
        // first start with it set shows only login. Not a first start without it shows only the
        // intro. A first start without it shows the intro, then login.
        if (!isFirstAppStart && isShowLocalRecommendUserGuide) {
            BrandUtils.startActivity(this, MainActivity.class);
            finish();
        } else {
            // 如果有必要显示向导界面，就加上起点界面，如果必要登录就加上登录界面
            if (!isShowLocalRecommendUserGuide) {
                Splash1Fragment fragment = new Splash1Fragment();
                fragment.setCallback(new Splash1Fragment.Callback() {
                    @Override
                    public void onButtonClick() {
                        if (isFirstAppStart) {
                            // Index 1 is the login page, which exists here because the intro was
                            // added first and isFirstAppStart is true.
                            mViewPager.setCurrentItem(1);
                        } else {
                            BrandUtils.startActivity(SplashWithLoginActivity.this, MainActivity.class);
                            finish();
                        }
                    }
                });

                mFragments.add(fragment);
            }
            if (isFirstAppStart) {
                LoginFragment loginFragment = new LoginFragment();
                loginFragment.setIsNewUser(true);
                mFragments.add(loginFragment);
            }

            mFragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public int getCount() {
                    return mFragments.size();
                }

                @Override
                public Fragment getItem(int position) {
                    return mFragments.get(position);
                }
            };

            mViewPager = (ViewPager) findViewById(R.id.pager);
            mViewPager.setAdapter(mFragmentPagerAdapter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The login-page statistic is recorded on every resume, including returns from other
        // screens.
        KetaStatSdkHelper.recordShowLoginPage();
    }

}
