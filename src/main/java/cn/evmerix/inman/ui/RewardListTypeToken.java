package cn.evmerix.inman.ui;

import cn.evmerix.inman.bean.RewardBean;
import cn.evmerix.inman.ui.ShowClothesCollectionsRewardListActivity.RewardListCallback;

import java.util.List;

/**
 * Fixes List<RewardBean> as the generic argument of com.a.b.c.a_2. The callback reference is its
 * only state.
 */
class RewardListTypeToken extends com.a.b.c.a_2<List<RewardBean>> {

	final RewardListCallback outer;

	RewardListTypeToken(RewardListCallback callback) {
		outer = callback;
	}

}
