/*
 * Gates the share action on userInfo.is_share_today: when it is set, only a toast appears;
 * otherwise ShowCollocationsActivity opens for a result.
 */
package cn.evmerix.inman.ui;

import android.content.Intent;
import android.view.View;

import cn.evmerix.inman.util.ToastUtils;

class UserHomeShareClickListener implements View.OnClickListener {
    final UserHomeActivity activity;

    UserHomeShareClickListener(UserHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.userInfo.is_share_today) {
            ToastUtils.showToast("今天已经晒过了,明天再来吧~", activity.mContext);
        } else {
            Intent intent = new Intent(activity.mContext, ShowCollocationsActivity.class);
            // REQUEST_PUBLISH_SHARE lets UserHomeActivity be called back when the share screen
            // returns.
            activity.startActivityForResult(intent, UserHomeActivity.REQUEST_PUBLISH_SHARE);

        }

    }
}
