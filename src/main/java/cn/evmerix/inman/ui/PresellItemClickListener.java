/*
 * Opens GoodsDetailActivity for a tapped presale item, passing the item's goods_sn under
 * extras_goods_sn.
 */
package cn.evmerix.inman.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.evmerix.inman.ui.goods.GoodsDetailActivity;

class PresellItemClickListener implements AdapterView.OnItemClickListener {
    final presellActivity activity;

    PresellItemClickListener(presellActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions count the header views first, so the header count is subtracted: with one
        // header, position 1 maps to goods index 0.
        int location = position - ((ListView) activity.listView.getRefreshableView()).getHeaderViewsCount();
        Intent intent = new Intent(activity.mContext, GoodsDetailActivity.class);
        intent.putExtra("extras_goods_sn", activity.adapter.goods.get(location).goods_sn);
        activity.startActivity(intent);
    }
}
