/*
 * Dialog button handler that deletes one article comment. On click it logs the comment id and list
 * position, then sends a delete request for commentId with a CommentDeleteCallback that carries
 * the same position. The which argument is never read, so the request is sent for whichever dialog
 * button this listener is attached to.
 */
package cn.evmerix.inman.ui;

import android.content.DialogInterface;

import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.util.Logger;

class CommentDeleteClickListener implements DialogInterface.OnClickListener {

    final ArticleActivity activity;
    final long commentId;
    /**
     * The comment's position in the article's list, passed to the callback together with the
     * request.
     */
    final int position;

    CommentDeleteClickListener(ArticleActivity context, long cmtId, int position) {

        super();
        this.activity = context;
        this.commentId = cmtId;
        this.position = position;
    }

    /*
     * (非 Javadoc)
     *
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.
     * DialogInterface , int)
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {

        Logger.info("commentId:" + commentId);
        Logger.info("position:" + position);
        // 删除评论
        ApiRequests.deleteComment(activity.mContext, (int) commentId, activity.new CommentDeleteCallback(activity.mContext,
                position));
    }

}
