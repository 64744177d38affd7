package cn.evmerix.inman.ui;

import cn.evmerix.inman.bean.PointCouponBean;
import cn.evmerix.inman.ui.PointStoreActivity.GoodsListCallback;

import java.util.List;

/**
 * Fixes List<PointCouponBean> as the generic argument of com.google.gson.reflect.TypeToken. The handler reference is its
 * only state.
 */
class PointCouponListTypeToken extends com.google.gson.reflect.TypeToken<List<PointCouponBean>> {

	final GoodsListCallback outer;

	PointCouponListTypeToken(GoodsListCallback pointStoreData) {
		super();
		outer = pointStoreData;
	}

}
