package cn.evmerix.inman.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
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

import org.json.JSONObject;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * H9, P3 and I3: the awaiting-receipt screen, a presale order's detail and balance countdown, and
 * a return application, each on an order the server holds.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest {
    @ClassRule
    public static ShopServerRule server = new ShopServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private String addressId;

    /** The server's answer to one request, once it has arrived. */
    private JSONObject answer(java.util.function.Function<ApiCallback, ?> request) throws Exception {
        final JSONObject[] got = new JSONObject[1];
        request.apply(new ApiCallback(app) {
            @Override
            public void onDo(JSONObject response) {
                got[0] = response;
            }
        });
        AppTestSupport.idleUntil(() -> got[0] != null);
        return got[0];
    }

    @Before
    public void logInWithAnAddress() throws Exception {
        ShopServerRule.reset();
        AppTestSupport.clearPreferences();
        UserManager.saveUser(new Gson().fromJson(answer(c -> ApiRequests.login(app, "13800000001", "123456", c)).toString(), UserBean.class));
        addressId = answer(c -> ApiRequests.addAddress(app, "小茵", "13800000001", "天河路1号", 19, 1601, 3633, "510000", c))
                .getString("address_id");
    }

    private String order(String sku, String payment) throws Exception {
        return answer(c -> sku.startsWith("IM2")
                ? ApiRequests.submitQuickOrder(app, sku, addressId, payment, 1, c)
                : ApiRequests.submitDirectOrder(app, sku, 1, addressId, payment, 0, null, null, c)).getString("order_sn");
    }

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
        assertTrue(text(screen, R.id.tvAllPrice), text(screen, R.id.tvAllPrice).contains("399"));
        assertTrue(text(screen, R.id.tvNeedPay), text(screen, R.id.tvNeedPay).contains("369"));
    }

    @Test
    public void presaleShowsTheDepositOfAClosedOrderAndTheBalanceDays() throws Exception {
        String closed = order("IM2001-01-1", "alipay");
        answer(c -> ApiRequests.cancelOrder(app, closed, c));
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, new Intent(app, OrderDetailActivity.class)
                .putExtra("extras_order_sn", closed).putExtra("extras_order_status", 7)).setup().get();
        AppTestSupport.idleUntil(() -> ((TextView) detail.findViewById(R.id.presellNeedPay)).getText().length() > 0);
        assertEquals("实付金额（定金）：", text(detail, R.id.presellNeedPayDesc));
        assertTrue(text(detail, R.id.presellNeedPay), text(detail, R.id.presellNeedPay).contains("100"));

        // the deposit is paid; the balance may be paid for twenty more days
        String open = order("IM2001-01-1", "alipay");
        ShopServerRule.markPaid(open);
        OrderPresellUnpayDetailActivity pay = Robolectric.buildActivity(OrderPresellUnpayDetailActivity.class,
                new Intent(app, OrderPresellUnpayDetailActivity.class).putExtra("extras_order_sn", open)).setup().get();
        AppTestSupport.idleUntil(() -> ((TextView) pay.findViewById(R.id.btnPay)).getText().toString().startsWith("确认支付("));
        String button = ((TextView) pay.findViewById(R.id.btnPay)).getText().toString();
        int hours = Integer.parseInt(button.substring(6, button.indexOf(':')));
        assertTrue(button, hours > 24 * 19 && hours <= 24 * 20);
    }

    @Test
    public void aReturnSendsTheTypedShippingNumber() throws Exception {
        String sn = order("IM1003-02-1", "cod");
        ShopServerRule.markShipped(sn);
        answer(c -> ApiRequests.confirmReceipt(app, sn, c));
        long goodsId = answer(c -> ApiRequests.getOrderDetail(app, sn, c)).getJSONArray("order_goods_list")
                .getJSONObject(0).getLong("order_goods_id");

        Intent apply = new Intent(app, OrderReturnGoodsApplyActivity.class).putExtra("extras_order_type", 1)
                .putExtra("extras_order_sn", sn).putExtra("extras_order_sn_num", 1).putExtra("extras_order_id", goodsId);
        OrderReturnGoodsApplyActivity screen = Robolectric.buildActivity(OrderReturnGoodsApplyActivity.class, apply).setup().get();
        screen.findViewById(R.id.reason).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.reason1).performClick();
        ((EditText) screen.findViewById(R.id.company)).setText("顺丰快递");
        ((EditText) screen.findViewById(R.id.shippingSn)).setText("SF1234567890");
        screen.findViewById(R.id.submit).performClick();
        AppTestSupport.idleUntil(() -> screen.isFinishing());

        JSONObject line = answer(c -> ApiRequests.getOrderDetail(app, sn, c)).getJSONArray("order_goods_list").getJSONObject(0);
        String returnSn = line.getJSONObject("return_info").getString("return_sn");
        JSONObject sent = answer(c -> ApiRequests.getReturnGoodsDetail(app, sn, returnSn, c));
        assertEquals("SF1234567890", sent.getString("shipping_no"));
        assertEquals("顺丰快递", sent.getString("shipping"));
    }
}
