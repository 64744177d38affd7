/*
 * Opens GoodsDetailActivity for one order item. It passes the item's goods_sn and, when present,
 * its color_code as intent extras, and it starts the activity from the context it was given.
 */
package cn.evmerix.inman.ui.fenxiao.offline;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.evmerix.inman.bean.FenXiaoDetailBean;
import cn.evmerix.inman.ui.goods.GoodsDetailActivity;

final class GoodsClickListener implements View.OnClickListener {
    final Context context;
    final FenXiaoDetailBean.Goods goods;

    GoodsClickListener(Context context, FenXiaoDetailBean.Goods goods) {
        this.context = context;
        this.goods = goods;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("extras_goods_sn", goods.goods_sn);
        // A null or empty color_code leaves the extra out entirely, so the detail screen gets no
        // key rather than an empty value.
        if (goods.color_code != null && !TextUtils.isEmpty(goods.color_code)) {
            intent.putExtra("extras_color_code", goods.color_code);
        }
        context.startActivity(intent);
    }
}
