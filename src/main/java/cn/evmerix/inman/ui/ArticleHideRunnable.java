/*
 * Runnable that hides the article activity's image area, setting it INVISIBLE so it keeps its
 * layout space instead of collapsing as GONE would.
 */
package cn.evmerix.inman.ui;

import android.view.View;

class ArticleHideRunnable implements Runnable {

    final ArticleActivity activity;

    ArticleHideRunnable(ArticleActivity context) {

        super();
        this.activity = context;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    public void run() {

        activity.imageArea.setVisibility(View.INVISIBLE);
    }

}
