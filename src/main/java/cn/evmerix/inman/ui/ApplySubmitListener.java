/*
 * Click handler that sends the applyShare request, answered by the activity's ApplySuccessHandler,
 * and registers the returned handle with the activity.
 */
package cn.evmerix.inman.ui;

import android.view.View;

import cn.evmerix.inman.api.ApiRequests;

class ApplySubmitListener implements View.OnClickListener {
    final ApplyInmanerSuccessActivity activity;
    ApplySubmitListener(ApplyInmanerSuccessActivity this_) { activity= this_; }

    @Override
    public void onClick(View v) {
        activity.addRequestHandle(ApiRequests.applyShare(activity.mContext, activity.new ApplySuccessHandler(activity.mContext)));
    }
}
