/*
 * Wipes the search history from both the list on screen and the stored preference.
 */
package cn.evmerix.inman.ui;

import android.view.View;
import android.view.View.OnClickListener;

import cn.evmerix.inman.InManApplication;

class SearchClearHistoryListener implements OnClickListener {

	final SearchActivity activity;

	SearchClearHistoryListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.adapter.history.clear();
		activity.adapter.notifyDataSetChanged();
		// An empty string is what SearchEditorActionListener treats as having no history, so the
		// next search starts from a fresh list.
		InManApplication.getPreferences().edit().putString("searchhistory", "").commit();
	}

}
