package com.unionpay.mpay.cardbind;

import static com.unionpay.PayScreens.click;
import static com.unionpay.PayScreens.clickDialog;
import static com.unionpay.PayScreens.content;
import static com.unionpay.PayScreens.dialogText;
import static com.unionpay.PayScreens.find;
import static com.unionpay.PayScreens.first;
import static com.unionpay.PayScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.evmerix.inman.AppTestSupport;
import cn.evmerix.inman.ShopServerRule;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.ui.UiTestSupport;
import cn.evmerix.inman.ui.order.OrderReceivingActivity;
import cn.evmerix.inman.ui.order.OrderUnpayDetailActivity;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.PayActivityEx;
import com.unionpay.uppay.util.PayEngine;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A payer signed up for UnionPay quick pay who pays an order with "unionpay" gets the
 * quick-pay pages in the plugin's host: bound cards, unbinding, the new-card form, login, and a
 * payment polled to the network's answer, which reaches the order's screen as pay_result.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickPayTest {

    /**
     * JUnit starts this server once for the whole class; each test still gets a fresh address and
     * order from orderToPay, so one test's payment never touches another's order.
     */
    @ClassRule
    public static ShopServerRule server = new ShopServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    private String orderSn;

    @Before
    public void orderToPay() throws Exception {
        UiTestSupport.signIn("13800000002");
        // The engine's switches are static, so they are cleared before every test; paidQuickPay
        // turns paid on again itself before paying.
        PayEngine.setPaidForTest(false);
        PayEngine.resetForTest();
        // A one-slot array, because the anonymous callback can't assign a local. optString gives
        // "" rather than null for a missing key, so a reply without address_id also ends the wait,
        // with an empty id.
        final String[] address = new String[1];
        ApiRequests.addAddress(app, "阿悦", "13800000002", "天河路2号", 19, 1601, 3633, "510000", new ApiCallback(app) {
            @Override
            public void onDo(JSONObject response) {
                address[0] = response.optString("address_id");
            }
        });
        AppTestSupport.idleUntil(() -> address[0] != null);
        ApiRequests.submitDirectOrder(app, "IM1003-02-1", 1, address[0], "unionpay", 0, null, null, new ApiCallback(app) {
            @Override
            public void onDo(JSONObject response) {
                orderSn = response.optString("order_sn");
            }
        });
        // JUnit makes a new instance per test, so orderSn starts null here and the wait ends only
        // on this test's reply.
        AppTestSupport.idleUntil(() -> orderSn != null);
    }

    private OrderUnpayDetailActivity detail;

    private PayActivity launcher;

    private Intent plugin, payIntent;

    /** Pays the order from its screen with "unionpay": the plugin's host shows the quick-pay page. */
    private PayActivity startPayment() throws Exception {
        Intent open = new Intent(app, OrderUnpayDetailActivity.class)
                .putExtra(OrderUnpayDetailActivity.EXTRA_ORDER_SN, orderSn);
        detail = Robolectric.buildActivity(OrderUnpayDetailActivity.class, open).setup().get();
        TextView needPay = detail.findViewById(cn.evmerix.inman.R.id.tvNeedPay);
        // An empty amount means the order has not loaded yet, so Pay is tapped only after it
        // shows.
        AppTestSupport.idleUntil(() -> needPay.getText().length() > 0);
        UiTestSupport.tap(detail.findViewById(cn.evmerix.inman.R.id.btnPay));
        // Robolectric records started activities without running them, so each screen in the chain
        // is built here from the intent it was started with: the order screen starts PayActivity,
        // which starts PayActivityEx.
        AppTestSupport.idleUntil(() -> shadowOf(detail).peekNextStartedActivityForResult() != null);
        plugin = shadowOf(detail).getNextStartedActivityForResult().intent;
        launcher = Robolectric.buildActivity(PayActivity.class, plugin).setup().get();
        payIntent = shadowOf(launcher).getNextStartedActivityForResult().intent;
        PayActivity pay = Robolectric.buildActivity(PayActivityEx.class, payIntent).setup().get();
        AppTestSupport.idleUntil(() -> content(pay) instanceof CardPayPage);
        return pay;
    }

    /** The plugin's answer goes back through its launcher to the order's screen. */
    private void answerApp(PayActivity pay) {
        assertTrue(pay.isFinishing());
        // Results go back in the reverse order of starting, each paired with the intent that
        // started it, because receiveResult finds the pending request by that intent.
        shadowOf(launcher).receiveResult(payIntent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        shadowOf(detail).receiveResult(plugin, shadowOf(launcher).getResultCode(), shadowOf(launcher).getResultIntent());
    }

    /** Paid: the chosen bound card's SMS code pays, the result is polled, and the order's screen takes its paid path. */
    @Test
    public void paidQuickPay() throws Exception {
        // Must be set before startPayment, so that this payment's result polls as paid.
        PayEngine.setPaidForTest(true);
        PayActivity pay = startPayment();
        click(content(pay), "下一步");
        AppTestSupport.idleUntil(() -> content(pay) instanceof FormPage);
        type(content(pay), 0, "123456");
        click(content(pay), "确认支付");
        AppTestSupport.idleUntil(() -> find(content(pay), "完成") != null);
        click(content(pay), "完成");
        answerApp(pay);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(OrderReceivingActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    /** Declined and cancelled, through the bound cards, the new-card form and the login. */
    @Test
    public void quickPay() throws Exception {
        PayActivity pay = startPayment();
        CardPayPage page = (CardPayPage) content(pay);

        // the bound cards: the list opens from the chosen card, and a card's icon unbinds it
        click(page, "中国工商银行 储蓄卡 尾号5671");
        TextView other = find(page, "招商银行 信用卡 尾号5678");
        ViewGroup row = (ViewGroup) other.getParent();
        // The unbind icon is the first child of a ViewGroup beside the card's text in its row, so
        // every such group in the row is tapped.
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof ViewGroup) {
                UiTestSupport.tap(((ViewGroup) row.getChildAt(i)).getChildAt(0));
            }
        }
        // Unbinding answers later, so the test waits for the row to go.
        AppTestSupport.idleUntil(() -> find(page, "招商银行 信用卡 尾号5678") == null);
        assertNull(find(page, "招商银行 信用卡 尾号5678"));
        click(page, "中国工商银行 储蓄卡 尾号5671");

        // a new card: its submit stays off until the form is complete; the agreement opens
        click(page, "使用新的银行卡");
        // The new-card form replaces the page; page is kept so that Back can be checked to bring
        // back that same view.
        CardPayPage newCard = (CardPayPage) content(pay);
        View next = find(newCard, "下一步");
        assertFalse(next.isEnabled());
        // The card number alone still leaves submit off; the phone completes the form.
        type(newCard, 0, "6222020012345671");
        assertFalse(next.isEnabled());
        type(newCard, 1, "13800000002");
        assertTrue(next.isEnabled());
        click(newCard, "《银联快捷支付服务协议》");
        assertTrue(shadowOf(pay).getNextStartedActivity().getDataString().endsWith("unionpay/agreement.html"));
        // Back returns to the first page and asks first; 继续支付 keeps the payment going.
        pay.onBackPressed();
        assertTrue(content(pay) == page);
        clickDialog("继续支付");

        // log in by the login rules with the phone's SMS code: the user's cards, to pay with
        click(page, "登录银联账户支付");
        AppTestSupport.idleUntil(() -> content(pay) instanceof FormPage);
        View login = content(pay);
        type(login, 0, "13800000002");
        click(login, "获取验证码");
        // No dialog is open once the code request has finished, and the code is typed only then.
        AppTestSupport.idleUntil(() -> dialogText() == null);
        type(login, 1, "123456");
        click(login, "登录");
        AppTestSupport.idleUntil(() -> content(pay) instanceof CardBindView);
        View cards = content(pay);
        assertNotNull(find(cards, "中国工商银行 储蓄卡 尾号5671"));
        click(cards, "获取验证码");
        AppTestSupport.idleUntil(() -> dialogText() == null);
        type(cards, 0, "123456");
        // The agreement box starts ticked: the first tap unticks it, so confirming is refused; the
        // second tap ticks it again.
        CheckBox agreement = first(cards, CheckBox.class);
        UiTestSupport.tap(agreement);
        click(cards, "确认支付");
        assertEquals("请阅读并同意服务协议", dialogText());
        clickDialog("确定");
        UiTestSupport.tap(agreement);
        click(cards, "确认支付");
        // Paid is off in this test, so the payment polls to a decline.
        AppTestSupport.idleUntil(() -> dialogText() != null && dialogText().contains("拒绝"));
        clickDialog("确定");

        // leaving: asked first, back through the login to the first page, which lets the payment go
        pay.onBackPressed();
        clickDialog("确定");
        assertTrue(content(pay) == login);
        pay.onBackPressed();
        clickDialog("放弃支付");
        answerApp(pay);
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
    }
}
