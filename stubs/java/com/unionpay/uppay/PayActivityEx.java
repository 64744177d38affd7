package com.unionpay.uppay;

/**
 * Stand-in for the UnionPay plugin's in-app pay screen (not in the checkout), which the plugin's
 * launcher starts with the trade number: the same host as PayActivity.
 */
public class PayActivityEx extends PayActivity {
}
