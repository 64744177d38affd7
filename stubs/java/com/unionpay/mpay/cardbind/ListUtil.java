package com.unionpay.mpay.cardbind;

import org.json.JSONObject;

import java.util.List;

/**
 * Stand-in for the pickers' list helper (not in the checkout): the text an entry shows (a card's
 * "label") and whether a list has entries.
 */
public final class ListUtil {

    public static String getText(List list, int index) {
        if (list == null || index < 0 || index >= list.size()) {
            return "";
        }
        Object entry = list.get(index);
        return entry instanceof JSONObject ? ((JSONObject) entry).optString("label") : String.valueOf(entry);
    }

    public static boolean isNotEmpty(List list) {
        return list != null && !list.isEmpty();
    }
}
