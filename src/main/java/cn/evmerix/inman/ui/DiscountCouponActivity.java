/*
 * Hosts three coupon lists in a ViewPager with sliding tabs, one DiscountCouponFragment per coupon
 * type: available, used and expired. The tab position indexes both titles and couponTypes, so the
 * two arrays must keep the same order and hold TYPE_COUNT entries. Activity results are forwarded
 * to the child fragments, and an OK result for REQUEST_CODE_COUPON closes this screen.
 */
package cn.evmerix.inman.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import cn.evmerix.inman.R;
import cn.evmerix.inman.view.SlidingTabLayout;

import com.umeng.analytics.MobclickAgent;

public class DiscountCouponActivity extends BaseHeadActivity{

	public static final String EXTRA_INDEX = "extras_index";
	
	public static final int REQUEST_CODE_COUPON = 12344;
	
	private SlidingTabLayout slidingTabs;
	private ViewPager viewPager;
	
	private String[] titles;
    /**
     * Fixed page count; getCount returns it and couponTypes is sized by it.
     */
    public static final int TYPE_COUNT = 3;
    private int[] couponTypes;
    
	//可用
	public static final int TYPE_AVAILABLE = 1;
	//已用
	public static final int TYPE_USED = 2;
	//过期
	public static final int TYPE_EXPIRED = 3;
	
	@Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("优惠券");
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause(){
    	super.onPause();
        MobclickAgent.onPageEnd("优惠券");
        MobclickAgent.onPause(this);
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_cash_coupon);
		
		bindViews();
		
		setHeadButtonLeftWithDrawable(getString(R.string.title_activity_discount_coupon),new DiscountCouponCloseListener(this));
		
		titles = new String[]{getString(R.string.coupon_available),
				getString(R.string.coupon_used),
				getString(R.string.coupon_expire)};
		
        // Positions 0, 1 and 2 map to types 1, 2 and 3, the value each fragment sends with its
        // request.
        couponTypes = new int[TYPE_COUNT];
        couponTypes[0] = TYPE_AVAILABLE;
        couponTypes[1] = TYPE_USED;
        couponTypes[2] = TYPE_EXPIRED;
        
        setHeadButtonRight("优惠券领取", new DiscountCouponActivateListener(this));
        
		viewPager.setAdapter(new CouponPagerAdapter(getSupportFragmentManager()));

		slidingTabs.setCustomTabView(R.layout.item_tab, R.id.tvTitle);
		slidingTabs.setViewPager(viewPager);

		slidingTabs.setCustomTabColorizer(new DiscountCouponTabColorProvider(this));
		
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Even after finish(), the loop below still hands the result to every fragment the manager
        // holds, so child fragments see it too.
        if (requestCode == REQUEST_CODE_COUPON && resultCode == Activity.RESULT_OK) {
        	//请求返回成功，关闭此界面
        	finish();
        }
        
        for (int i = 0; i < getSupportFragmentManager().getFragments().size(); i++) {
            Fragment fragment = getSupportFragmentManager().getFragments().get(i);
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
	
	private void bindViews() {

		slidingTabs = (SlidingTabLayout) findViewById(R.id.slidingTabs);
		viewPager = (ViewPager) findViewById(R.id.vpContent);
	}
	
	class CouponPagerAdapter extends FragmentPagerAdapter {

		public CouponPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public Fragment getItem(int position) {

			// FragmentPagerAdapter calls this only when no fragment exists yet for the position.
			// The type goes through the fragment arguments, so it survives recreation.
			return DiscountCouponFragment.newInstance(couponTypes[position]);
		}

		@Override
		public int getCount() {
			return TYPE_COUNT;
		}

		@Override
		public CharSequence getPageTitle(int position) {

			return titles[position];
		}
	}
	
	
}
