/*
 * Forwards a tap on a cart row's content area to ShopCartListener.onSelect, the same callback the
 * select button uses.
 */
package cn.evmerix.inman.adapter;

import android.view.View;

class ShopCartRowClickListener implements View.OnClickListener {
	final ShopCartAdapter adapter;
	final int position;

	ShopCartRowClickListener(ShopCartAdapter shopcartadapter, int i) {
		adapter=shopcartadapter;
		position=i;
	}

	public void onClick(View v) {
		adapter.listener.onSelect(position);
	}
}
