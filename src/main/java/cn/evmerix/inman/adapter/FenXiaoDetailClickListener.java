/*
 * Opens the distribution order detail screen for one row of FenXiaoListAdapter, starting the
 * activity from that adapter's context.
 */
package cn.evmerix.inman.adapter;

import android.content.Intent;
import android.view.View;

import cn.evmerix.inman.bean.FenXiaoListBean;
import cn.evmerix.inman.ui.FenXiaoDetailActivity;

/**
 * 成交订单点击跳转分销订单详情
 */
class FenXiaoDetailClickListener implements View.OnClickListener {
    final FenXiaoListAdapter adapter;
    final FenXiaoListBean bean;

    FenXiaoDetailClickListener(FenXiaoListAdapter adapter, FenXiaoListBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(adapter.context, FenXiaoDetailActivity.class);
        // The row's order_sn goes under the key "extras_sn", the same key
        // FenXiaoOfflineClickListener uses for its screen.
        intent.putExtra("extras_sn",bean.order_sn);
        adapter.context.startActivity(intent);

    }
}
