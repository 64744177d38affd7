/*
 * Closes the phone binding screen when the attached view is clicked, by finishing the activity.
 */
package cn.evmerix.inman.ui.account;

import android.view.View;

class PhoneBindFinishListener implements View.OnClickListener {

    final PhoneBindActivity activity;

    PhoneBindFinishListener(PhoneBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
