/*
 * Forwards a plus-button tap to the adapter's ShopCartListener.onAdd with the row position
 * captured at bind time.
 */
package cn.evmerix.inman.adapter;

import android.view.View;

class ShopCartAddClickListener implements View.OnClickListener {
	final ShopCartAdapter adapter;
	final int position;

	ShopCartAddClickListener(ShopCartAdapter shopcartadapter, int i) {
		adapter=shopcartadapter;
		position=i;
	}

	public void onClick(View v) {
		adapter.listener.onAdd(position);
	}
}
