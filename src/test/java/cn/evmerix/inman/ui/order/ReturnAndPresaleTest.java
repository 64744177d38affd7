/*
 * Robolectric tests of order screens against a shop server held in a class rule. Before each test
 * the server is reset, preferences are cleared, the account logs in and an address is saved. Each
 * request goes through ApiRequests wrapped in Orders.call, and its JSON reply feeds the next step.
 * Screens load asynchronously, so each check first waits with AppTestSupport.idleUntil until a
 * view has text, and shippedOrder builds the two-line order both after-sale tests start from.
 */
package cn.evmerix.inman.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.evmerix.inman.AppTestSupport;
import cn.evmerix.inman.R;
import cn.evmerix.inman.ShopServerRule;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.bean.UserBean;
import cn.evmerix.inman.session.UserManager;
import cn.evmerix.inman.ui.UiTestSupport;

import com.google.gson.Gson;
import com.loopj.android.http.RequestHandle;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A shipped order's detail leads to its lines' after-sale choices, and an exchange sends
 * the courier's name and number. The after-sale list opens the progress of a return made on an order's second line. A
 * presale order of two units asks for the deposit of two.
 */
@RunWith(RobolectricTestRunner.class)
public class ReturnAndPresaleTest {

    /**
     * Static, so one server serves every test in the class; ShopServerRule.reset in the set-up
     * method clears it between tests.
     */
    @ClassRule
    public static ShopServerRule server = new ShopServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled from the address_id of the addAddress reply and passed to every order submission
     * below.
     */
    private String addressId;

    @Before
    public void logInWithAnAddress() throws Exception {
        // Reset and clearing come before the login so an earlier test's cart, orders or saved user
        // do not carry into this one.
        ShopServerRule.reset();
        AppTestSupport.clearPreferences();
        // The login reply is turned back into JSON text so Gson can parse it into the UserBean
        // that UserManager saves as the current user.
        UserManager.saveUser(new Gson().fromJson(Orders.call(cb -> ApiRequests.login(app, "13800000001", "123456", cb)).toString(),
                UserBean.class));
        addressId = Orders.call(cb -> ApiRequests.addAddress(app, "小茵", "13800000001", "天河路1号", 19, 1601, 3633, "510000", cb))
                .getString("address_id");
    }

    @Test
    public void anExchangeIsAppliedFromTheOrderDetailsAfterSaleButton() throws Exception {
        String orderSn = shippedOrder();
        OrderReturnListActivity list = OrderPaths.afterSale(orderSn, 2);
        // each line offers a return and an exchange
        View first = UiTestSupport.row((ListView) list.findViewById(R.id.list), 0);
        assertEquals("退货退款", ((TextView) first.findViewById(R.id.rightButton)).getText().toString());
        assertEquals("换 货", ((TextView) first.findViewById(R.id.leftButton)).getText().toString());
        assertTrue(first.findViewById(R.id.leftButton).isShown());

        // The exchange is applied through the left button, the one labelled 换 货 above, with the
        // courier name and tracking number typed in.
        OrderPaths.apply(list, 1, R.id.leftButton, "中通快递", "ZT20240001");
        JSONObject sent = Orders.returnSent(orderSn, 1);
        // The server must record return type 3 for a request made from the exchange button.
        assertEquals(3, sent.getInt("return_type"));
        assertEquals("中通快递", sent.getString("shipping"));
        assertEquals("ZT20240001", sent.getString("shipping_no"));
    }

