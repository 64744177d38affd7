/*
 * Gson type token that captures List of CashCouponBean, so Gson can build typed coupon lists; it
 * keeps the fragment's coupon list callback.
 */
package cn.evmerix.inman.ui;

import cn.evmerix.inman.bean.CashCouponBean;

import java.util.List;

class CashCouponListType extends com.google.gson.reflect.TypeToken<List<CashCouponBean>> {

    final CashCouponFragment.CouponListCallback callback;

    CashCouponListType(CashCouponFragment.CouponListCallback callback) {

        super();
        this.callback = callback;
    }
}
