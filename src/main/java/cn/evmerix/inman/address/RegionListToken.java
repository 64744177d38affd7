/*
 * Gson type token for List<RegionBean>, used by RegionInsertTask; it also keeps the task that
 * created it.
 */
package cn.evmerix.inman.address;

import cn.evmerix.inman.bean.RegionBean;

import java.util.List;

class RegionListToken extends com.google.gson.reflect.TypeToken<List<RegionBean>> {
	final RegionInsertTask task;

	RegionListToken(RegionInsertTask task) {
		this.task = task;
	}
}
