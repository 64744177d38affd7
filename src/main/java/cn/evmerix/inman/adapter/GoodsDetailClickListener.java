/*
 * Opens the goods detail screen for a row of the sales item-number list, passing the row's
 * goods_sn under "extras_goods_sn" and starting the activity from the adapter's context.
 */
package cn.evmerix.inman.adapter;

import android.content.Intent;
import android.view.View;

import cn.evmerix.inman.bean.FenXiaoListBean;
import cn.evmerix.inman.ui.goods.GoodsDetailActivity;

class GoodsDetailClickListener implements View.OnClickListener {
    final FenXiaoListAdapter adapter;
    final FenXiaoListBean bean;

    GoodsDetailClickListener(FenXiaoListAdapter adapter, FenXiaoListBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(adapter.context,GoodsDetailActivity.class);
        // Unlike HotGoodsAdapter's click handler, only the goods number is sent here, with no
        // "extras_color_code".
        intent.putExtra("extras_goods_sn",bean.goods_sn);
        adapter.context.startActivity(intent);
    }
}
