package com.unionpay.views.input;

/**
 * Stand-in for the input form's listener (not in the checkout): its SMS button checked the fields
 * the code is sent for; the form became incomplete (true) or complete (false); a field changed.
 */
public interface ProgressCallback {

    void onVerifyResult(ValidationResult result);

    void setButtonEnabled(boolean incomplete);

    void onTextChanged(String text);
}
