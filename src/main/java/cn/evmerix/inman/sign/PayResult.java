package cn.evmerix.inman.sign;

import android.text.TextUtils;

/**
 * The answer of an Alipay payment, given as text such as
 * "resultStatus={9000};memo={...};result={...}". parse() reads the result status from it.
 */
public class PayResult {
    private static final String STATUS_PREFIX = "resultStatus={";
    private final String rawResult;
    private String resultStatus;

    public PayResult(String rawResult) {
        this.rawResult = rawResult;
    }

    public void parse() {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // The last "}" ends the value, so "resultStatus={9000}" gives "9000" and
            // "resultStatus={}" gives "".
            int end = part.lastIndexOf("}");
            // A part with no closing brace after the prefix is skipped.
            if (part.startsWith(STATUS_PREFIX) && end >= STATUS_PREFIX.length()) {
                resultStatus = part.substring(STATUS_PREFIX.length(), end);
            }
        }
    }

    /**
     * Null when the text was empty, when parse() has not run, or when no status part was found.
     */
    public String getResultStatus() {
        return resultStatus;
    }
}
