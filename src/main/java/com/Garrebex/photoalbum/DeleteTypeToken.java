package com.Garrebex.photoalbum;

import cn.evmerix.inman.bean.LocalPhotoBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The type of the photo list handed to PhotoDeleteActivity as JSON.
 */
class DeleteTypeToken extends TypeToken<List<LocalPhotoBean>> {
	final PhotoDeleteActivity activity;

	/**
	 * Subclassing TypeToken keeps the generic List<LocalPhotoBean> type for Gson.
	 */
	DeleteTypeToken(PhotoDeleteActivity activity) {
		this.activity = activity;
	}
}
