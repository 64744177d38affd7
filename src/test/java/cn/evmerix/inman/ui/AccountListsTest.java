package cn.evmerix.inman.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import cn.evmerix.inman.AppTestSupport;
import cn.evmerix.inman.R;
import cn.evmerix.inman.ShopServerRule;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * M1 and E6, from the account tab: a cash coupon activated shows in the coupon list on return; the
 * collected goods are listed once, and pulling up after the last page adds none.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountListsTest {
    @ClassRule
    public static ShopServerRule server = new ShopServerRule();

    private MainAcitvity main;

    @After
    public void signOut() {
        AppTestSupport.clearPreferences();
    }

    /** Signs the distributor in from the server's seed data and opens the account tab. */
    private void openAccountTab() throws Exception {
        UiTestSupport.signIn("13800000001");
        main = Robolectric.buildActivity(MainAcitvity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        main.findViewById(R.id.radio_person).performClick();
        shadowOf(main).clearNextStartedActivities();
    }

    private static ListView rows(android.view.View page) {
        return ((PullToRefreshListView) page.findViewById(R.id.plvContent)).getRefreshableView();
    }

    @Test
    public void anActivatedCashCouponShowsOnReturn() throws Exception {
        openAccountTab();
        main.findViewById(R.id.btnCashCoupon).performClick();
        CashCouponActivity coupons = Robolectric.buildActivity(CashCouponActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        Fragment available = coupons.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vpContent + ":0");
        final ListView list = rows(available.getView());
        AppTestSupport.idleUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount()
                - list.getFooterViewsCount() == 1);
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        coupons.findViewById(R.id.btnHeadRight).performClick();
        final ActivateCashCouponActivity activate = Robolectric.buildActivity(ActivateCashCouponActivity.class,
                shadowOf(coupons).getNextStartedActivity()).setup().get();
        ((EditText) activate.findViewById(R.id.edtCardSn)).setText("C2000002");
        ((EditText) activate.findViewById(R.id.edtPassword)).setText("5555");
        activate.findViewById(R.id.btnActivity).performClick();
        AppTestSupport.idleUntil(activate::isFinishing);
        assertTrue("the coupon is activated", activate.isFinishing());

        AppTestSupport.idleUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount()
                - list.getFooterViewsCount() == 2);
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void collectedGoodsAreListedOnceAndPullingUpAddsNone() throws Exception {
        openAccountTab();
        Application app = RuntimeEnvironment.getApplication();
        final AtomicInteger collected = new AtomicInteger();
        for (String sn : new String[] { "IM1001", "IM1002", "IM1003" }) {
            ApiRequests.collectGoods(app, sn, new ApiCallback(app) {
                @Override
                public void onDo(JSONObject response) {
                    collected.incrementAndGet();
                }
            });
        }
        AppTestSupport.idleUntil(() -> collected.get() == 3);

        main.findViewById(R.id.btnCollect).performClick();
        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        final PullToRefreshListView pull = (PullToRefreshListView) collect.findViewById(R.id.plvContent);
        final ListView list = pull.getRefreshableView();
        AppTestSupport.idleUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount()
                - list.getFooterViewsCount() == 3 && !pull.isRefreshing() && list.getChildCount() > 0);
        assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        // the three rows fit on the (tall) screen; the user drags the list up from its bottom and lets go
        float x = pull.getWidth() / 2f;
        float y = pull.getHeight() - 5;
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 400, 0));
        AppTestSupport.idleUntil(() -> !pull.isRefreshing());
        assertFalse(pull.isRefreshing());
        assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }
}
