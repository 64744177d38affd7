package cn.evmerix.inman.ui;

import java.util.List;

/**
 * Fixes List<String> as the generic argument of com.a.b.c.a_2. The listener reference is its only
 * state.
 */
class SearchHistoryTypeToken extends com.a.b.c.a_2<List<String>>{
	final SearchEditorActionListener outer;
	
	SearchHistoryTypeToken(SearchEditorActionListener listener){
		outer = listener;
	}
	
}
