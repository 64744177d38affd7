/*
 * Opens UserIntegralActivity from UserHomeActivity, using the activity's mContext for the intent;
 * plain startActivity means no result comes back.
 */
package cn.evmerix.inman.ui;

import android.content.Intent;
import android.view.View;

import cn.evmerix.inman.ui.jifen.UserIntegralActivity;

class UserHomeIntegralClickListener implements View.OnClickListener {
    final UserHomeActivity activity;

    UserHomeIntegralClickListener(UserHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        Intent intent = new Intent(activity.mContext, UserIntegralActivity.class);
        activity.startActivity(intent);

    }
}
