/*
 * Three Robolectric tests run against one ShopServerRule server and sign in as the same phone
 * number. Each builds FenXiaoHomeActivity and waits with idleUntil until the asynchronous
 * responses show. Started activities are only recorded, so every follow-on screen is built by hand
 * from the intent UiTestSupport.started returns. The tests check the home's figures and list
 * switching, the loading overlay after a refused request, and the rules screen's button leading
 * back to the community tab's nearby page.
 */
package cn.evmerix.inman.ui;

import static cn.evmerix.inman.ui.UiTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.evmerix.inman.AppTestSupport;
import cn.evmerix.inman.R;
import cn.evmerix.inman.ShopServerRule;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.e.RulePrefs;
import cn.evmerix.inman.ui.fragment.CommunityFragment;

import com.loopj.android.http.RequestHandle;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The online distributor's home shows the server's figures, switches between its orders and
 * settlement records, and an order opens its detail. The rules open from the home's header
 * (clearing the first-read mark), and their button lands on the community tab's nearby page.
 */
@RunWith(RobolectricTestRunner.class)
public class DistributionTest {
    /**
     * As a class rule, one server serves all three tests, and nothing here resets it between them.
     */
    @ClassRule
    public static ShopServerRule server = new ShopServerRule();

    @Test
    public void homeListsAndAnOrdersDetail() throws Exception {
        UiTestSupport.signIn("13800000001");
        FenXiaoHomeActivity home = Robolectric.buildActivity(FenXiaoHomeActivity.class).setup().get();
        TextView allMoney = (TextView) home.findViewById(R.id.allMoneny);
        // All three must hold together: the total shown, exactly 3 orders and at least one
        // settlement record.
        AppTestSupport.idleUntil(() -> allMoney.getText().length() > 0
                && home.adapter.orderList.size() == 3 && home.adapter.settlementList.size() > 0);
        assertEquals("26510.00", allMoney.getText().toString());
        assertEquals("5%", ((TextView) home.findViewById(R.id.currentRate)).getText().toString());
        assertEquals(3, home.adapter.getCount());

        tap(home.findViewById(R.id.settlement));
        // The settlement tab sets the adapter's listType to 2 and switches its count to the
        // settlement list.
        assertEquals(2, home.adapter.listType);
        assertEquals(home.adapter.settlementList.size(), home.adapter.getCount());
        tap(home.findViewById(R.id.order));
        assertEquals(3, home.adapter.getCount());

        tap(UiTestSupport.row(home.listView, 0).findViewById(R.id.contentArea));
        Intent toDetail = UiTestSupport.started(FenXiaoDetailActivity.class);
        // The detail screen is built from the recorded intent, so it receives the extras that the
        // row tap put there.
        FenXiaoDetailActivity detail = Robolectric.buildActivity(FenXiaoDetailActivity.class, toDetail).setup().get();
        TextView orderSn = (TextView) detail.findViewById(R.id.orderSn);
        AppTestSupport.idleUntil(() -> orderSn.getText().length() > 0);
        assertEquals("订单编号：" + home.adapter.orderList.get(0).order_sn, orderSn.getText().toString());
    }

    @Test
    public void aRefusedSummaryStillEndsTheLoading() throws Exception {
        UiTestSupport.signIn("13800000001");
        // the same account logs in on another phone, which ends this phone's session
        AppTestSupport.ask("a login elsewhere",
                callback -> ApiRequests.login(RuntimeEnvironment.getApplication(), "13800000001", "123456", callback));
        FenXiaoHomeActivity home = Robolectric.buildActivity(FenXiaoHomeActivity.class).setup().get();
        // First waits for every request the home screen made to finish. The looper is then idled
        // so their callbacks run before the overlay is checked.
        AppTestSupport.idleUntil(() -> home.mRequestHandles.stream().allMatch(RequestHandle::isFinished));
        ShadowLooper.idleMainLooper();
        assertFalse(home.findViewById(R.id.rltLoading).isShown());
    }

    @Test
    public void rulesLeadToNearby() throws Exception {
        UiTestSupport.signIn("13800000001");
        ActivityController<MainAcitvity> mainScreen = Robolectric.buildActivity(MainAcitvity.class).setup();
        // The main screen is paused so it sits behind the home and rules screens, and it is
        // resumed only after the rules button has been tapped.
        mainScreen.pause();
        FenXiaoHomeActivity home = Robolectric.buildActivity(FenXiaoHomeActivity.class).setup().get();
        tap(home.findViewById(R.id.imgbHeadRight));
        // Opening the rules from the header clears the first-read mark at once.
        assertFalse(RulePrefs.isFirstReadRule());
        FenXiaoRuleActivity rules = Robolectric.buildActivity(FenXiaoRuleActivity.class,
                UiTestSupport.started(FenXiaoRuleActivity.class)).setup().get();

        ListView list = (ListView) rules.findViewById(R.id.list);
        tap(UiTestSupport.row(list, 1).findViewById(R.id.apply));
        Intent back = UiTestSupport.started(MainAcitvity.class);
        // The mask checks that CLEAR_TOP is among the intent's flags, whatever other flags are
        // set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The main screen, still paused, only records a pending switch to nearby here; the switch
        // itself happens on resume.
        AppTestSupport.idleUntil(() -> mainScreen.get().gotoNearPending);

        mainScreen.resume();
        MainAcitvity main = mainScreen.get();
        CommunityFragment community = (CommunityFragment) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vpContent + ":1");
        AppTestSupport.idleUntil(() -> community.pager != null && community.pager.getCurrentItem() == CommunityFragment.TAB_NEAR);
        assertEquals(CommunityFragment.TAB_NEAR, community.pager.getCurrentItem());
    }
}
