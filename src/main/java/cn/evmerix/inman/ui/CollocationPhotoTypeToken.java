package cn.evmerix.inman.ui;

import cn.evmerix.inman.bean.LocalPhotoBean;

import java.util.List;

/**
 * Fixes List<LocalPhotoBean> as the generic argument of com.google.gson.reflect.TypeToken. The activity reference is
 * its only state.
 */
class CollocationPhotoTypeToken extends com.google.gson.reflect.TypeToken<List<LocalPhotoBean>> {

	final ShowCollocationsActivity activity;

	CollocationPhotoTypeToken(ShowCollocationsActivity activity) {
		this.activity = activity;
	}

}
