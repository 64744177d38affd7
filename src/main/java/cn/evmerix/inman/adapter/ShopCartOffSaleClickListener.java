/*
 * Shows a fixed off-sale toast when the cover image of an item no longer on sale is tapped.
 */
package cn.evmerix.inman.adapter;

import android.view.View;

import cn.evmerix.inman.util.ToastUtils;

class ShopCartOffSaleClickListener implements View.OnClickListener {
	final ShopCartAdapter adapter;

	ShopCartOffSaleClickListener(ShopCartAdapter shopcartadapter) {
		adapter=shopcartadapter;
	}

	public void onClick(View v) {
		ToastUtils.showToast("该商品已 经下架咯~", adapter.context);
	}
}
