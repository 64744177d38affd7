package com.unionpay.mpay.cardbind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evmerix.inman.AppTestSupport;
import cn.evmerix.inman.ShopServerRule;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.bean.UserBean;
import cn.evmerix.inman.session.UserManager;
import cn.evmerix.inman.ui.order.OrderUnpayDetailActivity;

import com.google.gson.Gson;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * U5: a payer signed up for UnionPay quick pay who pays an order with "unionpay" gets the
 * quick-pay pages in the plugin's host: bound cards, unbinding, the new-card form, login, and a
 * payment polled to the network's answer, which reaches the order's screen as pay_result.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickPayTest {

    @ClassRule
    public static ShopServerRule server = new ShopServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    private String orderSn;

    @Before
    public void orderToPay() throws Exception {
        ShopServerRule.reset();
        AppTestSupport.clearPreferences();
        PayEngine.setPaidForTest(false);
        ApiRequests.login(app, "13800000002", "123456", new ApiCallback(app) {
            @Override
            public void onDo(JSONObject response) {
                UserManager.saveUser(new Gson().fromJson(response.toString(), UserBean.class));
            }
        });
        AppTestSupport.idleUntil(() -> UserManager.isLoggedIn());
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
        AppTestSupport.idleUntil(() -> orderSn != null);
    }

    @Test
    public void quickPay() throws Exception {
        Intent open = new Intent(app, OrderUnpayDetailActivity.class)
                .putExtra(OrderUnpayDetailActivity.EXTRA_ORDER_SN, orderSn)
                .putExtra(OrderUnpayDetailActivity.EXTRA_PAY_AUTO, true);
        OrderUnpayDetailActivity detail = Robolectric.buildActivity(OrderUnpayDetailActivity.class, open).setup().get();
        for (int i = 0; i < 3 && shadowOf(detail).peekNextStartedActivityForResult() == null; i++) {
            AppTestSupport.idleUntil(() -> shadowOf(detail).peekNextStartedActivityForResult() != null);
        }
        Intent plugin = shadowOf(detail).getNextStartedActivityForResult().intent;
        PayActivity launcher = Robolectric.buildActivity(PayActivity.class, plugin).setup().get();
        Intent payIntent = shadowOf(launcher).getNextStartedActivityForResult().intent;
        PayActivity pay = Robolectric.buildActivity(PayActivityEx.class, payIntent).setup().get();
        AppTestSupport.idleUntil(() -> content(pay) instanceof CardPayPage);
        CardPayPage page = (CardPayPage) content(pay);

        // the bound cards: the list opens from the chosen card, and a card's icon unbinds it
        click(page, "中国工商银行 储蓄卡 尾号5671");
        TextView other = find(page, "招商银行 信用卡 尾号5678");
        ViewGroup row = (ViewGroup) other.getParent();
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof ViewGroup) {
                ((ViewGroup) row.getChildAt(i)).getChildAt(0).performClick();
            }
        }
        AppTestSupport.idleUntil(() -> find(page, "招商银行 信用卡 尾号5678") == null);
        assertNull(find(page, "招商银行 信用卡 尾号5678"));
        click(page, "中国工商银行 储蓄卡 尾号5671");

        // a new card: its submit stays off until the form is complete; the agreement opens
        click(page, "使用新的银行卡");
        CardPayPage newCard = (CardPayPage) content(pay);
        View next = find(newCard, "下一步");
        assertFalse(next.isEnabled());
        type(newCard, 0, "6222020012345671");
        assertFalse(next.isEnabled());
        type(newCard, 1, "13800000002");
        assertTrue(next.isEnabled());
        click(newCard, "《银联快捷支付服务协议》");
        assertTrue(shadowOf(pay).getNextStartedActivity().getDataString().endsWith("unionpay/agreement.html"));
        pay.onBackPressed();
        assertTrue(content(pay) == page);
        clickDialog("继续支付");

        // log in by the login rules with the phone's SMS code: the user's cards, to pay with
        click(page, "登录银联账户支付");
        AppTestSupport.idleUntil(() -> content(pay) instanceof FormPage);
        View login = content(pay);
        type(login, 0, "13800000002");
        click(login, "获取验证码");
        AppTestSupport.idleUntil(() -> dialogText() == null);
        type(login, 1, "123456");
        click(login, "登录");
        AppTestSupport.idleUntil(() -> content(pay) instanceof CardBindView);
        View cards = content(pay);
        assertNotNull(find(cards, "中国工商银行 储蓄卡 尾号5671"));
        click(cards, "获取验证码");
        AppTestSupport.idleUntil(() -> dialogText() == null);
        type(cards, 0, "123456");
        CheckBox agreement = first(cards, CheckBox.class);
        agreement.setChecked(false);
        click(cards, "确认支付");
        assertEquals("请阅读并同意服务协议", dialogText());
        clickDialog("确定");
        agreement.setChecked(true);
        click(cards, "确认支付");
        AppTestSupport.idleUntil(() -> dialogText() != null && dialogText().contains("拒绝"));
        clickDialog("确定");

        // leaving: asked first, back through the login to the first page, which lets the payment go
        pay.onBackPressed();
        clickDialog("确定");
        assertTrue(content(pay) == login);
        pay.onBackPressed();
        clickDialog("放弃支付");
        assertTrue(pay.isFinishing());
        shadowOf(launcher).receiveResult(payIntent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        shadowOf(detail).receiveResult(plugin, shadowOf(launcher).getResultCode(), shadowOf(launcher).getResultIntent());
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
    }

    private static View content(Activity activity) {
        ViewGroup root = activity.findViewById(android.R.id.content);
        return root == null || root.getChildCount() == 0 ? null : root.getChildAt(0);
    }

    /** The first shown view under root that shows the text. */
    private static TextView find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup && root.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = first(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull(text, view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Types into the n-th text field. */
    private static void type(View root, int n, String text) {
        java.util.List<EditText> fields = new java.util.ArrayList<>();
        collect(root, fields);
        fields.get(n).setText(text);
    }

    private static void collect(View root, java.util.List<EditText> fields) {
        if (root instanceof EditText) {
            fields.add((EditText) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                collect(((ViewGroup) root).getChildAt(i), fields);
            }
        }
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        StringBuilder all = new StringBuilder();
        texts(dialog.getWindow().getDecorView(), all);
        return all.toString();
    }

    private static void texts(View root, StringBuilder into) {
        if (root instanceof TextView && !(root instanceof android.widget.Button)) {
            into.append(((TextView) root).getText());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts(((ViewGroup) root).getChildAt(i), into);
            }
        }
    }

    private static void clickDialog(String text) {
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }
}
