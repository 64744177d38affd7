/*
 * Click handler for one row's collect icon: it sends a collect request for that row's goods_sn,
 * and the adapter's CollectCallback updates the row when the reply arrives.
 */
package cn.evmerix.inman.adapter;

import android.view.View;

import cn.evmerix.inman.api.ApiRequests;

class CollectClickListener implements View.OnClickListener {
    final GoodsListAdapter adapter;
    final int position;

    CollectClickListener(GoodsListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        ApiRequests.collectGoods(adapter.context, adapter.goods.get(position).goods_sn, adapter.new CollectCallback(adapter.context, position));
    }
}
