/*
 * Drives the search box of SearchActivity. Each text change requests suggestions for the whole
 * current text, and the request handle is registered with the activity. After each change the
 * screen switches between two states. Non-empty text shows the suggestion list and turns the
 * cancel text into a search button. Empty text shows the message layout again and makes the button
 * finish the activity.
 */
package cn.evmerix.inman.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import cn.evmerix.inman.api.ApiRequests;

import com.loopj.android.http.RequestHandle;

class SearchTextWatcher implements TextWatcher {

	final SearchActivity activity;

	SearchTextWatcher(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The query is taken from autoCompleteEdit, not from s. The callback is a new
		// SearchResultHandler bound to the activity.
		RequestHandle requestHandle = ApiRequests.getSearchSuggestions(activity.context,
				activity.autoCompleteEdit.getText() + "", activity.new SearchResultHandler(activity.context));
		activity.addRequestHandle(requestHandle);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > 0) {
			activity.searchMessageLayout.setVisibility(View.GONE);
			activity.listView.setVisibility(View.VISIBLE);
			activity.cancelText.setText("搜索");
			activity.clearButton.setVisibility(View.VISIBLE);
			// A fresh listener replaces the previous one on every change.
			activity.cancelText.setOnClickListener(new SearchKeywordClickListener(this));
		} else {
			activity.searchMessageLayout.setVisibility(View.VISIBLE);
			// INVISIBLE hides the clear button but keeps its layout space, so the row does not
			// shift.
			activity.clearButton.setVisibility(View.INVISIBLE);
			activity.listView.setVisibility(View.GONE);
			activity.cancelText.setText("取消");
			activity.cancelText.setOnClickListener(new SearchCancelClickListener(this));
		}
	}

}
