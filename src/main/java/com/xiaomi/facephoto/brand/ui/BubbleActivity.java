/*
 * Two-tab screen: a pager holding BubbleFragment at index 0 and EventPhotoRequestFragment at index
 * 1, two title views acting as tabs, and a close button. The intent extra "extra_show_page" (1 by
 * default, 2 for the event tab) picks the starting tab in onCreate and which stats event onResume
 * records. Each page selection updates which title is marked selected and, for the event page,
 * records an entry event.
 */
package com.xiaomi.facephoto.brand.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.ui.view.CustomViewPager;
import com.xiaomi.facephoto.util.KetaStatSdkHelper;

import java.util.ArrayList;

public class BubbleActivity extends BaseActivity {
    private TextView mTxvBubbleTitle;
    private TextView mTxvEventTitle;
    private CustomViewPager mViewPager;
    private View mBtnClose;
    private PageAdapter mPageAdapter;

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // With the adapter's fixed order this index is 1.
            if (position == mPageAdapter.getPageIndex(EventPhotoRequestFragment.class)) {
                KetaStatSdkHelper.recordEvent("GET_EVENT", "ENTER_GET_EVENT_PAGE");
            }
            updateTitle();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bubble);
        initUI();

        // A missing extra counts as 1; any value other than 1 or 2 leaves the pager on item 0.
        // Example: 2 moves to index 1, which changes the item and so triggers onPageSelected,
        // recording the event-page entry and updating the titles.
        int showPage = getIntent().getIntExtra("extra_show_page", 1);
        switch (showPage) {
            case 1:
                mViewPager.setCurrentItem(mPageAdapter.getPageIndex(BubbleFragment.class),
                        true);
                break;
            case 2:
                mViewPager.setCurrentItem(mPageAdapter.getPageIndex(EventPhotoRequestFragment.class),
                        true);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        KetaStatSdkHelper.recordEnterBubble();

        // Read again on every resume, so returning to an activity opened with 2 records the
        // push-click event again.
        if (2 == getIntent().getIntExtra("extra_show_page", 1)) {
            KetaStatSdkHelper.recordClickTodayEventPush();
        } else {
            KetaStatSdkHelper.recordEnterNewBubbleActivity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the listener registered in initUI.
        mViewPager.removeOnPageChangeListener(mOnPageChangeListener);
    }

    private void initUI() {
        mTxvBubbleTitle = (TextView) findViewById(R.id.txv_bubble);
        mTxvEventTitle = (TextView) findViewById(R.id.txv_event);
        mViewPager = (CustomViewPager) findViewById(R.id.vpg_bubble);
        mBtnClose = findViewById(R.id.btn_close_bubble);

        // The adapter is attached before the listener; updateTitle at the end sees item 0 and
        // marks the bubble title selected.
        mPageAdapter = new PageAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setIsScrollable(true);
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);

        mTxvBubbleTitle.setOnClickListener(mOnClickListener);
        mTxvEventTitle.setOnClickListener(mOnClickListener);
        mBtnClose.setOnClickListener(mOnClickListener);

        updateTitle();
    }

    /**
     * getItem returns the adapter's own instances, so instanceof identifies the page; a page
     * matching neither class leaves both titles unchanged.
     */
    private void updateTitle() {
        int page = mViewPager.getCurrentItem();
        Fragment f = mPageAdapter.getItem(page);
        if (f instanceof BubbleFragment) {
            mTxvBubbleTitle.setSelected(true);
            mTxvEventTitle.setSelected(false);
        } else if (f instanceof EventPhotoRequestFragment) {
            mTxvEventTitle.setSelected(true);
            mTxvBubbleTitle.setSelected(false);
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.txv_bubble:
                    mViewPager.setCurrentItem(mPageAdapter.getPageIndex(BubbleFragment.class), true);
                    break;
                case R.id.txv_event:
                    mViewPager.setCurrentItem(mPageAdapter.getPageIndex(EventPhotoRequestFragment.class), true);
                    break;
                case R.id.btn_close_bubble:
                    finish();
                    break;
            }
        }
    };

    /**
     * Creates both fragments once, in a fixed order, and getItem hands out those same instances.
     */
    private class PageAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> mPages = new ArrayList<Fragment>();

        public PageAdapter(FragmentManager fm) {
            super(fm);
            mPages.add(new BubbleFragment());
            mPages.add(new EventPhotoRequestFragment());
        }

        @Override
        public Fragment getItem(int position) {
            return mPages == null ? null : mPages.get(position);
        }

        @Override
        public int getCount() {
            return mPages == null ? 0 : mPages.size();
        }

        /**
         * Linear scan returning the first index whose fragment is an instance of the class,
         * subclasses included, or -1 if none matches; e.g. BubbleFragment gives 0.
         */
        public int getPageIndex(Class<? extends  Fragment> which) {
            int index = -1;
            for (int i = 0; i < getCount(); i++) {
                Fragment f = getItem(i);
                if (which.isInstance(f)) {
                    index = i;
                    break;
                }
            }
            return index;
        }
    }
}
