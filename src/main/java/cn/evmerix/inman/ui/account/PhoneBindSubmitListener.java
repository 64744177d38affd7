/*
 * Click handler that submits the phone binding form through the activity's submitBind.
 */
package cn.evmerix.inman.ui.account;

import android.view.View;

class PhoneBindSubmitListener implements View.OnClickListener {

    final PhoneBindActivity activity;

    PhoneBindSubmitListener(PhoneBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitBind();
    }
}
