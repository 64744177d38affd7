package cn.evmerix.inman.ui.order;

import cn.evmerix.inman.bean.DiscountCouponBean;

import java.util.List;

/**
 * Fixes the type argument of TypeToken as List<DiscountCouponBean>; activity is stored but never read
 * here.
 */
class DiscountCouponTypeToken extends com.google.gson.reflect.TypeToken<List<DiscountCouponBean>> {
    final SelectDiscountCouponActivity activity;

    DiscountCouponTypeToken(SelectDiscountCouponActivity activity) {
        this.activity = activity;
    }
}
