/*
 * Click handler that opens the share screen with the loaded article's title, summary, share URL
 * and image, and does nothing while no article has been loaded.
 */
package cn.evmerix.inman.ui;

import android.view.View;

import cn.evmerix.inman.e.ShareLauncher;

class ArticleShareListener implements View.OnClickListener {
    final ArticleActivity activity;

    ArticleShareListener(ArticleActivity this_) {
        activity= this_;
    }

    @Override
    public void onClick(View v) {
        if (activity.article!=null) {
            ShareLauncher.startShareActivityWithTitle(activity.mContext, activity.article.title, activity.article.summary, activity.article.share_url, activity.article.img);
        }
    }
}
