/*
 * Robolectric tests of the presale flow, all against one ShopServerRule shared by the class. The
 * first test walks from the home screen's topic button to the presale list, the list's rules
 * dialog and one item's detail. The other two create a presale order through the API and open its
 * unpaid-order screen directly. They then check which payment the pay button offers, with Alipay's
 * PayTask switched to report a paid result where a payment must succeed.
 */
package cn.evmerix.inman.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.evmerix.inman.AppTestSupport;
import cn.evmerix.inman.InManApplication;
import cn.evmerix.inman.R;
import cn.evmerix.inman.ShopServerRule;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.ui.MainAcitvity;
import cn.evmerix.inman.ui.UiTestSupport;
import cn.evmerix.inman.ui.goods.GoodsDetailActivity;
import cn.evmerix.inman.ui.presellActivity;

import com.alipay.sdk.app.PayTask;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The home's presale tile lists the presale goods with their rules and opens an item's
 * detail; a presale order pays its deposit, then its balance once the balance window is open.
 */
@RunWith(RobolectricTestRunner.class)
public class PresellTest {

    /**
     * Started once for the whole class, so server state lasts across tests; only the list test
     * calls reset, while each order test makes a fresh order instead.
     */
    @ClassRule
    public static ShopServerRule server = new ShopServerRule();

    /**
     * Runs after every test, pass or fail, so a paid PayTask or stored preference set by one test
     * cannot carry into the next.
     */
    @After
    public void unpaidAgain() {
        PayTask.setPaidForTest(false);
        AppTestSupport.clearPreferences();
    }

    @Test
    public void thePresaleListShowsItsRulesAndOpensAnItem() throws Exception {
        ShopServerRule.reset();
        AppTestSupport.clearPreferences();
        // the guide of this version has been seen already
        InManApplication.getPreferences().edit().putInt("versionCode", Integer.MAX_VALUE).commit();
        MainAcitvity main = Robolectric.buildActivity(MainAcitvity.class).setup().get();
        // Runs the main looper two seconds ahead, so the home screen's delayed start-up posts have
        // run before the topic button is tapped.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        UiTestSupport.tap(main.findViewById(R.id.imgbTopic));
        Intent toPresell = shadowOf(main).getNextStartedActivity();
        assertEquals(presellActivity.class.getName(), toPresell.getComponent().getClassName());
        // Robolectric only records the started intent, so the presale screen is built by hand from
        // that same intent.
        presellActivity presell = Robolectric.buildActivity(presellActivity.class, toPresell).setup().get();
        final ListView list = ((PullToRefreshListView) presell.findViewById(R.id.plvContent)).getRefreshableView();
        // The adapter counts the pull-to-refresh list's header and footer rows too, so both are
        // subtracted; the wait ends once exactly two goods rows remain.
        final int headers = list.getHeaderViewsCount();
        AppTestSupport.idleUntil(() -> list.getAdapter().getCount() - headers - list.getFooterViewsCount() == 2);
        assertEquals(2, list.getAdapter().getCount() - headers - list.getFooterViewsCount());

        UiTestSupport.tap(presell.findViewById(R.id.btnRule));
        AlertDialog rules = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rules.isShowing());
        // The rules are read from the data last loaded into the dialog's WebView; the whole html
        // is the assertion message, so a failure prints what was shown.
        String html = shadowOf((WebView) rules.findViewById(R.id.webContent)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("尾款期内支付尾款后发货"));
        UiTestSupport.tap(rules.findViewById(R.id.imgbClose));
        assertFalse(rules.isShowing());

