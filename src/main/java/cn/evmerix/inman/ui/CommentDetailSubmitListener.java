/*
 * Click handler that sends a praise request for the shown comment by its comment_id, with a new
 * PraiseTask as the response callback.
 */
package cn.evmerix.inman.ui;

import android.view.View;

import com.loopj.android.http.RequestHandle;

import cn.evmerix.inman.api.ApiRequests;

class CommentDetailSubmitListener implements View.OnClickListener {

	final CommentDetailActivity activity;

	CommentDetailSubmitListener(CommentDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		RequestHandle handle = ApiRequests.praiseComment(activity.mContext, activity.comment.comment_id, activity.new PraiseTask(activity.mContext));
		// The handle is handed to the activity so the request is tracked there.
		activity.addRequestHandle(handle);
	}

}
