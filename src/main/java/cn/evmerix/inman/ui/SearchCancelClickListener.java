/*
 * Cancels the search by finishing the SearchActivity that the text watcher holds.
 */
package cn.evmerix.inman.ui;

import android.view.View;
import android.view.View.OnClickListener;

class SearchCancelClickListener implements OnClickListener {

	final SearchTextWatcher parent;

	SearchCancelClickListener(SearchTextWatcher parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		parent.activity.finish();
	}

}
