package com.unionpay.uppay;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the quick-pay page data (not in the checkout): what the payment network's replies
 * tell the pages, read by pay.response.ResponseParser. The bound cards are the inherited lists
 * (both pickers show the same list) and the chosen card is selectedIndex.
 */
public class PayData extends ChoiceData {

    public String title, message, agreementUrl, redirectUrl, verifyCodeInfo, userId, registerUrl, cardPan,
            firstPayFlag, queryParams, payCommand, returnInfo, frontUrl, frontRequest, successInfo,
            temporaryPayFlag, temporaryPayInfo, openUpgradeFlag;

    public JSONObject agreementLink, helpLink, loginAction, manualInputAction, submitAction, payResult;

    public JSONArray cardInputConfig, inputFields, headerItems, loginRules;

    public boolean manualInput, useBoundCard;
}
