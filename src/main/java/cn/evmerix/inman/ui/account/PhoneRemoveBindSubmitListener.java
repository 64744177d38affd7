/*
 * Click handler that submits the phone unbinding form through the activity's submitUnbind method.
 */
package cn.evmerix.inman.ui.account;

import android.view.View;

class PhoneRemoveBindSubmitListener implements View.OnClickListener {

    final PhoneRemoveBindActivity activity;

    PhoneRemoveBindSubmitListener(PhoneRemoveBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitUnbind();
    }
}
