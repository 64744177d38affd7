/*
 * Click handler on the fragment's photo that opens GoodsDetailActivity for this goods, passing its
 * goods_sn and the colour code of the shown photo.
 */
package cn.evmerix.inman.ui.goods;

import android.content.Intent;
import android.view.View;

class NewGoodsDetailGoodsClickListener implements View.OnClickListener {
    final NewGoodsDetailFragment fragment;

    NewGoodsDetailGoodsClickListener(NewGoodsDetailFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), GoodsDetailActivity.class);
        intent.putExtra("extras_goods_sn", fragment.goods.goods_sn);
        // currentPhotoPosition is used as an index into img_list, so it must be within the list's
        // bounds or get throws before the activity starts.
        intent.putExtra("extras_color_code", fragment.goods.img_list.get(fragment.currentPhotoPosition).color_code);
        fragment.startActivity(intent);
    }
}
