/*
 * Click handler that makes the phone unbinding activity request a verification code for the unbind
 * step.
 */
package cn.evmerix.inman.ui.account;

import android.view.View;

class PhoneRemoveBindGetCodeListener implements View.OnClickListener {

    final PhoneRemoveBindActivity activity;

    PhoneRemoveBindGetCodeListener(PhoneRemoveBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requestUnbindCode();
    }
}
