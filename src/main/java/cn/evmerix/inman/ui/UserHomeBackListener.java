/*
 * Closes UserHomeActivity by calling finish on the stored activity when the back control is
 * clicked.
 */
package cn.evmerix.inman.ui;

import android.view.View;

class UserHomeBackListener implements View.OnClickListener {
    final UserHomeActivity activity;

    UserHomeBackListener(UserHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
