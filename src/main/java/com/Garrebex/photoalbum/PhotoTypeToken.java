package com.Garrebex.photoalbum;

import cn.evmerix.inman.bean.LocalPhotoBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The type of the photo list handed to SeeBigImageActivity as JSON.
 */
class PhotoTypeToken extends TypeToken<List<LocalPhotoBean>> {
	final SeeBigImageActivity activity;

	/**
	 * Subclassing TypeToken keeps the generic List<LocalPhotoBean> type for Gson.
	 */
	PhotoTypeToken(SeeBigImageActivity activity) {
		this.activity = activity;
	}
}
