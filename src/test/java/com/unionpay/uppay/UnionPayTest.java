package com.unionpay.uppay;

import static com.unionpay.PayScreens.click;
import static com.unionpay.PayScreens.clickDialog;
import static com.unionpay.PayScreens.content;
import static com.unionpay.PayScreens.dialogText;
import static com.unionpay.PayScreens.enterPassword;
import static com.unionpay.PayScreens.find;
import static com.unionpay.PayScreens.first;
import static com.unionpay.PayScreens.touch;
import static com.unionpay.PayScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.evmerix.inman.AppTestSupport;
import cn.evmerix.inman.ShopServerRule;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.R;
import cn.evmerix.inman.ui.order.OrderReceivingActivity;
import cn.evmerix.inman.ui.UiTestSupport;
import cn.evmerix.inman.ui.order.OrderUnpayDetailActivity;

import com.unionpay.uppay.dialog.CardDetailView;
import com.unionpay.uppay.dialog.CountdownButton;
import com.unionpay.uppay.ui.AgreementView;
import com.unionpay.uppay.ui.BankInfoView;
import com.unionpay.uppay.ui.BindCardView;
import com.unionpay.uppay.ui.CardInfoView;
import com.unionpay.uppay.ui.CardInfoView2;
import com.unionpay.uppay.ui.CardSelectView;
import com.unionpay.uppay.ui.PasswordView;
import com.unionpay.uppay.ui.PayDetailView;
import com.unionpay.uppay.ui.PhoneLoginView;
import com.unionpay.uppay.util.PayEngine;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * An order paid with "unionpay" from its detail screen goes through PayManager to the
 * UnionPay plugin's own screens, and their answer comes back to that screen as pay_result.
 */
@RunWith(RobolectricTestRunner.class)
public class UnionPayTest {

    @ClassRule
    public static ShopServerRule server = new ShopServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    private String orderSn;

    private OrderUnpayDetailActivity detail;

    @Before
    public void orderToPay() throws Exception {
        UiTestSupport.signIn("13800000001");
        // The plugin keeps remembered cards in this file; it is cleared so that a card from an
        // earlier test is never offered. payByNewCard checks it is still empty at the end.
        app.getSharedPreferences("union_pay_cache_data.pref", 0).edit().clear().commit();
        PayEngine.setPaidForTest(false);
        PayEngine.resetForTest();
        final String[] address = new String[1];
        ApiRequests.addAddress(app, "小茵", "13800000001", "天河路1号", 19, 1601, 3633, "510000", new ApiCallback(app) {
            @Override
            public void onDo(JSONObject response) {
                address[0] = response.optString("address_id");
            }
        });
        AppTestSupport.idleUntil(() -> address[0] != null);
        // Kept so that tests can place further orders to this address through order().
        addressId = address[0];
        orderSn = order("IM1003-02-1", 1);
    }

    private String addressId;

    /** A new unpaid order of the SKU, to pay with UnionPay. */
    private String order(String sku, int number) throws Exception {
        final String[] sn = new String[1];
        ApiRequests.submitDirectOrder(app, sku, number, addressId, "unionpay", 0, null, null, new ApiCallback(app) {
            @Override
            public void onDo(JSONObject response) {
                sn[0] = response.optString("order_sn");
            }
        });
        AppTestSupport.idleUntil(() -> sn[0] != null);
        return sn[0];
    }

    /**
     * Pairs with the reset in orderToPay, so a test that turned paid on leaves it off even when it
     * fails.
     */
    @After
    public void notPaid() {
        PayEngine.setPaidForTest(false);
    }

