package cn.evmerix.inman.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.evmerix.inman.AppTestSupport;
import cn.evmerix.inman.R;
import cn.evmerix.inman.ShopServerRule;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.bean.UserBean;
import cn.evmerix.inman.session.UserManager;

import com.google.gson.Gson;

import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * I1: a shipped order's lines offer a return and an exchange, and both applications are accepted.
 * I4: the after-sale list opens the progress of a return made on an order's second line. P2: a
 * presale order of two units asks for the deposit of two.
 */
@RunWith(RobolectricTestRunner.class)
public class ReturnAndPresaleTest {

    @ClassRule
    public static ShopServerRule server = new ShopServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private String addressId;

    @Before
    public void logInWithAnAddress() throws Exception {
        ShopServerRule.reset();
        AppTestSupport.clearPreferences();
        UserManager.saveUser(new Gson().fromJson(reply(cb -> ApiRequests.login(app, "13800000001", "123456", cb)).toString(),
                UserBean.class));
        addressId = reply(cb -> ApiRequests.addAddress(app, "小茵", "13800000001", "天河路1号", 19, 1601, 3633, "510000", cb))
                .getString("address_id");
    }

    @Test
    public void aReturnAndAnExchangeAreAppliedFromAShippedOrder() throws Exception {
        String orderSn = shippedOrder();
        // as the order detail's after-sale button opens it
        OrderReturnListActivity list = Robolectric.buildActivity(OrderReturnListActivity.class,
                new Intent(app, OrderReturnListActivity.class).putExtra("extras_order_sn", orderSn)).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.list);
        // the list carries a footer
        final Adapter lines = ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        AppTestSupport.idleUntil(() -> lines.getCount() == 2);

        lines.getView(0, null, rows).findViewById(R.id.rightButton).performClick();
        apply(shadowOf(list).getNextStartedActivity(), 1);
        lines.getView(1, null, rows).findViewById(R.id.leftButton).performClick();
        apply(shadowOf(list).getNextStartedActivity(), 2);
    }

    @Test
    public void theAfterSaleListOpensTheProgressOfAReturnOnASecondLine() throws Exception {
        String orderSn = shippedOrder();
        JSONArray lines = reply(cb -> ApiRequests.getOrderDetail(app, orderSn, cb)).getJSONArray("order_goods_list");
        long second = lines.getJSONObject(1).getLong("order_goods_id");
        reply(cb -> ApiRequests.applyExchange(app, orderSn, second, 1, "尺码不合适", "换大一码", "", "", 1, cb));

        OrderAllListActivity orders = Robolectric.buildActivity(OrderAllListActivity.class,
                new Intent(app, OrderAllListActivity.class).putExtra(OrderAllListActivity.EXTRAS_INDEX, 4)).setup().get();
        final OrderFragment page = (OrderFragment) orders.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vpContent + ":4");
        AppTestSupport.idleUntil(() -> page.adapter.getCount() == 1);
        // the latest toast tells why a list stayed empty
        assertEquals(String.valueOf(ShadowToast.getTextOfLatestToast()), 1, page.adapter.getCount());
        page.adapter.getView(0, null, null).findViewById(R.id.linParent).performClick();
        Intent progress = shadowOf(orders).getNextStartedActivity();
        OrderReturnDetailActivity screen = Robolectric.buildActivity(OrderReturnDetailActivity.class, progress).setup().get();
        final TextView returnSn = (TextView) screen.findViewById(R.id.returnSn);
        AppTestSupport.idleUntil(() -> returnSn.getText().length() > 0);
        assertTrue(returnSn.getText().toString(), returnSn.getText().toString().matches("换货编号：R" + orderSn + "\\d+"));
        assertEquals("换货数量：1", ((TextView) screen.findViewById(R.id.num)).getText().toString());
    }

    @Test
    public void aPresaleOrderOfTwoUnitsAsksForTheDepositOfTwo() throws Exception {
        String orderSn = reply(cb -> ApiRequests.submitQuickOrder(app, "IM2001-01-1", addressId, "alipay", 2, cb))
                .getString("order_sn");
        OrderPresellUnpayDetailActivity detail = Robolectric.buildActivity(OrderPresellUnpayDetailActivity.class,
                new Intent(app, OrderPresellUnpayDetailActivity.class).putExtra("extras_order_sn", orderSn)).setup().get();
        final TextView deposit = (TextView) detail.findViewById(R.id.tvDepositAll);
        AppTestSupport.idleUntil(() -> deposit.getText().length() > 0);
        // 100 a unit, 899 balance a unit
        assertEquals("￥200.00", deposit.getText().toString());
        assertEquals("￥1798.00", ((TextView) detail.findViewById(R.id.tvBalanceAll)).getText().toString());
        assertEquals("￥200.00", ((TextView) detail.findViewById(R.id.tvNeedPay)).getText().toString());
    }

    /** Fills the after-sale form the row opened (1 return, 2 exchange) and sends it; the server accepts it. */
    private void apply(Intent form, int type) throws Exception {
        assertEquals(OrderReturnGoodsApplyActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(type, form.getIntExtra("extras_order_type", 0));
        final OrderReturnGoodsApplyActivity screen = Robolectric.buildActivity(OrderReturnGoodsApplyActivity.class, form)
                .setup().get();
        screen.findViewById(R.id.reason).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.reason1).performClick();
        screen.findViewById(R.id.submit).performClick();
        AppTestSupport.idleUntil(() -> screen.isFinishing());
        assertTrue(screen.isFinishing());
    }

    /** A cash-on-delivery order of two goods, shipped by the warehouse. */
    private String shippedOrder() throws Exception {
        reply(cb -> ApiRequests.addToCart(app, "IM1003-02-1", 1, cb));
        reply(cb -> ApiRequests.addToCart(app, "IM1004-05-1", 1, cb));
        JSONArray cart = reply(cb -> ApiRequests.getCart(app, cb)).getJSONArray("cart_list");
        String ids = cart.getJSONObject(0).getString("cart_id") + "," + cart.getJSONObject(1).getString("cart_id");
        String orderSn = reply(cb -> ApiRequests.submitOrder(app, ids, addressId, "cod", 0, null, null, cb)).getString("order_sn");
        ShopServerRule.markShipped(orderSn);
        return orderSn;
    }

    /** Sends a request through the app's client and waits for the server's successful reply. */
    private JSONObject reply(Consumer<ApiCallback> request) throws Exception {
        final JSONObject[] got = new JSONObject[1];
        request.accept(new ApiCallback(app) {
            @Override
            public void onDo(JSONObject response) {
                got[0] = response;
            }
        });
        AppTestSupport.idleUntil(() -> got[0] != null);
        return got[0];
    }
}
