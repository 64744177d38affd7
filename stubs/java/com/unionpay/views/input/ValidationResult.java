package com.unionpay.views.input;

/**
 * Stand-in for the input form's check result (not in the checkout): when valid, content holds the
 * fields as bare JSON ("pan":"...","mobile":"..."); else the message to show.
 */
public final class ValidationResult {

    public final String content;

    private final boolean valid;

    ValidationResult(boolean valid, String content) {
        this.valid = valid;
        this.content = content;
    }

    public boolean isValid() {
        return valid;
    }
}
