/*
 * Closes UserInfoEditeActivity when its back control is clicked, by calling finish on the stored
 * activity.
 */
package cn.evmerix.inman.ui;

import android.view.View;

class UserInfoBackListener implements View.OnClickListener {
    final UserInfoEditeActivity activity;

    UserInfoBackListener(UserInfoEditeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.finish();
    }
}
