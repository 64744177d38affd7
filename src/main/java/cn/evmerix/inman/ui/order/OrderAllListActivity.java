/*
 * Hosts five order-list tabs in a ViewPager under a SlidingTabLayout, each page an OrderFragment
 * built for one order status. Tab position i maps to statuses[i] and titles[i]. The caller can
 * pick the opening tab with the EXTRAS_INDEX extra, which also picks the header title. Results
 * delivered to the activity are forwarded to every fragment held by the support FragmentManager.
 */
package cn.evmerix.inman.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import cn.evmerix.inman.R;
import cn.evmerix.inman.ui.BaseHeadActivity;
import cn.evmerix.inman.util.Logger;
import cn.evmerix.inman.view.SlidingTabLayout;

import com.umeng.analytics.MobclickAgent;

public class OrderAllListActivity extends BaseHeadActivity{

    /**
     * Extra key for the opening tab; values 0 to 4 match INDEX_PAY through INDEX_REFUND.
     */
    public static final String EXTRAS_INDEX = "extras_index";
    public static final int INDEX_PAY = 0;
    public static final int INDEX_SHIP = 1;
    public static final int INDEX_RECEIVE = 2;
    public static final int INDEX_COMMENT = 3;
    public static final int INDEX_REFUND = 4;

    /**
     * Status codes passed to OrderFragment. Tab index i uses status i + 1, e.g. INDEX_RECEIVE 2
     * uses STATUS_RECEIVE 3.
     */
    public static final int STATUS_PAY = 1;
    public static final int STATUS_SHIP = 2;
    public static final int STATUS_RECEIVE = 3;
    public static final int STATUS_COMMENT = 4;
    public static final int STATUS_REFUND = 5;
    public static final int STATUS_ALL = 0;

    /**
     * titles and statuses need this many entries, since the adapter indexes both by position up to
     * TAB_COUNT - 1.
     */
    public static final int TAB_COUNT = 5;

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;



    private int[] statuses;
    private String[] titles;
    private int currentIndex = 0;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("订单列表");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("订单列表");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        if (getIntent().hasExtra(EXTRAS_INDEX)) {
            // Without the extra, the first tab, INDEX_PAY, opens.
            currentIndex = getIntent().getExtras().getInt(EXTRAS_INDEX, 0);
        }
        setContentView(R.layout.activity_order_all_list);
        bindViews();
        titles = new String[]{"待付款", "待发货", "待收货", "待评价", "退款/售后"};
        statuses = new int[]{STATUS_PAY, STATUS_SHIP, STATUS_RECEIVE, STATUS_COMMENT, STATUS_REFUND};
        // An offscreen limit of TAB_COUNT keeps all five fragments alive while switching tabs.
        viewPager.setOffscreenPageLimit(TAB_COUNT);
        // The arrays are assigned above because the adapter reads them as soon as pages are built.
        viewPager.setAdapter(new OrderPagerAdapter(getSupportFragmentManager()));
        tabLayout.setCustomTabView(R.layout.item_order_tab, R.id.tvTitle);
        tabLayout.setViewPager(viewPager);
        tabLayout.setCustomTabColorizer(new OrderAllTabColors(this));
        tabLayout.setOnPageChangeListener(new OrderPageChangeListener(this));
        viewPager.setCurrentItem(currentIndex);
        setHeadButtonLeftWithDrawable(getString(R.string.title_activity_order_all_list), new OrderAllBackListener(this));
        // Replaces the header set just above with the title of the opening tab.
        updateTitle(currentIndex);
    }

    final void updateTitle(int index)
    {
        setHeadButtonLeftWithDrawable(titles[index], new OrderTabBackListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.info("requestCode" + requestCode);
        Logger.info("resultCode" + resultCode);
        Logger.info("getSupportFragmentManager().getFragments():" + getSupportFragmentManager().getFragments().size());
        // Every fragment held by the support FragmentManager receives the same request code,
        // result code and data.
        for (int i = 0; i < getSupportFragmentManager().getFragments().size(); i++) {
            getSupportFragmentManager().getFragments().get(i).onActivityResult(requestCode, resultCode, data);
        }
    }

    private void bindViews() {
        this.tabLayout = (SlidingTabLayout) this.findViewById(R.id.slidingTabs);
        this.viewPager = (ViewPager) this.findViewById(R.id.vpContent);
    }

    class OrderPagerAdapter extends FragmentPagerAdapter {

        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Example: position 3 builds an OrderFragment for STATUS_COMMENT 4.
            return OrderFragment.newInstance(statuses[position]);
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
