package com.unionpay.uppay.ui;

import android.view.MotionEvent;
import android.view.View;

/** Stand-in for the UnionPay plugin's listener of this name (not in the checkout): a touch on the password field opens the keypad. */
final class PasswordInputTouchListener implements View.OnTouchListener {

    final PasswordView owner;

    PasswordInputTouchListener(PasswordView owner) {
        this.owner = owner;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            owner.showPasswordDialog();
        }
        return true;
    }
}
