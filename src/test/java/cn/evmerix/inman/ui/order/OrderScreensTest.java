/*
 * Tests three order screens against the class-wide ShopServerRule server, with every order placed
 * through the app's own requests rather than through the screens. Before each test the server and
 * preferences are reset, the seeded account logs in, and an address is added whose id the order
 * helper reuses. Each test then either builds a screen straight from an order serial or reaches it
 * through OrderPaths from the account tab. Before asserting, it waits for the screen's text to
 * fill from the server's answers.
 */
package cn.evmerix.inman.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import cn.evmerix.inman.AppTestSupport;
import cn.evmerix.inman.R;
import cn.evmerix.inman.ShopServerRule;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.bean.UserBean;
import cn.evmerix.inman.session.UserManager;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The awaiting-receipt screen, a presale order's detail and balance countdown, and
 * a return application, each on an order the server holds; the orders open from the account
 * tab's lists.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest {
    /**
     * Static, so one server runs for the whole class; the reset in the setup method keeps tests
     * from seeing one another's orders.
     */
    @ClassRule
    public static ShopServerRule server = new ShopServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set in the setup method before each test; order() reads it for every order it places.
     */
    private String addressId;

    @Before
    public void logInWithAnAddress() throws Exception {
        ShopServerRule.reset();
        AppTestSupport.clearPreferences();
        // Orders.call blocks until the login answers, so the user is saved before any order
        // request goes out.
        UserManager.saveUser(new Gson().fromJson(Orders.call(c -> ApiRequests.login(app, "13800000001", "123456", c)).toString(), UserBean.class));
        addressId = Orders.call(c -> ApiRequests.addAddress(app, "小茵", "13800000001", "天河路1号", 19, 1601, 3633, "510000", c))
                .getString("address_id");
    }

    /**
     * Sends skus beginning with "IM2" as quick orders and every other sku as a direct order of
     * one, then returns the order_sn. For example, "IM2001-01-1" goes to submitQuickOrder and
     * "IM1001-01-1" goes to submitDirectOrder.
     */
    private String order(String sku, String payment) throws Exception {
        return Orders.call(c -> sku.startsWith("IM2")
                ? ApiRequests.submitQuickOrder(app, sku, addressId, payment, 1, c)
                : ApiRequests.submitDirectOrder(app, sku, 1, addressId, payment, 0, null, null, c)).getString("order_sn");
    }

    /**
     * These screens fill their text from a server answer after they are set up, so this polls
     * until the view is non-empty.
     */
    private static String text(android.app.Activity screen, int id) throws Exception {
        final TextView view = (TextView) screen.findViewById(id);
        AppTestSupport.idleUntil(() -> view.getText().length() > 0);
        return view.getText().toString();
    }

    @Test
    public void awaitingReceiptShowsTheGoodsTotal() throws Exception {
        // 399 less the promotion's 30
        String sn = order("IM1001-01-1", "cod");
        OrderReceivingActivity screen = Robolectric.buildActivity(OrderReceivingActivity.class,
                new Intent(app, OrderReceivingActivity.class).putExtra("extras_order_sn", sn)).setup().get();
        // The first text call waits; the second reads the now-filled view, only to build the
        // failure message.
        assertTrue(text(screen, R.id.tvAllPrice), text(screen, R.id.tvAllPrice).contains("399"));
        assertTrue(text(screen, R.id.tvNeedPay), text(screen, R.id.tvNeedPay).contains("369"));
    }

    @Test
    public void aPresaleOrderShowsItsOwnAmountsAndTheBalanceDays() throws Exception {
        String closed = order("IM2001-01-1", "alipay");
        Orders.call(c -> ApiRequests.cancelOrder(app, closed, c));
        // the deposit of this one is paid; the balance may be paid for twenty more days
        String open = order("IM2001-01-1", "alipay");
        // Marked paid before the list opens, so the list loads both orders in their final states.
        ShopServerRule.markPaid(open);
        // Waits until the all-orders page lists both orders, the cancelled one and the paid one.
        OrderFragment all = OrderPaths.fromAccountTab(R.id.btnOrderALl, 2);

        Intent toDetail = OrderPaths.open(all, closed);
        assertEquals(OrderDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, toDetail).setup().get();
        assertEquals("实付金额（定金）：", text(detail, R.id.presellNeedPayDesc));
        assertTrue(text(detail, R.id.presellNeedPay), text(detail, R.id.presellNeedPay).contains("100"));
        assertTrue(detail.findViewById(R.id.presellNeedPay).isShown());
        assertTrue(detail.findViewById(R.id.tvDepositAll).isShown());
        // the amounts of a normal order (999 in all) stay hidden
        assertFalse(detail.findViewById(R.id.tvAllPrice).isShown());
        assertFalse(detail.findViewById(R.id.tvNeedPay).isShown());

        Intent toPay = OrderPaths.open(all, open);
        // The same list sends the deposit-paid order to the presale payment screen, whereas the
        // cancelled one went to the general detail.
        assertEquals(OrderPresellUnpayDetailActivity.class.getName(), toPay.getComponent().getClassName());
        OrderPresellUnpayDetailActivity pay = Robolectric.buildActivity(OrderPresellUnpayDetailActivity.class, toPay).setup().get();
        AppTestSupport.idleUntil(() -> ((TextView) pay.findViewById(R.id.btnPay)).getText().toString().startsWith("确认支付("));
        String button = ((TextView) pay.findViewById(R.id.btnPay)).getText().toString();
        // Reads the hours as the text from index 6 up to the first colon of the button.
        int hours = Integer.parseInt(button.substring(6, button.indexOf(':')));
        // 24 * 19 = 456 and 24 * 20 = 480, so the countdown must lie in (456, 480] hours, less
        // than a day into twenty days.
        assertTrue(button, hours > 24 * 19 && hours <= 24 * 20);
    }

    @Test
    public void aReturnSendsTheTypedShippingNumber() throws Exception {
        String sn = order("IM1003-02-1", "cod");
        // A shipped order is what the to-receive list that OrderPaths.afterSale opens expects to
        // find, with one order on it.
        ShopServerRule.markShipped(sn);
        OrderReturnListActivity afterSale = OrderPaths.afterSale(sn, 1);
        OrderPaths.apply(afterSale, 0, R.id.rightButton, "顺丰快递", "SF1234567890");

        JSONObject sent = Orders.returnSent(sn, 0);
        assertEquals(2, sent.getInt("return_type"));
        assertEquals("SF1234567890", sent.getString("shipping_no"));
        assertEquals("顺丰快递", sent.getString("shipping"));
    }
}
