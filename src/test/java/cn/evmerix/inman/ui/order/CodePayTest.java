package cn.evmerix.inman.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.evmerix.inman.AppTestSupport;
import cn.evmerix.inman.R;
import cn.evmerix.inman.ShopServerRule;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.ui.CodePayActivity;
import cn.evmerix.inman.ui.UiTestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * H6: an unpaid order's detail offers pay by QR code; the QR screen ends paid once the payment
 * provider has confirmed the order.
 */
@RunWith(RobolectricTestRunner.class)
public class CodePayTest {
    @ClassRule
    public static ShopServerRule server = new ShopServerRule();

    @After
    public void signOut() {
        AppTestSupport.clearPreferences();
    }

    @Test
    public void theUnpaidOrdersQrCodeEndsPaidOnceTheProviderConfirms() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UiTestSupport.signIn("13800000001");
        final String[] got = new String[2];
        ApiRequests.addAddress(app, "小茵", "13800000001", "天河路1号", 19, 1601, 3633, "510000", new ApiCallback(app) {
            @Override
            public void onDo(JSONObject response) {
                got[0] = response.optString("address_id");
            }
        });
        AppTestSupport.idleUntil(() -> got[0] != null);
        ApiRequests.submitDirectOrder(app, "IM1003-02-1", 1, got[0], "alipay", 0, null, null, new ApiCallback(app) {
            @Override
            public void onDo(JSONObject response) {
                got[1] = response.optString("order_sn");
            }
        });
        AppTestSupport.idleUntil(() -> got[1] != null);
        assertTrue("the order is made", got[1] != null);

        Intent toDetail = new Intent(app, OrderUnpayDetailActivity.class).putExtra(OrderUnpayDetailActivity.EXTRA_ORDER_SN, got[1]);
        OrderUnpayDetailActivity detail = Robolectric.buildActivity(OrderUnpayDetailActivity.class, toDetail).setup().get();
        final TextView orderSn = (TextView) detail.findViewById(R.id.tvOrderSn);
        AppTestSupport.idleUntil(() -> orderSn.getText().length() > 0);
        View entry = detail.findViewById(R.id.btnCodePay);
        assertTrue("the QR code entry shows", entry.isShown());
        entry.performClick();
        Intent toCode = shadowOf(detail).getNextStartedActivity();
        assertEquals(CodePayActivity.class.getName(), toCode.getComponent().getClassName());
        assertEquals(got[1], toCode.getStringExtra("extras_order_sn"));

        final CodePayActivity code = Robolectric.buildActivity(CodePayActivity.class, toCode).setup().get();
        ShopServerRule.markPaid(got[1]);
        AppTestSupport.idleUntil(code::isFinishing);
        assertTrue("the QR screen ends once paid", code.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(code).getResultCode());
    }
}
