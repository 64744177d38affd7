/*
 * Exercises what a user can do with an order after the to-pay stage: follow a shipped order's
 * tracking, confirm its receipt from the to-receive list, and delete a cancelled order from its
 * detail. Shipped orders come from shippedOrder, which places, pays and ships through the server.
 * toReceive opens the order list on the to-receive page and waits for the expected row count. Each
 * confirm dialog is first dismissed to show nothing changes, then accepted, and the effect is read
 * back from the server or the list.
 */
package cn.evmerix.inman.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.evmerix.inman.AppTestSupport;
import cn.evmerix.inman.R;
import cn.evmerix.inman.ShopServerRule;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.ui.ShippingActivity;
import cn.evmerix.inman.ui.UiTestSupport;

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
 * A shipped order's row in the to-receive list tracks its shipping and confirms its
 * receipt; a finished order is deleted from its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderActionsTest {

    @ClassRule
    public static ShopServerRule server = new ShopServerRule();

    @After
    public void signOut() {
        AppTestSupport.clearPreferences();
    }

    /** An order paid with Alipay and shipped by the warehouse. */
    private static String shippedOrder() throws Exception {
        // Placing, paying and shipping in this sequence puts the order in the to-receive list.
        String orderSn = Orders.place("IM1003-02-1", "alipay", Orders.signInWithAnAddress());
        ShopServerRule.markPaid(orderSn);
        ShopServerRule.markShipped(orderSn);
        return orderSn;
    }

    /** Opens the to-receive tab of the order list from the account screen's button, once it lists the orders. */
    private static OrderFragment toReceive(int orders) throws Exception {
        // EXTRAS_INDEX 2 and the tag position 2 below must agree, since FragmentPagerAdapter names
        // its pages android:switcher:<pager id>:<position>.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderAllListActivity.class)
                .putExtra(OrderAllListActivity.EXTRAS_INDEX, 2);
        OrderAllListActivity screen = Robolectric.buildActivity(OrderAllListActivity.class, intent).setup().get();
        final OrderFragment page = (OrderFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vpContent + ":2");
        // The count passed in is waited for and then asserted, so a caller asking for 1 fails if
        // the list never shows exactly one order.
        AppTestSupport.idleUntil(() -> page.adapter.getCount() == orders);
        assertEquals(orders, page.adapter.getCount());
        return page;
    }

    private static Button rowButton(OrderFragment page, int id) throws Exception {
        // Reads row 0 only, which is the single order in every caller here.
        return (Button) UiTestSupport.row(OrderPaths.list(page), 0).findViewById(id);
    }

    @Test
    public void aShippedOrdersTrackingShowsFromItsRow() throws Exception {
        String orderSn = shippedOrder();
        OrderFragment page = toReceive(1);

        Button track = rowButton(page, R.id.btnLeft);
        assertEquals("查物流", track.getText().toString());
        UiTestSupport.tap(track);
        // The tracking screen is started from the fragment's activity, so that activity's shadow
        // holds the intent.
        Intent toShipping = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(ShippingActivity.class.getName(), toShipping.getComponent().getClassName());
        assertEquals(orderSn, toShipping.getStringExtra("extras_order_sn"));

        ShippingActivity shipping = Robolectric.buildActivity(ShippingActivity.class, toShipping).setup().get();
        final ListView records = (ListView) shipping.findViewById(R.id.lvContent);
        AppTestSupport.idleUntil(() -> records.getAdapter().getCount() > 0);
        assertEquals("物流公司：顺丰速运", ((TextView) shipping.findViewById(R.id.tvShippingName)).getText().toString());
        // The waybill expected is SF followed by the order serial.
        assertEquals("运单编号：SF" + orderSn, ((TextView) shipping.findViewById(R.id.tvShippingSn)).getText().toString());
        // the warehouse's record of the dispatch, and the order's submission
        assertEquals(2, records.getAdapter().getCount());
    }

    @Test
    public void receiptIsConfirmedFromTheListOnlyWhenConfirmed() throws Exception {
        String orderSn = shippedOrder();
        final OrderFragment page = toReceive(1);

        UiTestSupport.tap(rowButton(page, R.id.btnRight));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您已经收到货了吗?", shadowOf(dialog).getTitle().toString());
        // Dismissing the dialog with the negative button must leave the one row in place.
        UiTestSupport.tap(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(1, page.adapter.getCount());

        UiTestSupport.tap(rowButton(page, R.id.btnRight));
        UiTestSupport.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // After the positive button the row must leave the to-receive list once it reloads.
        AppTestSupport.idleUntil(() -> page.adapter.getCount() == 0);
        assertEquals(0, page.adapter.getCount());
        // now waiting for the review
        assertEquals(4, Orders.detail(orderSn).getInt("status_type"));
    }

    @Test
    public void aClosedOrderIsDeletedFromItsDetail() throws Exception {
        final String orderSn = Orders.place("IM1003-02-1", "alipay", Orders.signInWithAnAddress());
        // Cancelled through the API before the detail opens; the detail is given status 7 in its
        // extras.
        Orders.call(c -> ApiRequests.cancelOrder(RuntimeEnvironment.getApplication(), orderSn, c));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("extras_order_sn", orderSn).putExtra("extras_order_status", 7);
        final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        final TextView status = (TextView) detail.findViewById(R.id.tvStatus);
        AppTestSupport.idleUntil(() -> status.getText().length() > 0);
        assertTrue(status.getText().length() > 0);
        Button delete = (Button) detail.findViewById(R.id.btnHeadRight);
        assertEquals(View.VISIBLE, delete.getVisibility());
        assertEquals("删除订单", delete.getText().toString());
        UiTestSupport.tap(delete);
        // The first delete is dismissed and the screen stays open; the second, accepted, finishes
        // it with a success toast.
        UiTestSupport.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(detail.isFinishing());

        UiTestSupport.tap(delete);
        UiTestSupport.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        AppTestSupport.idleUntil(detail::isFinishing);
        assertTrue(detail.isFinishing());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The server's order list, read back as text, must no longer mention the serial; the same
        // text is the failure message.
        String all = Orders.call(c -> ApiRequests.getOrderList(RuntimeEnvironment.getApplication(), 0, 1, 20, c)).toString();
        assertFalse(all, all.contains(orderSn));
    }
}
