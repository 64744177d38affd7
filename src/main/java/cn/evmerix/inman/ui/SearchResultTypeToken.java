package cn.evmerix.inman.ui;

import cn.evmerix.inman.ui.SearchActivity.SearchResultHandler;

import java.util.List;

/**
 * Fixes List<String> as the generic argument of com.a.a.m.r. The handler reference is its only
 * state.
 */
class SearchResultTypeToken extends com.a.a.m.r<List<String>> {
	final SearchResultHandler outer;
	
	SearchResultTypeToken(SearchResultHandler handler) {
		super();
		this.outer = handler;
	}
	
}
