package com.unionpay.mpay.cardbind;

import com.unionpay.mpay.utils.JsonUtils;

import org.json.JSONObject;

import java.util.List;

/**
 * Stand-in for the quick-pay pages' request helper (not in the checkout): the bare JSON fields
 * that name a bound card and a payment, and the network action of a page's button.
 */
final class PayParams {

    /** The card at index of the bound cards, as "card_id":"..."; "" for none. */
    static String boundCardParams(List cards, int index) {
        if (cards == null || index < 0 || index >= cards.size()) {
            return "";
        }
        return String.format("\"card_id\":\"%s\"", ((JSONObject) cards.get(index)).optString("id"));
    }

    static String payParams(String firstPayFlag, String card, String payType, String payMode) {
        return String.format("\"first_pay_flag\":\"%s\",%s,\"pay_type\":\"%s\",\"pay_mode\":\"%s\"",
                firstPayFlag, card, payType, payMode);
    }

    static String actionOf(JSONObject action) {
        return JsonUtils.getString(action, "action");
    }
}
