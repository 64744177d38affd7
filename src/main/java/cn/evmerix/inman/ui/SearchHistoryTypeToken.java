package cn.evmerix.inman.ui;

import java.util.List;

/**
 * Fixes List<String> as the generic argument of com.google.gson.reflect.TypeToken. The listener reference is its only
 * state.
 */
class SearchHistoryTypeToken extends com.google.gson.reflect.TypeToken<List<String>>{
	final SearchEditorActionListener outer;
	
	SearchHistoryTypeToken(SearchEditorActionListener listener){
		outer = listener;
	}
	
}
