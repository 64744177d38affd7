/*
 * A Robolectric test signs in, opens the coupon list and claims a coupon on the claim screen,
 * first with a wrong password and then with the right one. After the claim, the result is handed
 * back and the coupon list finishes. The test then builds the next coupon list it started and
 * checks that its first tab shows the claimed coupon. The available helper returns null until the
 * first tab's fragment and list exist, which lets AppTestSupport.idleUntil poll it.
 */
package cn.evmerix.inman.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.evmerix.inman.AppTestSupport;
import cn.evmerix.inman.R;
import cn.evmerix.inman.ShopServerRule;
import cn.evmerix.inman.adapter.CouponAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A discount coupon is claimed by its number and password and then shows among the available
 * coupons; a wrong password is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscountCouponTest {
    /**
     * One fake shop server for the class, holding the coupons and the signed-in account.
     */
    @ClassRule
    public static ShopServerRule server = new ShopServerRule();

    @Test
    public void couponClaimedByCode() throws Exception {
        UiTestSupport.signIn("13800000002");
        DiscountCouponActivity coupons = Robolectric.buildActivity(DiscountCouponActivity.class).setup().get();
        // The first tab's fragment is created by the pager only after setup, so the tap waits for
        // it.
        AppTestSupport.idleUntil(() -> available(coupons) != null);
        UiTestSupport.tap(coupons.findViewById(R.id.btnHeadRight));
        Intent toClaim = UiTestSupport.started(ActivateDiscountCouponActivity.class);
        ActivateDiscountCouponActivity claim = Robolectric.buildActivity(ActivateDiscountCouponActivity.class, toClaim)
                .setup().get();

        ((EditText) claim.findViewById(R.id.edtCardSn)).setText("V1000002");
        ((EditText) claim.findViewById(R.id.edtPassword)).setText("0000");
        UiTestSupport.tap(claim.findViewById(R.id.btnActivity));
        // The refusal toast appears only after the server's answer, so the test waits for its
        // text.
        AppTestSupport.idleUntil(() -> "卡号错误,请检查".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(claim.isFinishing());

        ((EditText) claim.findViewById(R.id.edtPassword)).setText("2222");
        UiTestSupport.tap(claim.findViewById(R.id.btnActivity));
        AppTestSupport.idleUntil(claim::isFinishing);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        // The claim's result code goes back to the coupon list, which finishes and starts a fresh
        // copy of itself, picked up below.
        shadowOf(coupons).receiveResult(toClaim, shadowOf(claim).getResultCode(), null);
        assertTrue(coupons.isFinishing());

        DiscountCouponActivity again = Robolectric.buildActivity(DiscountCouponActivity.class,
                UiTestSupport.started(DiscountCouponActivity.class)).setup().get();
        // Exactly one available coupon, the one just claimed.
        AppTestSupport.idleUntil(() -> available(again) != null && available(again).coupons.size() == 1);
        assertEquals("满500减60", available(again).coupons.get(0).desc);
    }

    /** The adapter of the first tab, the available coupons, once its list has loaded. */
    private static CouponAdapter available(Activity screen) {
        // A FragmentPagerAdapter tags its fragments "android:switcher:" plus the pager's id and
        // the page position, so position 0 finds the first tab.
        DiscountCouponFragment tab = (DiscountCouponFragment) ((DiscountCouponActivity) screen).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vpContent + ":0");
        // The fragment or its view may not exist yet; null tells the caller to keep waiting.
        if (tab == null || tab.getView() == null) {
            return null;
        }
        // PullToRefreshListView wraps a plain ListView, which getRefreshableView returns.
        ListView list = ((PullToRefreshListView) tab.getView().findViewById(R.id.plvContent)).getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        // A list with header or footer views reports a HeaderViewListAdapter, so the CouponAdapter
        // is unwrapped from it.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return (CouponAdapter) adapter;
    }
}