    /**
     * The order summary shows the order; the new-card form refuses a wrong entry; the bank
     * declines and the order's screen hears "fail". Once the network says paid, a credit card's
     * CVN2 and expiry form, the bind-card offer, then the order's screen takes its paid path.
     */
    @Test
    public void payByNewCard() throws Exception {
        PayActivity pay = startPayment();
        PayDetailView summary = (PayDetailView) content(pay);
        assertNotNull(find(summary, orderSn));
        String amount = ((TextView) detail.findViewById(R.id.tvNeedPay)).getText().toString();
        // Everything but digits and the dot is stripped from the order screen's amount, e.g.
        // "¥12.50" gives "12.50", which the summary shows as "12.50元".
        assertNotNull(amount, find(summary, amount.replaceAll("[^0-9.]", "") + "元"));
        click(summary, "确定");
        AppTestSupport.idleUntil(() -> content(pay) instanceof CardInfoView2);
        CardInfoView2 form = (CardInfoView2) content(pay);
        // Eight digits are too short for a card number, so confirming is refused.
        type(form, 0, "62220200");
        click(form, "确定");
        assertEquals("请输入正确的银行卡号", dialogText());
        clickDialog("确定");
        PasswordView password = (PasswordView) fillNewCard(pay, form, "6222020012345671");
        assertNotNull(find(password, "中国工商银行"));
        enterPassword(password, "135790");
        click(password, "确认支付");
        // Paid is still off, so the bank declines and the order screen hears "fail".
        AppTestSupport.idleUntil(() -> dialogText() != null && dialogText().contains("拒绝"));
        clickDialog("确定");
        answerApp(pay);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        PayEngine.setPaidForTest(true);
        // The order is still unpaid, so the same orderSn is paid again, from a new order screen.
        PayActivity again = startPayment();
        click(content(again), "确定");
        AppTestSupport.idleUntil(() -> content(again) instanceof CardInfoView2);
        CardInfoView credit = (CardInfoView) fillNewCard(again, (CardInfoView2) content(again), "6225880012345675");
        // The first field of the credit form is the CVN2; two digits are refused because three are
        // asked for.
        type(credit, 0, "12");
        click(credit, "确定");
        assertEquals("请输入卡背面的3位CVN2", dialogText());
        clickDialog("确定");
        type(credit, 0, "123");
        type(credit, 1, "1230");
        click(credit, "确定");
        AppTestSupport.idleUntil(() -> content(again) instanceof BindCardView);
        UiTestSupport.tap(content(again).findViewById(10020).findViewById(10000)); // not remembered
        click(content(again), "确定");
        answerApp(again);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        assertEquals(OrderReceivingActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // The bind-card offer's box was unticked at 350, so no card was remembered.
        assertTrue(app.getSharedPreferences("union_pay_cache_data.pref", 0).getAll().isEmpty());
    }

    /**
     * A card remembered after paying is offered on the next payment, which asks only its
     * password; over the amount limit, its phone's SMS code first. The bank declining the
     * remembered card ends the plugin with "fail".
     */
    @Test
    public void rememberedCardPaysNextTime() throws Exception {
        PayEngine.setPaidForTest(true);
        PayActivity pay = startPayment();
        click(content(pay), "确定");
        AppTestSupport.idleUntil(() -> content(pay) instanceof CardInfoView2);
        PasswordView first = (PasswordView) fillNewCard(pay, (CardInfoView2) content(pay), "6222020012345671");
        enterPassword(first, "135790");
        click(first, "确认支付");
        AppTestSupport.idleUntil(() -> content(pay) instanceof BindCardView);
        click(content(pay), "确定"); // "remember this card" is ticked
        answerApp(pay);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());

        // Off, so the remembered card's payment is declined.
        PayEngine.setPaidForTest(false);
        PayActivity next = startPayment();
        // The remembered card shows only its first six and last four digits: 6222020012345671
        // gives 622202******5671 here, and 6222 **** **** 5671 on the password page.
        assertNotNull(find(content(next), "622202******5671")); // the summary's card number
        click(content(next), "确定");
        AppTestSupport.idleUntil(() -> content(next) instanceof PasswordView);
        PasswordView password = (PasswordView) content(next);
        assertNotNull(find(password, "中国工商银行"));
        assertNotNull(find(password, "6222 **** **** 5671"));
        enterPassword(password, "135790");
        click(password, "确认支付");
        AppTestSupport.idleUntil(() -> "支付失败".equals(dialogText()));
        clickDialog("确定");
        answerApp(next);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        // from 1000 yuan on the card's phone is checked first
        PayEngine.setPaidForTest(true);
        // Three of this SKU bring the order to the limit; orderSn is replaced so that startPayment
        // opens this new order.
        orderSn = order("IM1001-01-1", 3);
        PayActivity large = startPayment();
        click(content(large), "确定");
        AppTestSupport.idleUntil(() -> content(large) instanceof PhoneLoginView);
        PhoneLoginView phone = (PhoneLoginView) content(large);
        // The remembered card's phone is filled in already, so only the code, the second field, is
        // typed.
        assertNotNull(find(phone, "13800000001"));
        click(phone, "获取验证码");
        AppTestSupport.idleUntil(() -> dialogText() != null && dialogText().contains("13800000001"));
        clickDialog("确定");
        type(phone, 1, "123456");
        click(phone, "确定");
        AppTestSupport.idleUntil(() -> content(large) instanceof PasswordView);
        enterPassword((PasswordView) content(large), "135790");
        click(content(large), "确认支付");
        AppTestSupport.idleUntil(() -> content(large) instanceof BindCardView);
        click(content(large), "确定");
        answerApp(large);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * With an SD card in the device, the PIN screen shows its first card; 更换银行卡 lists its
     * cards; a card's balance asks its PIN; paying with the PIN reaches the order's receiving screen.
     */
    @Test
    public void payFromSdCard() throws Exception {
        // Each card is {number, PIN, balance}. The balance is in fen: 30000 shows at 442 as
        // 300.00元.
        PayEngine.setSdCardForTest(new String[] {"6222020012345671", "135790", "50000"},
                new String[] {"6217000012345672", "246810", "30000"});
        PayEngine.setPaidForTest(true);
        PayActivity pay = startPayment();
        click(content(pay), "确定");
        AppTestSupport.idleUntil(() -> content(pay) instanceof PasswordView);
        assertNotNull(find(content(pay), "中国工商银行"));
        assertNotNull(find(content(pay), "6222 **** **** 5671"));
        UiTestSupport.tap(first(first(content(pay), CardDetailView.class), Button.class));
        clickDialog("确定");
        AppTestSupport.idleUntil(() -> content(pay) instanceof CardSelectView);
        assertNotNull(find(content(pay), "622202******5671"));
        // Touching the row picks the second card.
        touch((View) find(content(pay), "621700******5672").getParent());
        click(content(pay), "下一步");
        assertNotNull(find(content(pay), "余额查询"));
        // The first card's PIN on the second card is refused, because each card's PIN is checked
        // against its own.
        enterPassword(content(pay), "135790");
        click(content(pay), "查询余额");
        AppTestSupport.idleUntil(() -> "密码错误，请重新输入".equals(dialogText()));
        clickDialog("确定");
        enterPassword(content(pay), "246810");
        click(content(pay), "查询余额");
        AppTestSupport.idleUntil(() -> dialogText() != null && dialogText().contains("卡内余额：300.00元"));
        clickDialog("确定");
        click(content(pay), "更换银行卡"); // pays with the card chosen
        assertNotNull(find(content(pay), "6217 **** **** 5672"));
        enterPassword(content(pay), "246810");
        click(content(pay), "确认支付");
        AppTestSupport.idleUntil(() -> content(pay) instanceof BindCardView);
        click(content(pay), "确定");
        answerApp(pay);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(OrderReceivingActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * From the new-card form the supported banks and the user agreement open and go back to
     * it; Back returns to the order summary, whose cancel asks first and then answers "cancel".
     */
    @Test
    public void banksAgreementAndCancel() throws Exception {
        PayActivity pay = startPayment();
        click(content(pay), "确定");
        AppTestSupport.idleUntil(() -> content(pay) instanceof CardInfoView2);
        CardInfoView2 form = (CardInfoView2) content(pay);
        UiTestSupport.tap(first(form, CountdownButton.class)); // the button beside the card number
        AppTestSupport.idleUntil(() -> content(pay) instanceof BankInfoView);
        assertNotNull(find(content(pay), "中国工商银行"));
        assertNotNull(find(content(pay), "招商银行"));
        pay.onBackPressed();
        // Back brings back the same form view, not a new one.
        assertEquals(form, content(pay));
        click(form, "同意《用户协议》");
        assertTrue(content(pay) instanceof AgreementView);
        assertNotNull(find(content(pay), "一、定义"));
        pay.onBackPressed();
        assertEquals(form, content(pay));
        pay.onBackPressed();
        assertTrue(content(pay) instanceof PayDetailView);

        click(content(pay), "取消");
        assertEquals("确定放弃本次支付吗？", dialogText());
        // Cancel in the dialog keeps the payment going on the summary.
        clickDialog("取消");
        assertTrue(!pay.isFinishing() && content(pay) instanceof PayDetailView);
        click(content(pay), "取消");
        clickDialog("确定");
        answerApp(pay);
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Types a new card, phone and the SMS code sent to it, ticks the agreement and confirms: the
     * bank's card asks its password (debit) or its CVN2 and expiry (credit).
     */
    private View fillNewCard(PayActivity pay, CardInfoView2 form, String card) throws Exception {
        type(form, 0, card);
        type(form, 1, "13800000001");
        click(form, "获取验证码");
        AppTestSupport.idleUntil(() -> dialogText() != null && dialogText().contains("13800000001"));
        clickDialog("确定");
        type(form, 2, "123456");
        click(form, "确定");
        // Here the agreement box starts unticked, so the first confirm is refused until it is
        // ticked.
        assertEquals("请阅读并同意用户协议", dialogText());
        clickDialog("确定");
        UiTestSupport.tap(form.findViewById(10000)); // the agreement's tick box
        click(form, "确定");
        // The card number decides the next page: a debit card asks its password (PasswordView), a
        // credit card its CVN2 and expiry (CardInfoView).
        AppTestSupport.idleUntil(() -> content(pay) instanceof PasswordView || content(pay) instanceof CardInfoView);
        return content(pay);
    }

    /** Opens the unpaid order's screen and pays it, following the plugin's start to its order summary. */
    private PayActivity startPayment() throws Exception {
        Intent open = new Intent(app, OrderUnpayDetailActivity.class)
                .putExtra(OrderUnpayDetailActivity.EXTRA_ORDER_SN, orderSn);
        // Clears the started activities recorded for the application, so that an earlier payment
        // in the same test is not taken for this one.
        shadowOf(app).clearNextStartedActivities();
        detail = Robolectric.buildActivity(OrderUnpayDetailActivity.class, open).setup().get();
        TextView needPay = detail.findViewById(R.id.tvNeedPay);
        AppTestSupport.idleUntil(() -> needPay.getText().length() > 0);
        UiTestSupport.tap(detail.findViewById(R.id.btnPay));
        return followPlugin();
    }

    /** The app's trade number reaches the plugin's launcher, which starts its pay screen. */
    private PayActivity followPlugin() throws Exception {
        AppTestSupport.idleUntil(() -> shadowOf(detail).peekNextStartedActivityForResult() != null);
        plugin = shadowOf(detail).getNextStartedActivityForResult().intent;
        // The chain must be the order screen, then PayActivity, then PayActivityEx; a different
        // class here means the app took another route.
        assertEquals(PayActivity.class.getName(), plugin.getComponent().getClassName());
        launcher = Robolectric.buildActivity(PayActivity.class, plugin).setup().get();
        payIntent = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(PayActivityEx.class.getName(), payIntent.getComponent().getClassName());
        PayActivity pay = Robolectric.buildActivity(PayActivityEx.class, payIntent).setup().get();
        AppTestSupport.idleUntil(() -> content(pay) instanceof PayDetailView);
        return pay;
    }

    private PayActivity launcher;

    private Intent plugin, payIntent;

    /** The plugin's answer goes back through its launcher to the order's screen. */
    private void answerApp(PayActivity pay) {
        assertTrue(pay.isFinishing());
        shadowOf(launcher).receiveResult(payIntent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        // The launcher only relays the answer and must finish once it has passed it on.
        assertTrue(launcher.isFinishing());
        shadowOf(detail).receiveResult(plugin, shadowOf(launcher).getResultCode(), shadowOf(launcher).getResultIntent());
    }
}
