/*
 * Opens the goods detail screen for the collected item at a fixed position in a CollectAdapter.
 * Both values are passed as Intent extras read from the adapter's list when the click happens.
 */
package cn.evmerix.inman.adapter;

import android.content.Intent;
import android.view.View;

import cn.evmerix.inman.ui.goods.GoodsDetailActivity;

class GoodsClickListener implements android.view.View.OnClickListener {

    final CollectAdapter adapter;
    final int position;

    GoodsClickListener(CollectAdapter collectadapter, int i) {
        adapter = collectadapter;
        position = i;
    }

    @Override
    public void onClick(View view) {
        // The list is read at click time, so the position must still be valid in the adapter's
        // current list.
        Intent intent = new Intent(adapter.context, GoodsDetailActivity.class);
        intent.putExtra("extras_goods_sn", adapter.collects.get(position).goods_sn);
        intent.putExtra("extras_color_code", adapter.collects.get(position).color_code);
        adapter.context.startActivity(intent);
    }
}
