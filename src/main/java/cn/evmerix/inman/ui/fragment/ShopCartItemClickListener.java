/*
 * Toggles the isSelete flag of the tapped cart item and redraws the list through
 * notifyDataSetChanged.
 */
package cn.evmerix.inman.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

/* package */class ShopCartItemClickListener implements AdapterView.OnItemClickListener {
    /* package */final ShopCartFragment mShopCartFragment;

    /* package */ShopCartItemClickListener(ShopCartFragment mShopCartFragment) {
        this.mShopCartFragment = mShopCartFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used as the list index with no header adjustment; tapping row 2, for
        // example, flips items.get(2).
        mShopCartFragment.adapter.items.get(position).isSelete = !mShopCartFragment.adapter.items.get(position).isSelete;
        mShopCartFragment.adapter.notifyDataSetChanged();
    }
}
