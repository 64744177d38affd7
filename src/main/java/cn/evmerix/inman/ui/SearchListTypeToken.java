package cn.evmerix.inman.ui;

import java.util.List;

/**
 * Fixes List<String> as the generic argument of com.google.gson.reflect.TypeToken. The activity reference is its only
 * state.
 */
class SearchListTypeToken extends com.google.gson.reflect.TypeToken<List<String>> {

	final SearchActivity activity;

	SearchListTypeToken(SearchActivity activity) {
		this.activity = activity;
	}

}
