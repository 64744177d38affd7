/*
 * Gson type token capturing List<DiscountCouponBean> for deserializing a JSON coupon array; it
 * keeps a reference to the fragment's list callback.
 */
package cn.evmerix.inman.ui;

import cn.evmerix.inman.bean.DiscountCouponBean;

import java.util.List;

class DiscountCouponListTypeToken extends com.google.gson.reflect.TypeToken<List<DiscountCouponBean>> {

	final DiscountCouponFragment.CouponListCallback loader;

	DiscountCouponListTypeToken(DiscountCouponFragment.CouponListCallback loader) {
		this.loader = loader;
	}

}
