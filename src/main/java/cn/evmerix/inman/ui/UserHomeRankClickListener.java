/*
 * Opens UserRankActivity from UserHomeActivity, using the activity's mContext for the intent;
 * plain startActivity means no result comes back.
 */
package cn.evmerix.inman.ui;

import android.content.Intent;
import android.view.View;

import cn.evmerix.inman.ui.jifen.UserRankActivity;

class UserHomeRankClickListener implements View.OnClickListener {
    final UserHomeActivity activity;

    UserHomeRankClickListener(UserHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        Intent intent = new Intent(activity.mContext, UserRankActivity.class);
        activity.startActivity(intent);

    }
}
