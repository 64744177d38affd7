package com.unionpay.uppay.util;

/**
 * Stand-in for the UnionPay plugin's next-step codes (not in the checkout): what the card engine's
 * response code asks the plugin to do next. PayEngine answers with these codes.
 */
public final class Operation {

    public static final Operation DO_NOTHING = new Operation(0);
    public static final Operation PAY_AMOUNT_LIMITED = new Operation(1);
    public static final Operation UPGRADE = new Operation(2);
    public static final Operation PAY_FAIL = new Operation(3);
    public static final Operation BINDING_INVALID = new Operation(4);
    public static final Operation SHOW_LOGIN = new Operation(5);
    public static final Operation SHOW_PASSWORD = new Operation(6);
    public static final Operation SHOW_CARD_INFO = new Operation(7);
    public static final Operation SHOW_SMS_CODE = new Operation(8);

    public final int code;

    private Operation(int code) {
        this.code = code;
    }
}
