/*
 * Forwards a delete-button tap to the adapter's ShopCartListener.onDelete with the row position
 * captured at bind time.
 */
package cn.evmerix.inman.adapter;

import android.view.View;

class ShopCartDeleteClickListener implements View.OnClickListener {
	final ShopCartAdapter adapter;
	final int position;

	ShopCartDeleteClickListener(ShopCartAdapter shopcartadapter, int i) {
		adapter=shopcartadapter;
		position=i;
	}

	public void onClick(View v) {
		adapter.listener.onDelete(position);
	}
}
