package cn.evmerix.inman.ui;

import java.util.List;

/**
 * Fixes List<String> as the generic argument of com.a.b.c.a_2. The activity reference is its only
 * state.
 */
class SearchListTypeToken extends com.a.b.c.a_2<List<String>> {

	final SearchActivity activity;

	SearchListTypeToken(SearchActivity activity) {
		this.activity = activity;
	}

}
