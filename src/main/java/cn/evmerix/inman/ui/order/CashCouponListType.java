package cn.evmerix.inman.ui.order;

import cn.evmerix.inman.bean.CashCouponBean;

import java.util.List;

/**
 * Fixes the type argument of TypeToken as List<CashCouponBean>; activity is stored but never read here.
 */
class CashCouponListType extends com.google.gson.reflect.TypeToken<List<CashCouponBean>> {
    final OrderSubmitActivity activity;

    CashCouponListType(OrderSubmitActivity activity) {
        this.activity = activity;
    }
}
