/*
 * Tests the unpaid-order detail screen's pay and cancel paths against the class-wide
 * ShopServerRule server. Each test signs in with an address through Orders, places one direct
 * order for a payment way, and opens the detail with that serial. The pay tests run with the
 * payment switch (PayTask or WXAPIFactory setPaidForTest) off first and check that the server
 * still reports the order unpaid. They then turn the switch on and tap pay again on the same
 * screen. The cleanup method turns both switches off after every test.
 */
package cn.evmerix.inman.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import cn.evmerix.inman.AppTestSupport;
import cn.evmerix.inman.R;
import cn.evmerix.inman.ShopServerRule;
import cn.evmerix.inman.ui.UiTestSupport;
import cn.evmerix.inman.wxapi.WXPayEntryActivity;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * An unpaid order's detail pays it with Alipay or WeChat Pay (a cancelled answer
 * leaves it unpaid, a paid answer opens the awaiting-receipt screen), or cancels it.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    @ClassRule
    public static ShopServerRule server = new ShopServerRule();

    /**
     * JUnit runs this after each test even when it fails, so a switch turned on in one test never
     * carries into the next.
     */
    @After
    public void unpaidAgain() {
        PayTask.setPaidForTest(false);
        WXAPIFactory.setPaidForTest(false);
        AppTestSupport.clearPreferences();
    }

    /** Opens the detail of an unpaid order as a row of the to-pay list does, once it shows the order. */
    private static OrderUnpayDetailActivity openUnpaid(String orderSn) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderUnpayDetailActivity.class)
                .putExtra("extras_order_sn", orderSn);
        // Built from the serial alone; the screen loads the rest of the order itself.
        OrderUnpayDetailActivity detail = Robolectric.buildActivity(OrderUnpayDetailActivity.class, intent).setup().get();
        final TextView serial = (TextView) detail.findViewById(R.id.tvOrderSn);
        // The serial view stays empty until the screen's order request has been answered.
        AppTestSupport.idleUntil(() -> serial.getText().length() > 0);
        // Checks that the loaded order is the one placed, shown after its "订单号：" prefix.
        assertEquals("订单号：" + orderSn, serial.getText().toString());
        return detail;
    }

    /** A paid answer opens the awaiting-receipt screen of the order and asks the lists to reload. */
    private static void assertPaidPath(OrderUnpayDetailActivity detail, String orderSn) {
        assertTrue(detail.isFinishing());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // Consumes the started intent; callers must not expect to read it again.
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(OrderReceivingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(orderSn, next.getStringExtra("extras_order_sn"));
        assertTrue(broadcast("cn.evmerix.inman.action.order.list.refresh"));
    }

    /**
     * Holds once any intent with this action has been broadcast through the application during the
     * test, however many others were sent.
     */
    private static boolean broadcast(String action) {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> action.equals(i.getAction()));
    }

    @Test
    public void alipayCancelledLeavesTheOrderUnpaidAndPaidOpensTheReceipt() throws Exception {
        String orderSn = Orders.place("IM1003-02-1", "alipay", Orders.signInWithAnAddress());
        final OrderUnpayDetailActivity detail = openUnpaid(orderSn);

        UiTestSupport.tap(detail.findViewById(R.id.btnPay));
        // the Alipay stand-in answers "cancelled by the user"; the answer has landed once the fail
        // path has shown its (empty) message: the order stays unpaid and the screen stays, to pay again
        AppTestSupport.idleUntil("the Alipay answer", () -> ShadowToast.getLatestToast() != null);
        assertFalse(detail.isFinishing());
        // No screen may be started by a failed payment.
        assertNull(shadowOf(detail).getNextStartedActivity());
        // The server must still report status 1, the same as right after placing, so the order
        // remains payable.
        assertEquals(1, Orders.detail(orderSn).getInt("status_type"));

        // Pays from the same screen that the failed attempt left open, showing that it can retry.
        PayTask.setPaidForTest(true);
        UiTestSupport.tap(detail.findViewById(R.id.btnPay));
        AppTestSupport.idleUntil(detail::isFinishing);
        assertPaidPath(detail, orderSn);
    }

    @Test
    public void wechatPayAnswersThroughItsEntryScreen() throws Exception {
        String orderSn = Orders.place("IM1003-02-1", "wxpay", Orders.signInWithAnAddress());
        final OrderUnpayDetailActivity detail = openUnpaid(orderSn);

        UiTestSupport.tap(detail.findViewById(R.id.btnPay));
        // Peeks first so the intent is not consumed by the wait; the next line takes it.
        AppTestSupport.idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent answer = shadowOf(detail).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        // The entry screen finishes during create; with the switch off, it answers by broadcasting
        // the fail action.
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, answer).create().get().isFinishing());
        AppTestSupport.idleUntil(() -> broadcast(WXPayEntryActivity.ACTION_WEPAY_FAIL));
        assertTrue(broadcast(WXPayEntryActivity.ACTION_WEPAY_FAIL));
        // A failed answer must not also broadcast success.
        assertFalse(broadcast(WXPayEntryActivity.ACTION_WEPAY_SUCCESS));
        assertFalse(detail.isFinishing());
        assertEquals(1, Orders.detail(orderSn).getInt("status_type"));

        WXAPIFactory.setPaidForTest(true);
        UiTestSupport.tap(detail.findViewById(R.id.btnPay));
        AppTestSupport.idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        // Only created here; the paid answer it sends is what finishes the detail screen.
        Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(detail).getNextStartedActivity()).create();
        AppTestSupport.idleUntil(detail::isFinishing);
        assertPaidPath(detail, orderSn);
    }

    @Test
    public void anUnpaidOrderIsCancelledFromItsDetailOnlyWhenConfirmed() throws Exception {
        String orderSn = Orders.place("IM1003-02-1", "alipay", Orders.signInWithAnAddress());
        final OrderUnpayDetailActivity detail = openUnpaid(orderSn);

        UiTestSupport.tap(detail.findViewById(R.id.btnHeadRight));
        // The negative button dismisses the dialog and must leave both the screen and the order
        // untouched.
        UiTestSupport.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(detail.isFinishing());

        UiTestSupport.tap(detail.findViewById(R.id.btnHeadRight));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The title confirms that the latest dialog is the cancel confirmation before its positive
        // button is tapped.
        assertEquals("要取消该订单吗?", shadowOf(dialog).getTitle().toString());
        UiTestSupport.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        AppTestSupport.idleUntil(detail::isFinishing);
        assertTrue(detail.isFinishing());
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        // After a confirmed cancel, the server reports status 7 in place of the 1 it reported
        // while the order was unpaid.
        assertEquals(7, Orders.detail(orderSn).getInt("status_type"));
    }
}
