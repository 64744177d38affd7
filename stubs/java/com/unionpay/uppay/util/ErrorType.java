package com.unionpay.uppay.util;

/**
 * Stand-in for the UnionPay plugin's task error codes (not in the checkout). NONE is the engine's
 * "nothing to do", and a declined purchase, with a new or a remembered card, is its "payment
 * failed" (Operation's codes); the others are the plugin's own.
 */
public final class ErrorType {

    public static final ErrorType NONE = new ErrorType(Operation.DO_NOTHING.code);
    public static final ErrorType PURCHASE_FAILED = new ErrorType(Operation.PAY_FAIL.code);
    public static final ErrorType RETURN_TO_VIEW = new ErrorType(9);
    public static final ErrorType BOUND_CARD_FAILED = new ErrorType(Operation.PAY_FAIL.code);
    public static final ErrorType POWER_ON_FAILED = new ErrorType(11);

    public final int code;

    private ErrorType(int code) {
        this.code = code;
    }
}
