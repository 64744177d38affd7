/*
 * Opens the goods detail page using the bound item's goods_sn and color_code; the adapter attaches
 * it only to cover images of on-sale items.
 */
package cn.evmerix.inman.adapter;

import android.view.View;

import cn.evmerix.inman.bean.ShopCartBean;
import cn.evmerix.inman.e.GoodsHelper;

class ShopCartItemClickListener implements View.OnClickListener {
	final ShopCartAdapter adapter;
	final ShopCartBean bean;

	ShopCartItemClickListener(ShopCartAdapter shopcartadapter,
			ShopCartBean shopcartbean) {
		adapter=shopcartadapter;
		bean=shopcartbean;
	}

	public void onClick(View v) {
		GoodsHelper.openGoodsDetailWithColor(adapter.context, bean.goods_sn,
				bean.color_code);
	}
}
