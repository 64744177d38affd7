/*
 * Checks a payment result string given at construction. It takes the result value, splits off the
 * signed part before &sign_type=, and verifies that part's RSA signature against a public key
 * fixed in the code. It returns one of three codes, and any parse failure gives
 * RESULT_INVALID_PARAM.
 */
package cn.evmerix.inman.sign;

import org.json.JSONObject;

public class PayResultVerifier {
    public static final int RESULT_INVALID_PARAM = 0;
    public static final int RESULT_CHECK_SIGN_FAILED = 1;
    public static final int RESULT_CHECK_SIGN_SUCCEED = 2;
    String resultString;

    public PayResultVerifier(String resultString) {
        this.resultString = resultString;
    }

    public int verifyPayResult() {
        int returnValue = RESULT_CHECK_SIGN_SUCCEED;

        try {
            JSONObject jsonObject = ParamParser.parse(resultString, ";");
            String result = jsonObject.getString("result");

            // Drops the first and last character; a value shorter than 2 makes substring throw,
            // which ends in RESULT_INVALID_PARAM.
            result = result.substring(1, result.length() - 1);
            int index = result.indexOf("&sign_type=");
            // The signed content is the text before the marker, so a=1&b=2&sign_type=RSA&sign=x
            // gives a=1&b=2. If the marker is missing, index is -1 and substring throws.
            String content = result.substring(0, index);
            JSONObject resultJson = ParamParser.parse(result, "&");
            String signType = resultJson.getString("sign_type").replace("\"", "");
            String sign = resultJson.getString("sign").replace("\"", "");
            // Only RSA passes this test. verify catches its own errors, so a bad key or bad Base64
            // sign gives RESULT_CHECK_SIGN_FAILED, not RESULT_INVALID_PARAM.
            if (signType.equalsIgnoreCase("RSA")) {
                boolean verifyResult =
                        RsaSignUtil.verify(content, sign, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC+mUXDu5zmVQ9jZAPEtNP8ondtPTbgVWPOEvxRfFhZ20KWGS8jnxZMFhj9TNpk3zP3znDywVd8WaKNH5Ccc93x4Ri9VorLO1QXj3hqFi9fqFkblC6clEOo9fM9h5ADrvX9Y03LgxNy0Jgjva58OLFjDFWjONqFpr8wtp5zx2T0HQIDAQAB");
                if (!verifyResult) {
                    returnValue = RESULT_CHECK_SIGN_FAILED;
                }
            } else {
                returnValue = RESULT_CHECK_SIGN_FAILED;
            }
        } catch (Exception e) {
            returnValue = RESULT_INVALID_PARAM;
            e.printStackTrace();
        }

        return returnValue;
    }

}
