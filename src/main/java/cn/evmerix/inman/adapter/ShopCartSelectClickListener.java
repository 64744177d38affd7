/*
 * Forwards a select-button tap to the adapter's ShopCartListener.onSelect with the row position
 * captured at bind time.
 */
package cn.evmerix.inman.adapter;

import android.view.View;

class ShopCartSelectClickListener implements View.OnClickListener {
	final ShopCartAdapter adapter;
	final int position;

	ShopCartSelectClickListener(ShopCartAdapter shopcartadapter, int i) {
		adapter=shopcartadapter;
		position=i;
	}

	public void onClick(View v) {
		adapter.listener.onSelect(position);
	}
}
