/*
 * Gson type token capturing List<FenXiaoListBean> for a next-page JSON array; it keeps the home
 * list callback it was built for.
 */
package cn.evmerix.inman.ui;

import cn.evmerix.inman.bean.FenXiaoListBean;

import java.util.List;

class FenXiaoHomeNextPageToken extends com.google.gson.reflect.TypeToken<List<FenXiaoListBean>> {

	final FenXiaoHomeActivity.HomeListCallback adapter;

	FenXiaoHomeNextPageToken(FenXiaoHomeActivity.HomeListCallback adapter) {
		this.adapter = adapter;
	}

}