        // Opening the first goods row must start GoodsDetailActivity, which is again built from
        // the recorded intent.
        UiTestSupport.tap(UiTestSupport.row(list, 0));
        Intent toDetail = shadowOf(presell).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, toDetail).setup().get();
        final TextView title = (TextView) detail.findViewById(R.id.tvTitle);
        // The title is filled only after the detail loads, so the test waits for any text before
        // comparing it.
        AppTestSupport.idleUntil(() -> title.getText().length() > 0);
        assertEquals("预售·刺绣羊毛大衣", title.getText().toString());
    }

    /** A presale order of one item, its deposit to pay with Alipay, opened as the to-pay list's row opens it. */
    private static OrderPresellUnpayDetailActivity presaleOrder(String sku, boolean depositPaid) throws Exception {
        // The returned address id is used as the quick order's delivery address below.
        String addressId = Orders.signInWithAnAddress();
        final String[] orderSn = new String[1];
        // Orders.call runs the asynchronous request with its callback c and hands back the reply,
        // whose order_sn names the new order of quantity 1 paid by alipay.
        orderSn[0] = Orders.call(c -> ApiRequests.submitQuickOrder(RuntimeEnvironment.getApplication(), sku, addressId, "alipay", 1, c))
                .getString("order_sn");
        // When true, the order is marked paid on the server before its screen opens, so the screen
        // loads it in that state.
        if (depositPaid) {
            ShopServerRule.markPaid(orderSn[0]);
        }
        // The screen is opened directly with the same order-number extra the to-pay list's row
        // passes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderPresellUnpayDetailActivity.class)
                .putExtra("extras_order_sn", orderSn[0]);
        OrderPresellUnpayDetailActivity detail = Robolectric.buildActivity(OrderPresellUnpayDetailActivity.class, intent).setup().get();
        final TextView serial = (TextView) detail.findViewById(R.id.tvOrderSn);
        // The order number appears only once the order has loaded, so this wait also tells the
        // caller the screen is ready.
        AppTestSupport.idleUntil(() -> serial.getText().length() > 0);
        assertEquals("订单号：" + orderSn[0], serial.getText().toString());
        return detail;
    }

    private static String text(OrderPresellUnpayDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void theDepositIsPaidThenTheBalanceInItsWindow() throws Exception {
        // The order starts unpaid: the deposit label, a plain 确认支付 button and a visible head-right
        // button are expected.
        final OrderPresellUnpayDetailActivity detail = presaleOrder("IM2001-01-1", false);
        Button pay = (Button) detail.findViewById(R.id.btnPay);
        assertEquals("实付金额（定金）：", text(detail, R.id.tvNeedPayDesc));
        assertEquals("确认支付", pay.getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btnHeadRight).getVisibility());

        // The next PayTask reports success, so tapping pay goes through a paid Alipay result with
        // no real payment.
        PayTask.setPaidForTest(true);
        UiTestSupport.tap(pay);
        AppTestSupport.idleUntil(() -> "定金支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("定金支付成功", ShadowToast.getTextOfLatestToast());
        // the balance window of this item is open: the balance is offered with its countdown
        assertEquals("实付金额（尾款）：", text(detail, R.id.tvNeedPayDesc));
        // After the deposit the button text carries the countdown in parentheses after 确认支付, so
        // only that prefix is checked.
        assertTrue(pay.getText().toString(), pay.getText().toString().startsWith("确认支付("));
        assertTrue(pay.isClickable());
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.btnHeadRight).getVisibility());

        // the payment provider tells the server of the deposit, which then signs the balance
        ShopServerRule.markPaid(detail.orderDetail.order_sn);
        UiTestSupport.tap(pay);
        // Paying the balance finishes this screen and starts the shipping-detail screen for the
        // same order number.
        AppTestSupport.idleUntil(detail::isFinishing);
        assertTrue(detail.isFinishing());
        assertEquals("尾款支付成功", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(OrderPresellShippingDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(detail.orderDetail.order_sn, next.getStringExtra("extras_order_sn"));
    }

    @Test
    public void theBalanceIsNotOfferedBeforeItsWindow() throws Exception {
        // This item's deposit is already paid but its balance window is not open yet, so the
        // button reads 已支付 and cannot be clicked.
        OrderPresellUnpayDetailActivity detail = presaleOrder("IM2002-02-1", true);
        Button pay = (Button) detail.findViewById(R.id.btnPay);
        assertEquals("实付金额（定金）：", text(detail, R.id.tvNeedPayDesc));
        assertEquals("已支付", pay.getText().toString());
        assertFalse(pay.isClickable());
    }
}
