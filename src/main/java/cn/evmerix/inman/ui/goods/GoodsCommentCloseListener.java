/*
 * Closes the comment screen: a click on the view it is set on calls finish() on the held
 * GoodsCommentActivity.
 */
package cn.evmerix.inman.ui.goods;

import android.view.View;

class GoodsCommentCloseListener implements View.OnClickListener {
    final GoodsCommentActivity activity;

    GoodsCommentCloseListener(GoodsCommentActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
