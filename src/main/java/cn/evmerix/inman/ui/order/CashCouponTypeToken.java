package cn.evmerix.inman.ui.order;

import cn.evmerix.inman.bean.CashCouponBean;

import java.util.List;

/**
 * Fixes the type argument of TypeToken as List<CashCouponBean>; activity is stored but never read here.
 */
class CashCouponTypeToken extends com.google.gson.reflect.TypeToken<List<CashCouponBean>> {
    final SelectCashCouponActivity activity;

    CashCouponTypeToken(SelectCashCouponActivity activity) {
        this.activity = activity;
    }
}
