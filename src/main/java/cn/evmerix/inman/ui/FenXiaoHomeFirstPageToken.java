/*
 * Gson type token capturing List<FenXiaoListBean> for a first-page JSON array; it keeps the home
 * list callback it was built for.
 */
package cn.evmerix.inman.ui;

import cn.evmerix.inman.bean.FenXiaoListBean;

import java.util.List;

class FenXiaoHomeFirstPageToken extends com.google.gson.reflect.TypeToken<List<FenXiaoListBean>> {

	final FenXiaoHomeActivity.HomeListCallback adapter;

	FenXiaoHomeFirstPageToken(FenXiaoHomeActivity.HomeListCallback adapter) {
		this.adapter = adapter;
	}

}
