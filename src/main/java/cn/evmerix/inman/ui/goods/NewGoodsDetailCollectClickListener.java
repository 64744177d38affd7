/*
 * Click handler for the collect icon: reports the fragment's list position to the fragment's
 * collectListener, which onAttach sets to the host activity.
 */
package cn.evmerix.inman.ui.goods;

import android.view.View;

class NewGoodsDetailCollectClickListener implements View.OnClickListener {
    final NewGoodsDetailFragment fragment;

    NewGoodsDetailCollectClickListener(NewGoodsDetailFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        fragment.collectListener.onCollect(fragment.position);
    }
}
