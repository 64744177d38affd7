package cn.evmerix.inman.ui.fragment;

import cn.evmerix.inman.bean.ShopCartBean;

import java.util.List;

/* package */class ShopCartListTypeToken extends com.a.b.c.a_2<List<ShopCartBean>> {
    /**
     * Keeps a reference to the load task that creates this token.
     */
    final ShopCartFragment.LoadCartTask owner;

    /* package */ShopCartListTypeToken(ShopCartFragment.LoadCartTask owner) {
        this.owner = owner;
    }
}
