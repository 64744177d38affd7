/*
 * Lists the user's favourite goods from a paged server request, with pull down to reload and pull
 * up to fetch more. refresh and loadNextPage share one callback class, and its flag decides
 * whether the result replaces or extends the adapter's list. After each page the callback switches
 * the pull mode, so pulling up stops once a short page arrives.
 */
package cn.evmerix.inman.ui;

import android.content.Context;
import android.os.Bundle;

import cn.evmerix.inman.R;
import cn.evmerix.inman.adapter.CollectAdapter;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.bean.CollectBean;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONObject;

/**
 * The user's favourite goods, a page at a time: pull down reloads the first page, pull up appends
 * the next one.
 */
public class CollectActivity extends BaseHeadActivity {

	private PullToRefreshListView listView;
	private CollectAdapter adapter;
	/**
	 * The number of items asked for per request; loadNextPage also divides by it to work out the
	 * page number.
	 */
	private int pageSize = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.order_pull_list);
		setHeadButtonLeftWithDrawable("我的收藏", new CollectCloseListener(this));
		listView = (PullToRefreshListView) findViewById(R.id.plvContent);
		adapter = new CollectAdapter(mContext);
		listView.setAdapter(adapter);
		// Both directions start enabled. The callback narrows this to pull-down only after a page
		// shorter than pageSize.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new CollectRefreshListener(this));
		refresh();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("我的收藏");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的收藏");
		MobclickAgent.onPause(this);
	}

	final void refresh() {
		addRequestHandle(ApiRequests.getFavorites(mContext, 1, pageSize, new CollectLoader(mContext, true)));
	}

	final void loadNextPage() {
		// The next page comes from the count already shown. With 40 items and pageSize 20, the
		// result is 40 / 20 + 1 = 3.
		int nextPage = adapter.collects.size() / pageSize + 1;
		addRequestHandle(ApiRequests.getFavorites(mContext, nextPage, pageSize, new CollectLoader(mContext, false)));
	}

	class CollectLoader extends ApiCallback {

		/** A first-page load replaces the list; a next-page load appends to it. */
		final boolean firstPage;

		CollectLoader(Context context, boolean firstPage) {
			super(context);
			this.firstPage = firstPage;
		}

		@Override
		public void onStart() {
			super.onStart();
			if (adapter.collects.size() < 1) {
				showLoading();
			}
		}

		@Override
		public void onDo(JSONObject response) {
			super.onDo(response);
			try {
				List<CollectBean> collects = new Gson().fromJson(response.getString("collect_list"), new CollectListTypeToken(this).getType());
				if (firstPage) {
					adapter.collects.clear();
				}
				adapter.collects.addAll(collects);
				adapter.notifyDataSetChanged();
				// A short page is the last one: pulling up asks for more only after a full page.
				listView.setMode(collects.size() < pageSize ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
				// This check looks at the whole list after the merge, so an empty next page does
				// not show the empty message while earlier items remain.
				if (adapter.collects.size() < 1) {
					showEmptyView("您还没有收藏商品");
				} else {
					hideEmptyView();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFail(String message) {
			super.onFail(message);
			showEmptyView(message);
		}

		@Override
		public void onFinish() {
			// Ends the pull animation started by the gesture and hides the loading view that
			// onStart may have shown.
			super.onFinish();
			hideLoading();
			listView.onRefreshComplete();
		}
	}
}
