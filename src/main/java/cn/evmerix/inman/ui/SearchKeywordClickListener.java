/*
 * Runs a search on the current contents of the search box. It opens GoodsListActivity with the
 * trimmed text as keyword and with "搜索：" plus that text as the title.
 */
package cn.evmerix.inman.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import cn.evmerix.inman.ui.goods.GoodsListActivity;

class SearchKeywordClickListener implements OnClickListener {

	final SearchTextWatcher parent;

	SearchKeywordClickListener(SearchTextWatcher parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		// Unlike the keyboard search path, this neither records history nor clears the box.
		Intent intent = new Intent(parent.activity.context, GoodsListActivity.class);
		intent.putExtra("extras_keyword", parent.activity.autoCompleteEdit.getText().toString().trim());
		intent.putExtra("extras_name",
				"搜索：" + parent.activity.autoCompleteEdit.getText().toString().trim());
		parent.activity.startActivity(intent);
	}

}
