package cn.evmerix.inman.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.evmerix.inman.AppTestSupport;
import cn.evmerix.inman.R;
import cn.evmerix.inman.ShopServerRule;
import cn.evmerix.inman.address.AddressDao;
import cn.evmerix.inman.address.AddressSyncTask;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.api.HttpClient2;
import cn.evmerix.inman.bean.UserBean;
import cn.evmerix.inman.session.UserManager;
import cn.evmerix.inman.ui.MainAcitvity;
import cn.evmerix.inman.ui.UiTestSupport;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * An order bought for cash on delivery opens in its detail screen and is listed as
 * waiting for shipment; cancelling it there takes it off that list. Coupons at checkout.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderCheckoutTest {

    @ClassRule
    public static ShopServerRule server = new ShopServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void logInWithAnAddress() throws Exception {
        // Each test adds an address and then waits for exactly one local address, so the server
        // starts afresh before every test.
        ShopServerRule.reset();
        AppTestSupport.clearPreferences();
        ApiRequests.login(app, "13800000001", "123456", new ApiCallback(app) {
            @Override
            public void onDo(JSONObject response) {
                // Saving the user is what makes isLoggedIn become true for the wait below.
                UserManager.saveUser(new Gson().fromJson(response.toString(), UserBean.class));
            }
        });
        AppTestSupport.idleUntil(() -> UserManager.isLoggedIn());
        // The flag is an array so the anonymous callback can set it.
        final boolean[] added = new boolean[1];
        ApiRequests.addAddress(app, "小茵", "13800000001", "天河路1号", 19, 1601, 3633, "510000", new ApiCallback(app) {
            @Override
            public void onDo(JSONObject response) {
                added[0] = true;
            }
        });
        AppTestSupport.idleUntil(() -> added[0]);
        // the local address table exists before the sync fills it, as after the app's first start
        final AddressDao addresses = new AddressDao(app);
        addresses.getAllAddresses();
        new AddressSyncTask(app, null).execute();
        AppTestSupport.idleUntil(() -> addresses.getAllAddresses().size() == 1);
    }

    @Test
    public void cashOnDeliveryOrderIsListedUntilCancelled() throws Exception {
        Intent buy = new Intent(app, OrderSubmitActivity.class).putExtra("extras_mode", 2)
                .putExtra("extras_sku", "IM1003-02-1").putExtra("extras_number", 1);
        OrderSubmitActivity submit = openCheckout(buy);
        assertEquals("小茵", ((TextView) submit.findViewById(R.id.tvAddressName)).getText().toString());

        Intent detail = payOnDelivery(submit);
        assertEquals(2, detail.getIntExtra("extras_order_status", 0));

        // Tab 1, to ship, lists exactly this order.
        assertListed(1, 1);

        OrderDetailActivity screen = Robolectric.buildActivity(OrderDetailActivity.class, detail).setup().get();
        final TextView status = (TextView) screen.findViewById(R.id.tvStatus);
        AppTestSupport.idleUntil(() -> status.getText().length() > 0);
        // The status text is trimmed before it is compared.
        assertEquals("待发货", status.getText().toString().trim());
        TextView mainButton = (TextView) screen.findViewById(R.id.mainButton);
        assertEquals("取消订单", mainButton.getText().toString());
        UiTestSupport.tap(mainButton);
        confirmDialog();
        AppTestSupport.idleUntil(() -> screen.isFinishing());
        assertTrue(screen.isFinishing());

        // After the cancel, the to-ship tab is empty and shows its empty image.
        assertListed(1, 0);
    }

    /**
     * At a checkout reached from the cart, the coupon picker offers the held coupons that the
     * goods reach; one picked from the list comes off once, and one typed by its number takes its
     * place, on the order too.
     */
    @Test
    public void aCouponPickedThenOneTypedComeOffTheOrder() throws Exception {
        // the app's requests run on a pool that counts them, so the test sees when all are answered
        final AtomicInteger pending = new AtomicInteger();
        // Core size 0, an unbounded maximum and a SynchronousQueue mean every request is handed
        // straight to a thread and never waits in a queue.
        HttpClient2.client.setThreadPool(new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<Runnable>()) {
            @Override
            public void execute(Runnable request) {
                // The count goes up before the request is handed over, so it cannot read zero
                // while a request is still about to start.
                pending.incrementAndGet();
                super.execute(request);
            }

            @Override
            protected void afterExecute(Runnable request, Throwable failure) {
                // afterExecute runs after every request, including one that threw, so the count
                // always comes back down.
                pending.decrementAndGet();
            }
        });
        // the user holds 满200减20 and claims 满500减60; the cart's goods come to 399, 369 after the promotion
        Orders.call(c -> ApiRequests.activateCoupon(app, "V1000002", "2222", c));
        Orders.call(c -> ApiRequests.addToCart(app, "IM1001-01-1", 1, c));
        MainAcitvity main = Robolectric.buildActivity(MainAcitvity.class).setup().get();
        // the loading overlay gives way to the tabs after two seconds
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        UiTestSupport.tap(main.findViewById(R.id.radio_shopcart));
        final ListView cart = ((PullToRefreshListView) main.findViewById(R.id.lvContent)).getRefreshableView();
        // Headers and footers are subtracted, so the count is cart lines only.
        AppTestSupport.idleUntil(() -> cart.getCount() - cart.getHeaderViewsCount() - cart.getFooterViewsCount() == 1);
        // Select-all marks the line, so that submitting the cart takes it to checkout.
        UiTestSupport.tap(main.findViewById(R.id.imgbSelectAll));
        UiTestSupport.tap(main.findViewById(R.id.btnSubmit));
        OrderSubmitActivity submit = openCheckout(UiTestSupport.started(OrderSubmitActivity.class));
        TextView needPay = (TextView) submit.findViewById(R.id.tvNeedPay);
        TextView coupon = (TextView) submit.findViewById(R.id.tvDiscountCoupon);

        SelectDiscountCouponActivity picker = pickCoupon(submit);
        // Only the 满200减20 coupon is offered: the claimed 满500减60 needs 500, above the goods' 369.
        assertEquals(1, picker.coupons.size());
        assertEquals("V1000001", picker.coupons.get(0).card_sn);
        // the server answers the pick before the picker closes a quarter second later
        UiTestSupport.tap(picker.listView.getChildAt(picker.listView.getHeaderViewsCount()));
        // The test first waits for the pick's request to be answered, then moves the clock 250 ms
        // on so the picker closes.
        AppTestSupport.idleUntil(() -> pending.get() == 0);
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        handBack(submit, picker);
        assertEquals("满200减20", coupon.getText().toString());
        // 369 − 20 = 349.00.
        assertTrue(needPay.getText().toString(), needPay.getText().toString().contains("349.00"));

        picker = pickCoupon(submit);
        // The held coupon is still the only one listed after being picked.
        assertEquals(1, picker.coupons.size());
        ((EditText) picker.findViewById(R.id.edtCardSn)).setText("V1000004");
        // Activating a typed coupon number also picks it and closes the picker.
        UiTestSupport.tap(picker.findViewById(R.id.btnActivity));
        AppTestSupport.idleUntil(picker::isFinishing);
        handBack(submit, picker);
        assertEquals("满300减30", coupon.getText().toString());
        // 369 − 30 = 339.00, so the typed coupon replaces the first one rather than adding to it
        // (349 − 30 would be 319).
        assertTrue(needPay.getText().toString(), needPay.getText().toString().contains("339.00"));

        JSONObject order = Orders.detail(payOnDelivery(submit).getStringExtra("extras_order_sn"));
        assertEquals("V1000004", order.getString("used_card"));
        // A delta of 0.001 allows for the amount being compared as a double.
        assertEquals(339, order.getDouble("order_amount"), 0.001);
    }

    /**
     * Opens the checkout with the app's AsyncTasks held until it is created, so that it reads the
     * local address table before its address sync rewrites it; then sets them going and waits for
     * the order's preview.
     */
    private static OrderSubmitActivity openCheckout(Intent intent) throws InterruptedException {
        List<Runnable> held = new ArrayList<>();
        // While overridden, AsyncTasks are only queued in held and not run.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        OrderSubmitActivity submit;
        try {
            submit = Robolectric.buildActivity(OrderSubmitActivity.class, intent).setup().get();
        } finally {
            // The default executor is restored in finally, so a failed setup does not leave later
            // tasks held.
            ShadowPausedAsyncTask.overrideExecutor(null);
        }
        // The held tasks then run on the real pool, in the order they were queued.
        held.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);
        final TextView needPay = (TextView) submit.findViewById(R.id.tvNeedPay);
        AppTestSupport.idleUntil(() -> needPay.getText().length() > 0);
        return submit;
    }

    /** Taps the checkout's coupon button and opens the picker it starts, laid out. */
    private static SelectDiscountCouponActivity pickCoupon(OrderSubmitActivity submit) {
        UiTestSupport.tap(submit.findViewById(R.id.btnDiscountCoupon));
        SelectDiscountCouponActivity picker = Robolectric.buildActivity(SelectDiscountCouponActivity.class,
                UiTestSupport.started(SelectDiscountCouponActivity.class)).setup().get();
        // The picker's list lays out its rows only after an idle pass.
        ShadowLooper.idleMainLooper();
        return picker;
    }

    /** Hands the closed picker's result back to the checkout. */
    private static void handBack(OrderSubmitActivity submit, SelectDiscountCouponActivity picker) {
        assertTrue(picker.isFinishing());
        // picker.getIntent() is the intent the picker was started with, so the result matches the
        // checkout's request.
        shadowOf(submit).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Chooses cash on delivery on the pay-way screen and submits; returns the order detail it opens. */
    private static Intent payOnDelivery(OrderSubmitActivity submit) throws Exception {
        UiTestSupport.tap(submit.findViewById(R.id.btnPayWay));
        Intent payWay = UiTestSupport.started(SelectPayWayActivity.class);
        SelectPayWayActivity select = Robolectric.buildActivity(SelectPayWayActivity.class, payWay).setup().get();
        UiTestSupport.tap(select.findViewById(R.id.linCod));
        // Choosing cash on delivery closes the pay-way screen at once.
        assertTrue(select.isFinishing());
        shadowOf(submit).receiveResult(payWay, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        UiTestSupport.tap(submit.findViewById(R.id.btnPay));
        // The checkout finishes only after the server has created the order.
        AppTestSupport.idleUntil(submit::isFinishing);
        return UiTestSupport.started(OrderDetailActivity.class);
    }

    private static void confirmDialog() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        UiTestSupport.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * Opens one tab of the order list screen (0 to pay, 1 to ship, 2 to receive, 3 to review) and
     * checks how many orders its page lists once the server has answered; an empty page shows its
     * image.
     */
    private void assertListed(int tab, int orders) throws Exception {
        Intent intent = new Intent(app, OrderAllListActivity.class).putExtra(OrderAllListActivity.EXTRAS_INDEX, tab);
        OrderAllListActivity screen = Robolectric.buildActivity(OrderAllListActivity.class, intent).setup().get();
        final OrderFragment page = (OrderFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vpContent + ":" + tab);
        final View empty = page.getView().findViewById(R.id.imgvEmpty);
        // For an empty tab the test waits for the empty image, since a count of zero already holds
        // before the server answers.
        AppTestSupport.idleUntil(() -> orders > 0 ? page.adapter.getCount() == orders : empty.isShown());
        assertEquals(orders, page.adapter.getCount());
        // The empty image is shown exactly when the tab lists no orders.
        assertEquals(orders == 0, empty.isShown());
    }
}
