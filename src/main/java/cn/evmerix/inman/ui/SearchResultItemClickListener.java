/*
 * Opens the goods list for a tapped search suggestion. It takes the keyword from the activity's
 * suggestions list at the tapped position.
 */
package cn.evmerix.inman.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import cn.evmerix.inman.ui.SearchActivity.SearchResultHandler;
import cn.evmerix.inman.ui.goods.GoodsListActivity;

class SearchResultItemClickListener implements OnItemClickListener {

	final SearchResultHandler outer;

	SearchResultItemClickListener(SearchResultHandler handler) {
		outer = handler;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(outer.activity.context, GoodsListActivity.class);
		// position indexes suggestions directly, so the list must match the adapter's row order.
		// The keyword is used untrimmed here.
		intent.putExtra("extras_keyword", outer.activity.suggestions.get(position));
		intent.putExtra("extras_name", "搜索：" + outer.activity.suggestions.get(position));
		outer.activity.startActivity(intent);
	}

}