    @Test
    public void theAfterSaleListOpensTheProgressOfAReturnOnASecondLine() throws Exception {
        String orderSn = shippedOrder();
        JSONArray lines = Orders.call(cb -> ApiRequests.getOrderDetail(app, orderSn, cb)).getJSONArray("order_goods_list");
        // The second line's order_goods_id is read from the order detail so the exchange lands on
        // that line rather than the first.
        long second = lines.getJSONObject(1).getLong("order_goods_id");
        Orders.call(cb -> ApiRequests.applyExchange(app, orderSn, second, 1, "尺码不合适", "换大一码", "", "", 1, cb));

        OrderFragment page = OrderPaths.fromAccountTab(R.id.orderToBeReturn, 1);
        Intent progress = OrderPaths.open(page, orderSn);
        OrderReturnDetailActivity screen = Robolectric.buildActivity(OrderReturnDetailActivity.class, progress).setup().get();
        final TextView returnSn = (TextView) screen.findViewById(R.id.returnSn);
        AppTestSupport.idleUntil(() -> returnSn.getText().length() > 0);
        // The number must read R, then the order number, then one or more digits; the shown text
        // is the failure message.
        assertTrue(returnSn.getText().toString(), returnSn.getText().toString().matches("换货编号：R" + orderSn + "\\d+"));
        assertEquals("换货数量：1", ((TextView) screen.findViewById(R.id.num)).getText().toString());

        // once the same account logs in on another phone the progress is refused, and its loading ends
        Orders.call(cb -> ApiRequests.login(app, "13800000001", "123456", cb));
        // The same intent is reused, so this screen asks for the same progress after the account
        // has logged in again.
        OrderReturnDetailActivity refused = Robolectric.buildActivity(OrderReturnDetailActivity.class, progress).setup().get();
        // Waits until every request the screen started has finished, then idles the main looper so
        // callbacks posted by those requests run before the loading view is checked.
        AppTestSupport.idleUntil(() -> refused.mRequestHandles.stream().allMatch(RequestHandle::isFinished));
        ShadowLooper.idleMainLooper();
        assertFalse(refused.findViewById(R.id.rltLoading).isShown());
    }

    @Test
    public void aPresaleOrderOfTwoUnitsAsksForTheDepositOfTwo() throws Exception {
        String orderSn = Orders.call(cb -> ApiRequests.submitQuickOrder(app, "IM2001-01-1", addressId, "alipay", 2, cb))
                .getString("order_sn");
        OrderPresellUnpayDetailActivity detail = Robolectric.buildActivity(OrderPresellUnpayDetailActivity.class,
                new Intent(app, OrderPresellUnpayDetailActivity.class).putExtra("extras_order_sn", orderSn)).setup().get();
        final TextView deposit = (TextView) detail.findViewById(R.id.tvDepositAll);
        AppTestSupport.idleUntil(() -> deposit.getText().length() > 0);
        // 100 a unit, 899 balance a unit
        assertEquals("￥200.00", deposit.getText().toString());
        // Two units give a deposit of 2 × 100 = 200 and a balance of 2 × 899 = 1798.
        assertEquals("￥1798.00", ((TextView) detail.findViewById(R.id.tvBalanceAll)).getText().toString());
        // The amount due now is the deposit alone, not deposit plus balance.
        assertEquals("￥200.00", ((TextView) detail.findViewById(R.id.tvNeedPay)).getText().toString());
    }

    /** A cash-on-delivery order of two goods, shipped by the warehouse. */
    private String shippedOrder() throws Exception {
        Orders.call(cb -> ApiRequests.addToCart(app, "IM1003-02-1", 1, cb));
        Orders.call(cb -> ApiRequests.addToCart(app, "IM1004-05-1", 1, cb));
        JSONArray cart = Orders.call(cb -> ApiRequests.getCart(app, cb)).getJSONArray("cart_list");
        // Both cart ids are joined with a comma into one string, so the order takes the two goods
        // added above as its two lines.
        String ids = cart.getJSONObject(0).getString("cart_id") + "," + cart.getJSONObject(1).getString("cart_id");
        String orderSn = Orders.call(cb -> ApiRequests.submitOrder(app, ids, addressId, "cod", 0, null, null, cb)).getString("order_sn");
        // The server rule marks the order shipped directly, the state the after-sale screens are
        // reached from.
        ShopServerRule.markShipped(orderSn);
        return orderSn;
    }
}
