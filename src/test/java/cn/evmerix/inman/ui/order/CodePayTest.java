/*
 * Follows an unpaid order from the account tab's to-pay list into its detail, then to the QR-code
 * payment screen started for a result. The server marks the order paid only after that screen is
 * up, so the screen has to notice the payment itself and finish with RESULT_OK. Its result is then
 * handed back to the detail, which finishes and starts the awaiting-receipt screen for the same
 * order.
 */
package cn.evmerix.inman.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.evmerix.inman.AppTestSupport;
import cn.evmerix.inman.R;
import cn.evmerix.inman.ShopServerRule;
import cn.evmerix.inman.ui.CodePayActivity;
import cn.evmerix.inman.ui.UiTestSupport;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * An unpaid order, opened from the account tab's to-pay list, offers pay by QR code; the QR
 * screen ends paid once the payment provider has confirmed the order, and the order's detail then
 * moves on to the awaiting-receipt screen.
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
        String orderSn = Orders.place("IM1003-02-1", "alipay", Orders.signInWithAnAddress());
        OrderFragment toPay = OrderPaths.fromAccountTab(R.id.orderToBepay, 1);
        Intent toDetail = OrderPaths.open(toPay, orderSn);
        assertEquals(OrderUnpayDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        OrderUnpayDetailActivity detail = Robolectric.buildActivity(OrderUnpayDetailActivity.class, toDetail).setup().get();
        final TextView serial = (TextView) detail.findViewById(R.id.tvOrderSn);
        AppTestSupport.idleUntil(() -> serial.getText().length() > 0);
        // The serial is shown after a label, so the equality checks the label too.
        assertEquals("订单号：" + orderSn, serial.getText().toString());

        UiTestSupport.tap(detail.findViewById(R.id.btnCodePay));
        // Started for a result, so the QR screen's outcome can be returned to this detail.
        Intent toCode = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(CodePayActivity.class.getName(), toCode.getComponent().getClassName());
        assertEquals(orderSn, toCode.getStringExtra("extras_order_sn"));
        final CodePayActivity code = Robolectric.buildActivity(CodePayActivity.class, toCode).setup().get();
        // Paid only now, after the QR screen is set up, so the finish below has to come from that
        // screen seeing the payment.
        ShopServerRule.markPaid(orderSn);
        AppTestSupport.idleUntil(code::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(code).getResultCode());

        // the QR screen's result reaches the detail that started it
        shadowOf(detail).receiveResult(toCode, shadowOf(code).getResultCode(), shadowOf(code).getResultIntent());
        // The detail finishes on a successful result instead of staying on the unpaid view.
        assertTrue(detail.isFinishing());
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(OrderReceivingActivity.class.getName(), next.getComponent().getClassName());
        // The serial travels under the same extras_order_sn key at each step.
        assertEquals(orderSn, next.getStringExtra("extras_order_sn"));
    }
}
