/*
 * Click handler that makes the phone binding activity request a new verification code.
 */
package cn.evmerix.inman.ui.account;

import android.view.View;

class PhoneBindGetCodeListener implements View.OnClickListener {

    final PhoneBindActivity activity;

    PhoneBindGetCodeListener(PhoneBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requestVerificationCode();
    }
}
