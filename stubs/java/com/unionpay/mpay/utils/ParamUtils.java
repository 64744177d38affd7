package com.unionpay.mpay.utils;

import org.json.JSONObject;

/**
 * Stand-in for the quick-pay pages' parameter helper (not in the checkout): turns a reply's
 * "params" object into the bare JSON fields ("a":"1","b":"2") that the next request carries.
 */
public final class ParamUtils {

    /** null when the text is no JSON object or carries no params. */
    public static String fromJson(String json) {
        try {
            String params = new JSONObject(json).getJSONObject("params").toString();
            return params.substring(1, params.length() - 1);
        } catch (Exception e) {
            return null;
        }
    }
}
