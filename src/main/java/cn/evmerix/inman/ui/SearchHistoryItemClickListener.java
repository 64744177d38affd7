/*
 * Copies a tapped search history entry into the search box of SearchActivity.
 */
package cn.evmerix.inman.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class SearchHistoryItemClickListener implements OnItemClickListener {

	final SearchActivity activity;

	SearchHistoryItemClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A position equal to the history size is the row after the last entry. With 3 entries,
		// position 3 is ignored.
		if (position != activity.adapter.history.size())
			activity.autoCompleteEdit.setText(activity.adapter.history.get(position));
	}

}
