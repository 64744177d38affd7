/*
 * Closes the phone unbinding screen when the attached view is clicked, by finishing that activity.
 */
package cn.evmerix.inman.ui.account;

import android.view.View;

class PhoneRemoveBindFinishListener implements View.OnClickListener {

    final PhoneRemoveBindActivity activity;

    PhoneRemoveBindFinishListener(PhoneRemoveBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
