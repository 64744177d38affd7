package cn.evmerix.inman.ui;

import cn.evmerix.inman.ui.SearchActivity.SearchResultHandler;

import java.util.List;

/**
 * Fixes List<String> as the generic argument of com.google.gson.reflect.TypeToken. The handler reference is its only
 * state.
 */
class SearchResultTypeToken extends com.google.gson.reflect.TypeToken<List<String>> {
	final SearchResultHandler outer;
	
	SearchResultTypeToken(SearchResultHandler handler) {
		super();
		this.outer = handler;
	}
	
}
