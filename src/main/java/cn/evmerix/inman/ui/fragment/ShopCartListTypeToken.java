/*
 * Fixes TypeToken's argument to List<ShopCartBean> in a named subclass, so Gson can recover the
 * element type at runtime.
 */
package cn.evmerix.inman.ui.fragment;

import cn.evmerix.inman.bean.ShopCartBean;

import java.util.List;

/* package */class ShopCartListTypeToken extends com.google.gson.reflect.TypeToken<List<ShopCartBean>> {
    final ShopCartFragment.LoadCartTask owner;

    /* package */ShopCartListTypeToken(ShopCartFragment.LoadCartTask owner) {
        this.owner = owner;
    }
}
