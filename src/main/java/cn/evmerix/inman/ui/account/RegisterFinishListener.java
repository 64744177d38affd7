/*
 * Closes the registration screen when the attached view is clicked, by finishing the activity.
 */
package cn.evmerix.inman.ui.account;

import android.view.View;

class RegisterFinishListener implements View.OnClickListener {

    final RegisterActivity activity;

    RegisterFinishListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
