package cn.evmerix.inman.ui;

import android.view.View;

/**
 * Click handler that only calls onCommentSend on the article screen.
 */
class ArticleRetryListener implements View.OnClickListener {
    final ArticleActivity activity;
    ArticleRetryListener(ArticleActivity this_) { activity= this_; }

    @Override
    public void onClick(View v) {
        activity.onCommentSend();
    }
}
