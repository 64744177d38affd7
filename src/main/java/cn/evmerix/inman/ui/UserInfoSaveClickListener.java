/*
 * Starts UserInfoEditeActivity's save flow on click by calling its prepareAvatarFile method.
 */
package cn.evmerix.inman.ui;

import android.view.View;

class UserInfoSaveClickListener implements View.OnClickListener {
    final UserInfoEditeActivity activity;

    UserInfoSaveClickListener(UserInfoEditeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.prepareAvatarFile();

    }
}
