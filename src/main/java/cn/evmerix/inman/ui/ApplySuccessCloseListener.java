/*
 * Click handler that closes the apply-success screen by finishing the activity it was given.
 */
package cn.evmerix.inman.ui;

import android.view.View;

class ApplySuccessCloseListener implements View.OnClickListener {
    final ApplyInmanerSuccessActivity activity;
    ApplySuccessCloseListener(ApplyInmanerSuccessActivity this_) { activity= this_; }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
