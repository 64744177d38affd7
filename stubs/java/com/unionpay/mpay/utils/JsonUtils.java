package com.unionpay.mpay.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the quick-pay pages' JSON helper (not in the checkout): reads a value of the
 * payment network's page data, where a missing object or key gives an empty string or null.
 */
public final class JsonUtils {

    public static Object get(JSONArray array, int index) {
        return array == null ? null : array.opt(index);
    }

    /** Never null: "" for a missing object or key. */
    public static String getString(JSONObject json, String key) {
        return json == null ? "" : json.optString(key, "");
    }

    public static String optString(JSONObject json, String key) {
        return json == null || !json.has(key) ? null : json.optString(key);
    }

    public static JSONObject getJson(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }

    public static JSONArray optArray(JSONObject json, String key) {
        return json == null ? null : json.optJSONArray(key);
    }
}
