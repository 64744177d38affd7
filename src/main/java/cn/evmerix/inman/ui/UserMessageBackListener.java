/*
 * Closes UserMessageActivity when its back control is clicked, by calling finish on the stored
 * activity.
 */
package cn.evmerix.inman.ui;

import android.view.View;

class UserMessageBackListener implements View.OnClickListener {
    final UserMessageActivity activity;

    UserMessageBackListener(UserMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
