/*
 * Opens the goods list for the text shown in a given TextView. The keyword comes from that view,
 * trimmed, not from the search box.
 */
package cn.evmerix.inman.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.evmerix.inman.ui.goods.GoodsListActivity;

class SearchTextViewClickListener implements OnClickListener {

	final SearchActivity activity;
	final TextView view;

	SearchTextViewClickListener(SearchActivity activity, TextView view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onClick(View v) {

		Intent intent = new Intent(activity.context, GoodsListActivity.class);
		// The view is read at click time, so a label changed after binding searches its new text.
		intent.putExtra("extras_keyword", view.getText().toString().trim());
		intent.putExtra("extras_name", "搜索：" + view.getText().toString().trim());
		activity.startActivity(intent);
	}

}
