/*
 * Shows coupons in three swipeable tabs, one per state, with a header button for activating a
 * coupon. initData builds parallel arrays of tab titles and type codes that the pager adapter
 * reads by position, so it has to run before the adapter is set. Each page is a CashCouponFragment
 * created with the type at its index. Results coming back to the activity are forwarded to every
 * fragment the support FragmentManager holds.
 */
package cn.evmerix.inman.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import cn.evmerix.inman.R;
import cn.evmerix.inman.view.SlidingTabLayout;

import com.umeng.analytics.MobclickAgent;

/**
 * 现金券
 */
public class CashCouponActivity extends BaseHeadActivity {
    // 第一个标签 可用
    public static final int TYPE_AVAILABLE = 1;
    // 第二个标签 已使用
    public static final int TYPE_USED = 2;
    // 第三个标签 已过期
    public static final int TYPE_EXPIRED = 3;

    /**
     * Sizes the titles array and is the adapter's page count; the types array is a literal of 3,
     * so raising this alone makes getItem(3) throw ArrayIndexOutOfBoundsException.
     */
    public static final int TAB_COUNT = 3;

    public static final String EXTRA_INDEX = "extras_index";
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private String[] titles;
    private int[] types;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("现金券");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("现金券");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_cash_coupon);
        initViews();
        setHeadButtonLeftWithDrawable(getString(R.string.title_activity_cash_coupon), new CashCouponBackListener(this));
        setHeadButtonRight("激活", new CashCouponActivateClickListener(this));

        // Must come before setAdapter, because the adapter reads titles and types as soon as the
        // pager asks for pages.
        initData();

        viewPager.setAdapter(new CouponPagerAdapter(getSupportFragmentManager()));
        tabLayout.setCustomTabView(R.layout.item_tab, R.id.tvTitle);
        tabLayout.setViewPager(viewPager);
        tabLayout.setCustomTabColorizer(new CashCouponTabColorProvider(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every fragment receives every result, so each fragment must check the request code
        // itself and act only on its own.
        for (int i = 0; i < getSupportFragmentManager().getFragments().size(); i++) {
            Fragment f = getSupportFragmentManager().getFragments().get(i);
            f.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void initData() {
        titles = new String[TAB_COUNT];
        titles[0] = getString(R.string.coupon_available);
        titles[1] = getString(R.string.coupon_used);
        titles[2] = getString(R.string.coupon_expire);

        types = new int[]{TYPE_AVAILABLE, TYPE_USED, TYPE_EXPIRED};
    }

    private void initViews() {
        this.tabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabs);
        this.viewPager = (ViewPager) findViewById(R.id.vpContent);
    }

    class CouponPagerAdapter extends FragmentPagerAdapter {
        public CouponPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when the page's fragment is not already in the
            // manager, so position 1 becomes a fragment built with TYPE_USED once and is reused
            // after that.
            return CashCouponFragment.newInstance(types[position]);
        }

        @Override
        public int getCount() {
            return TAB_COUNT;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

    }
}
