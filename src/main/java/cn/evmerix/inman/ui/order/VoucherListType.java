package cn.evmerix.inman.ui.order;

import cn.evmerix.inman.bean.DiscountCouponBean;

import java.util.List;

/**
 * Fixes the type argument of TypeToken as List<DiscountCouponBean>; activity is stored but never read
 * here.
 */
class VoucherListType extends com.google.gson.reflect.TypeToken<List<DiscountCouponBean>> {
    final OrderSubmitActivity activity;

    VoucherListType(OrderSubmitActivity activity) {
        this.activity = activity;
    }

}
