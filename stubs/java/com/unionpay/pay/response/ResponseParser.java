package com.unionpay.pay.response;

import com.unionpay.uppay.PayData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the quick-pay reply reader (not in the checkout): a reply of the payment network
 * carries "resp_code" ("00" or missing is success, else the error code) and the page data it
 * changes, which is read into PayData; keys it lacks leave their fields as they were.
 */
public final class ResponseParser {

    public static int parsePayResponse(PayData data, JSONObject reply) {
        return parse(data, reply);
    }

    public static int parseUserResponse(PayData data, JSONObject reply) {
        return parse(data, reply);
    }

    private static int parse(PayData d, JSONObject j) {
        int code = j.optInt("resp_code", 0);
        if (code != 0) {
            return code;
        }
        d.title = text(j, "title", d.title);
        d.message = text(j, "message", d.message);
        d.agreementUrl = text(j, "agreement_url", d.agreementUrl);
        d.redirectUrl = text(j, "redirect_url", d.redirectUrl);
        d.verifyCodeInfo = text(j, "verify_code_info", d.verifyCodeInfo);
        d.userId = text(j, "user_id", d.userId);
        d.registerUrl = text(j, "register_url", d.registerUrl);
        d.payCommand = text(j, "pay_command", d.payCommand);
        d.returnInfo = text(j, "return_info", d.returnInfo);
        d.agreementLink = j.has("agreement_link") ? j.optJSONObject("agreement_link") : d.agreementLink;
        d.helpLink = j.has("help_link") ? j.optJSONObject("help_link") : d.helpLink;
        d.loginAction = j.has("login_action") ? j.optJSONObject("login_action") : d.loginAction;
        d.manualInputAction = j.has("manual_input_action") ? j.optJSONObject("manual_input_action") : d.manualInputAction;
        d.submitAction = j.has("submit_action") ? j.optJSONObject("submit_action") : d.submitAction;
        d.cardInputConfig = j.has("card_input") ? j.optJSONArray("card_input") : d.cardInputConfig;
        d.inputFields = j.has("input_fields") ? j.optJSONArray("input_fields") : d.inputFields;
        d.headerItems = j.has("header_items") ? j.optJSONArray("header_items") : d.headerItems;
        d.loginRules = j.has("login_rules") ? j.optJSONArray("login_rules") : d.loginRules;
        JSONArray cards = j.optJSONArray("cards");
        if (cards != null) {
            List list = new ArrayList();
            for (int i = 0; i < cards.length(); i++) {
                list.add(cards.optJSONObject(i));
            }
            d.optionList = d.removableList = list;
            d.useBoundCard = !list.isEmpty();
            d.selectedIndex = list.isEmpty() ? -1 : 0;
        }
        return 0;
    }

    private static String text(JSONObject j, String key, String old) {
        return j.has(key) ? j.optString(key) : old;
    }
}
