/*
 * Click handler that submits the registration form through the activity's submitRegister.
 */
package cn.evmerix.inman.ui.account;

import android.view.View;

class RegisterSubmitListener implements View.OnClickListener {

    final RegisterActivity activity;

    RegisterSubmitListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitRegister();

    }
}
