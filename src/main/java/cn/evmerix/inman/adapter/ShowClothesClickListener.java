/*
 * Opens ShowClothesCollectionsDetailActivity for one shared outfit and sends the bean's share id
 * under "extras_id". The bean is captured when the row is bound, and the adapter sets a new
 * listener on every bind, so a recycled row opens its current item.
 */
package cn.evmerix.inman.adapter;

import android.content.Intent;
import android.view.View;

import cn.evmerix.inman.bean.ShowClothesCollectionsListBean;
import cn.evmerix.inman.ui.ShowClothesCollectionsDetailActivity;

class ShowClothesClickListener implements View.OnClickListener {
    final ShowClothesCollectionsAdapter adapter;
    final ShowClothesCollectionsListBean bean;

    ShowClothesClickListener(ShowClothesCollectionsAdapter adapter, ShowClothesCollectionsListBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, ShowClothesCollectionsDetailActivity.class);
        intent.putExtra("extras_id", bean.getShare_id());
        adapter.context.startActivity(intent);
    }
}
