/*
 * Dialog button handler that deletes one shopping-cart item on the server. For a logged-in user it
 * sends the item's sku_sn through ApiRequests.deleteCartItem and passes the reply to a
 * DeleteGoodsTask carrying the same position. It also registers the request handle with
 * ShopCartFragment. Otherwise the click does nothing.
 */
package cn.evmerix.inman.ui.fragment;

import android.content.DialogInterface;

import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.session.UserManager;

import com.loopj.android.http.RequestHandle;

/* package */class ShopCartDeleteListener implements DialogInterface.OnClickListener {
    /* package */final ShopCartFragment mShopCartFragment;
    /* package */final int mPosition;

    /* package */ShopCartDeleteListener(ShopCartFragment mShopCartFragment, int position) {
        this.mShopCartFragment = mShopCartFragment;
        this.mPosition = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (UserManager.isLoggedIn()) {
            // The item is looked up when the button is pressed, so the adapter's list must still
            // hold an entry at this position.
            RequestHandle requestHandle = ApiRequests.deleteCartItem(mShopCartFragment.getActivity(),
                    mShopCartFragment.adapter.items.get(mPosition).sku_sn,
                    mShopCartFragment.new DeleteGoodsTask(mShopCartFragment.getActivity(), mPosition));
            mShopCartFragment.addRequestHandle(requestHandle);
        }
    }
}
