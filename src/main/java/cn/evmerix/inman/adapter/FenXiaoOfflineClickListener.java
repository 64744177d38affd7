/*
 * Opens the offline order detail screen for one row of FenXiaoListAdapter, which uses it for order
 * rows when the current user is not a distribution user.
 */
package cn.evmerix.inman.adapter;

import android.content.Intent;
import android.view.View;

import cn.evmerix.inman.bean.FenXiaoListBean;
import cn.evmerix.inman.ui.fenxiao.offline.FenXiaoOfflineOrderDetailActivity;

/**
 * 成交订单点击跳转线下订单详情
 */
class FenXiaoOfflineClickListener implements View.OnClickListener {
    final FenXiaoListAdapter adapter;
    final FenXiaoListBean bean;

    FenXiaoOfflineClickListener(FenXiaoListAdapter adapter, FenXiaoListBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(adapter.context, FenXiaoOfflineOrderDetailActivity.class);
        // Same "extras_sn" key and order_sn value as FenXiaoDetailClickListener, so only the
        // target activity differs.
        intent.putExtra("extras_sn",bean.order_sn);
        adapter.context.startActivity(intent);
    }
}
