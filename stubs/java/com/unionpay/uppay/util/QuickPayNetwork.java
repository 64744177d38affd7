package com.unionpay.uppay.util;

import android.os.Handler;
import android.os.Looper;

import com.unionpay.mpay.cardbind.BaseCardView;
import com.unionpay.pay.response.ResponseParser;
import com.unionpay.uppay.PayData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * Stand-in for the quick-pay side of the UnionPay payment network (its servers can't be had), one
 * per payment, beside the card engine PayEngine. It works from its input: the payer of a trade
 * number is the shop user it was made for (Pay/unionPayTrade); a payer whose phone has signed up
 * for quick pay is offered the quick-pay pages, with the cards bound to that phone (number known
 * by its first six digits to PayEngine's bank table). Login is by phone and SMS code, a new card
 * needs its phone's SMS code, unbinding removes the card; all codes are PayEngine's. A payment is
 * declined (status "03", after one "01" pending answer) unless a test called
 * PayEngine.setPaidForTest(true). Replies go to the asking page on the main thread.
 */
public class QuickPayNetwork {

    /** Phones signed up for quick pay, with the numbers of the cards bound to them. */
    private static final Map<String, List<String>> SIGNED_UP = new HashMap<String, List<String>>();

    static {
        seed();
    }

    /** The phones signed up at the start, with their cards: unbinding is forgotten. */
    static void seed() {
        SIGNED_UP.clear();
        SIGNED_UP.put("13800000002", new ArrayList<String>(Arrays.asList("6222020012345671", "6225880012345678")));
    }

    /** The page data of this payment, as the network's replies made it. */
    public final PayData data = new PayData();

    /** The page in front, which the next reply answers. */
    public BaseCardView page;

    private final String tn, amount;

    /** The phone the cards are bound to, once known; the phone an SMS code went to; the card paid with. */
    private String payer, smsPhone, card;

    private int queries;

    private QuickPayNetwork(String tn, String amount) {
        this.tn = tn;
        this.amount = amount;
    }

    /** The quick-pay offer for the trade number: null unless its payer signed up for quick pay. */
    public static QuickPayNetwork offer(String tn) throws Exception {
        JSONObject trade;
        try (InputStream in = PayEngine.open("Pay/unionPayTrade?tn=" + URLEncoder.encode(tn, "UTF-8"))
                .getInputStream(); Scanner text = new Scanner(in, "UTF-8")) {
            trade = new JSONObject(text.useDelimiter("\\A").next());
        }
        String phone = trade.optString("payer");
        if (!SIGNED_UP.containsKey(phone)) {
            return null;
        }
        QuickPayNetwork network = new QuickPayNetwork(tn, String.format("%.2f", trade.getLong("txn_amount") / 100.0));
        network.payer = phone;
        ResponseParser.parsePayResponse(network.data, network.cards(phone, "title", "银联快捷支付",
                "message", "订单 " + trade.optString("order_sn") + "，金额 " + network.amount + " 元",
                "agreement_url", PayEngine.NETWORK + "unionpay/agreement.html",
                "card_input", a(field("pan", "卡号", "请输入银行卡号"), field("mobile", "手机号", "银行预留手机号")),
                "login_action", o("label", "登录银联账户支付"),
                "manual_input_action", o("label", "使用新的银行卡"),
                "submit_action", o("label", "下一步", "action", "pay")));
        return network;
    }

    public String getSession() {
        return "QP" + tn;
    }

    public void requestLoginRules() {
        answer(reply(0, "login_rules", a(field("mobile", "手机号", "开通快捷支付的手机号"), field("sms", "验证码", "短信验证码")),
                "register_url", PayEngine.NETWORK + "unionpay/register.html"));
    }

    public void requestByUserId(String params) {
        String phone = fields(params).optString("user_id").replaceFirst("^U", "");
        answer(SIGNED_UP.containsKey(phone) ? user(phone) : reply(5));
    }

    public void unbindCard(String params) {
        String number = fields(params).optString("card_id");
        answer(reply(payer != null && SIGNED_UP.get(payer).remove(number) ? 0 : 1));
    }

    /** "pay" starts a payment with a bound or a new card, sending its phone the SMS code; "login" logs in. */
    public void sendRequest(String action, String params) {
        JSONObject in = fields(params);
        if ("login".equals(action)) {
            String phone = in.optString("mobile");
            answer(!smsOk(phone, in) ? reply(3) : SIGNED_UP.containsKey(phone) ? user(payer = phone) : reply(5));
            return;
        }
        boolean bound = "1".equals(in.optString("first_pay_flag"));
        String number = bound ? in.optString("card_id") : in.optString("pan");
        String phone = bound ? payer : in.optString("mobile");
        if (bank(number) == null || phone == null) {
            answer(reply(4));
            return;
        }
        card = number;
        smsPhone = phone;
        answer(reply(0, "verify_code_info", "短信验证码已发送至手机" + phone.substring(0, 3) + "****" + phone.substring(7),
                "pay_command", "pay", "input_fields", a(field("sms", "验证码", "短信验证码"))));
    }

    /** The chosen bound card: its form. */
    public void sendRequest(String params) {
        card = fields(params).optString("card_id");
        answer(bank(card) == null ? reply(4) : reply(0, "input_fields", inputs(card)));
    }

    /** "sms" sends the code to the given mobile, or again to the payment's phone. */
    public void sendCommand(String command, String params) {
        smsPhone = fields(params).optString("mobile", smsPhone != null ? smsPhone : payer);
        answer(reply(smsPhone == null ? 1 : 0));
    }

    /** Pays the chosen card once the SMS code is right; the answer names the query for the result. */
    public void requestPay(String command, String payType, String bind, String params) {
        queries = 0;
        answer(card == null || !smsOk(smsPhone, fields(params)) ? reply(3) : reply(0, "params", o("tn", tn, "card", card)));
    }

    /** The payment's status: pending once, then paid only if a test set it. */
    public void requestQuery(String action, String params, int type) {
        answer(++queries < 2 ? reply(0, "status", "01")
                : PayEngine.paid ? reply(0, "status", "00", "title", "支付成功", "succ_info", "支付成功，金额 " + amount + " 元",
                        "result", o("tn", tn, "pay_result", "success"))
                : reply(0, "status", "03", "fail_msg", "交易失败：银行拒绝，未扣款"));
    }

    private JSONObject user(String phone) {
        List<String> bound = SIGNED_UP.get(phone);
        card = bound.isEmpty() ? null : bound.get(0);
        return cards(phone, "user_id", "U" + phone, "pay_command", "pay",
                "input_fields", card == null ? a() : inputs(card),
                "header_items", a(o("label", "订单金额", "value", amount + " 元")),
                "agreement_link", o("label", "《银联快捷支付服务协议》", "href", PayEngine.NETWORK + "unionpay/agreement.html"),
                "help_link", o("label", "帮助", "href", PayEngine.NETWORK + "unionpay/help.html"),
                "return_info", "确定放弃本次支付吗？");
    }

    /** A reply with the cards bound to the phone, and more keys and values. */
    private JSONObject cards(String phone, Object... more) {
        JSONArray cards = a();
        for (String number : SIGNED_UP.get(phone)) {
            String[] bank = bank(number);
            cards.put(o("id", number, "label", bank[1] + ("CreditCard".equals(bank[2]) ? " 信用卡" : " 储蓄卡")
                    + " 尾号" + number.substring(number.length() - 4)));
        }
        JSONObject reply = reply(0, more);
        return put(reply, "cards", cards);
    }

    /** A credit card needs its CVN2 and expiry besides the SMS code. */
    private static JSONArray inputs(String number) {
        return "CreditCard".equals(bank(number)[2])
                ? a(field("cvn2", "安全码", "卡背面后三位"), field("expire", "有效期", "月月年年"), field("sms", "验证码", "短信验证码"))
                : a(field("sms", "验证码", "短信验证码"));
    }

    private boolean smsOk(String phone, JSONObject in) {
        return phone != null && phone.equals(smsPhone) && PayEngine.SMS_CODE.equals(in.optString("sms"));
    }

    private static String[] bank(String number) {
        for (String[] bank : PayEngine.BANKS) {
            if (number != null && number.length() >= 13 && number.startsWith(bank[0])) {
                return bank;
            }
        }
        return null;
    }

    private static JSONObject field(String type, String label, String placeholder) {
        return o("name", type, "type", type, "label", label, "placeholder", placeholder);
    }

    /** A reply with its code ("00" is success) and more keys and values. */
    private static JSONObject reply(int code, Object... more) {
        JSONObject reply = o(more);
        return put(reply, "resp_code", String.format("%02d", code));
    }

    private static JSONObject o(Object... keysAndValues) {
        JSONObject json = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            put(json, (String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return json;
    }

    private static JSONArray a(Object... values) {
        return new JSONArray(Arrays.asList(values));
    }

    private static JSONObject put(JSONObject json, String key, Object value) {
        try {
            return json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The bare JSON fields a page sends. */
    private static JSONObject fields(String params) {
        try {
            return new JSONObject("{" + params + "}");
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private void answer(final JSONObject reply) {
        final BaseCardView to = page;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                to.onResult(reply);
            }
        });
    }
}
