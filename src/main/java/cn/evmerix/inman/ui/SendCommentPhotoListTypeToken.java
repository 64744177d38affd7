package cn.evmerix.inman.ui;

import cn.evmerix.inman.bean.LocalPhotoBean;

import java.util.List;

/**
 * Fixes List<LocalPhotoBean> as the generic argument of com.google.gson.reflect.TypeToken. The activity reference is
 * its only state.
 */
class SendCommentPhotoListTypeToken extends com.google.gson.reflect.TypeToken<List<LocalPhotoBean>> {

	final SendGoogsCommentActivity activity;

	SendCommentPhotoListTypeToken(SendGoogsCommentActivity activity) {
		this.activity = activity;
	}

}
