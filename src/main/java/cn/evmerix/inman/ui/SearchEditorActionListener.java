/*
 * Handles the keyboard's search key in SearchActivity. It hides the soft keyboard and appends the
 * typed text to the JSON history list stored under "searchhistory". It then opens
 * GoodsListActivity with the trimmed keyword and clears the box.
 */
package cn.evmerix.inman.ui;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import cn.evmerix.inman.InManApplication;
import cn.evmerix.inman.ui.goods.GoodsListActivity;

import java.util.ArrayList;
import java.util.List;

class SearchEditorActionListener implements OnEditorActionListener {

	final SearchActivity activity;

	SearchEditorActionListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			}

			String historyString = InManApplication.getPreferences().getString("searchhistory", "");
			System.out.print(historyString);
			List<String> strings = new ArrayList<>();
			// An empty stored string means no history yet, and the code starts from the new empty
			// list instead of parsing JSON.
			if (historyString.length() > 0) {

				strings = activity.gson.fromJson(historyString, new SearchHistoryTypeToken(this).getType());
			}
			// The entry is added untrimmed and without a duplicate check. Searching "coat" twice
			// stores it twice.
			strings.add(activity.autoCompleteEdit.getText().toString());
			System.out.print(activity.gson.toJson(strings) + "===");
			// commit writes the preference synchronously before the next screen starts.
			InManApplication.getPreferences().edit().putString("searchhistory", activity.gson.toJson(strings)).commit();

			Intent intent = new Intent(activity.context, GoodsListActivity.class);
			intent.putExtra("extras_keyword", activity.autoCompleteEdit.getText().toString().trim());
			intent.putExtra("extras_name",
					"搜索：" + activity.autoCompleteEdit.getText().toString().trim());
			activity.startActivity(intent);
			// The box is cleared only after both the history entry and the intent extras have read
			// the text.
			activity.autoCompleteEdit.setText("");
			// Only the search action is consumed. Other actions fall through with false.
			handled = true;
		}
		return handled;
	}

}
