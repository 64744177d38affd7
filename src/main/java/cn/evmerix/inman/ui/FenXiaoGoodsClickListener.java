/*
 * Click handler for a distribution goods item that opens GoodsDetailActivity with the item's
 * goods_sn, adding color_code only when it is set.
 */
package cn.evmerix.inman.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.evmerix.inman.bean.FenXiaoDetailBean;
import cn.evmerix.inman.ui.goods.GoodsDetailActivity;

final class FenXiaoGoodsClickListener implements View.OnClickListener {

	final Context context;
	final FenXiaoDetailBean.Goods goods;

	FenXiaoGoodsClickListener(Context context, FenXiaoDetailBean.Goods goods) {
		this.context = context;
		this.goods = goods;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(context, GoodsDetailActivity.class);
		intent.putExtra("extras_goods_sn", goods.goods_sn);
		// TextUtils.isEmpty already treats null as empty, so a missing or empty code leaves the
		// extra out.
		if (goods.color_code != null && !TextUtils.isEmpty(goods.color_code)) {
			intent.putExtra("extras_color_code", goods.color_code);
		}
		// Starting from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, so the context
		// given should be an Activity.
		context.startActivity(intent);
	}

}
