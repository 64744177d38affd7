/*
 * Click handler that finishes the held NewGoodCategoryActivity when the view it is set on is
 * clicked.
 */
package cn.evmerix.inman.ui.goods;

import android.view.View;

class NewGoodCategoryCloseListener implements View.OnClickListener {
    final NewGoodCategoryActivity activity;

    NewGoodCategoryCloseListener(NewGoodCategoryActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
