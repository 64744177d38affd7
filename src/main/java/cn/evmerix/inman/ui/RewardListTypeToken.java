package cn.evmerix.inman.ui;

import cn.evmerix.inman.bean.RewardBean;
import cn.evmerix.inman.ui.ShowClothesCollectionsRewardListActivity.RewardListCallback;

import java.util.List;

/**
 * Fixes List<RewardBean> as the generic argument of com.google.gson.reflect.TypeToken. The callback reference is its
 * only state.
 */
class RewardListTypeToken extends com.google.gson.reflect.TypeToken<List<RewardBean>> {

	final RewardListCallback outer;

	RewardListTypeToken(RewardListCallback callback) {
		outer = callback;
	}

}
