package com.unionpay.uppay.model;

/**
 * Stand-in for the UnionPay plugin's card-session answer (not in the checkout): what the payment
 * network last said on an SD-card call, filled by PayEngine.
 */
public class SessionInfo {

    public String message;

    public int errorCode;

    public String balance;

    public String getMessage() {
        return message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return message;
    }

    public String getBalance() {
        return balance;
    }
}
