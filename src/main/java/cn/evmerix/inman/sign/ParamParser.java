package cn.evmerix.inman.sign;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a "key=value" list such as Alipay's result string into a JSONObject. Each pair is split
 * at its first "=", and values are kept as they stand, braces and quotes included.
 */
public class ParamParser {

    public static JSONObject parse(String text, String separator) throws JSONException {
        JSONObject params = new JSONObject();
        // The separator is quoted so it is matched literally; "|" or "." would otherwise be read
        // as regex.
        for (String pair : text.split(java.util.regex.Pattern.quote(separator))) {
            int index = pair.indexOf('=');
            // Pairs with no "=" or with an empty key are dropped. "a=b=c" gives key "a" and value
            // "b=c".
            if (index > 0) {
                // A repeated key replaces the earlier value.
                params.put(pair.substring(0, index), pair.substring(index + 1));
            }
        }
        return params;
    }
}
