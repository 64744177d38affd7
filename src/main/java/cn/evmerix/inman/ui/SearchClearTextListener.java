/*
 * Empties the search box of SearchActivity when clicked.
 */
package cn.evmerix.inman.ui;

import android.view.View;
import android.view.View.OnClickListener;

class SearchClearTextListener implements OnClickListener {

	final SearchActivity activity;

	SearchClearTextListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.autoCompleteEdit.setText("");
	}

}
