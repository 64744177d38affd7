/*
 * Closes ApplyInmanerActivity when its back control is clicked, by calling finish on the stored
 * activity.
 */
package cn.evmerix.inman.ui;

import android.view.View;

class ApplyInmanerBackListener implements View.OnClickListener {
    final ApplyInmanerActivity activity;

    ApplyInmanerBackListener(ApplyInmanerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
