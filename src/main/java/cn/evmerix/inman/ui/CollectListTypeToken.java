/*
 * Gson type token capturing List<CollectBean>, so Gson can deserialize a JSON array into that
 * generic type despite erasure.
 */
package cn.evmerix.inman.ui;

import cn.evmerix.inman.bean.CollectBean;

import java.util.List;

class CollectListTypeToken extends com.google.gson.reflect.TypeToken<List<CollectBean>> {

	final CollectActivity.CollectLoader loader;

	CollectListTypeToken(CollectActivity.CollectLoader loader) {
		this.loader = loader;
	}

}
