/*
 * Opens ApplyInmanerActivity from UserHomeActivity for a result under REQUEST_APPLY_INMANER, so
 * the home screen is called back when that screen returns.
 */
package cn.evmerix.inman.ui;

import android.content.Intent;
import android.view.View;

class UserHomeApplyClickListener implements View.OnClickListener {
    final UserHomeActivity activity;

    UserHomeApplyClickListener(UserHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        Intent intent = new Intent(activity.mContext, ApplyInmanerActivity.class);
        activity.startActivityForResult(intent, UserHomeActivity.REQUEST_APPLY_INMANER);

    }
}
