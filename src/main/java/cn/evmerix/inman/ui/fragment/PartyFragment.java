/*
 * Shows a paged list of articles in a lazily loaded tab and keeps each article's counts current
 * from broadcasts. loadData sends the first request only once the view exists, the tab is visible
 * and the list is empty. loadFirstPage and loadNextPage share refreshing and page with
 * ArticleListCallback, which replaces or appends rows. It also writes every received page into a
 * content-provider cache, first deleting the cached type 1 rows on a refresh.
 * ArticleCommentReceiver is registered in onAttach and unregistered in onDestroy.
 */
package cn.evmerix.inman.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.adapter.ArticleAdapter;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.c.ArticleBatchWriter;
import cn.evmerix.inman.util.Logger;
import cn.evmerix.inman.view.LoadNextListener;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 茵悦汇--聚会
 */
public class PartyFragment extends BaseHeadLazyFragment implements
		LoadNextListener, XListView.IXListViewListener {
	/**
	 * Set only after the list and adapter exist; loadData depends on it because adapter is null
	 * before then.
	 */
	private boolean viewCreated;// 视图创建控制
	/**
	 * Built once and returned again on later onCreateView calls.
	 */
	private View cachedRootView;

	XListView listView;
	ArticleAdapter adapter;
	private ArticleCommentReceiver receiver;

	private boolean refreshing = true;
	private int page = 1;
	private int pageSize = 20;
	private boolean noMoreData = false;
	private boolean autoLoad = true;

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("茵悦汇-聚会");
	}

	@Override
	protected void loadData() {
		// The getCount() <= 0 check keeps a tab that already has rows from reloading each time it
		// becomes visible.
		if (viewCreated && isUserVisible && adapter.getCount() <= 0) {
			loadFirstPage();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// A view can have only one parent, so the cached root is detached from its old container
		// before it is reused.
		if (cachedRootView != null) {
			ViewGroup parent = (ViewGroup) cachedRootView.getParent();
			if (parent != null) {
				parent.removeView(cachedRootView);
			}
		} else {
			super.onCreateView(inflater, container, savedInstanceState);
			cachedRootView = inflater.inflate(R.layout.fragment_party, container,
					false);

			cachedRootView = addContentView(cachedRootView);

			bindViews();
			hideHead();
			adapter = new ArticleAdapter(getActivity());
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new PartyArticleItemClickListener(
					PartyFragment.this));
			listView.setXListViewListener(this);
			// Pull-up stays off until a full page arrives; ArticleListCallback turns it on.
			listView.setPullLoadEnable(false);
			viewCreated = true;
			// Loads at once if the tab is already visible when its view is first built.
			loadData();
		}
		return cachedRootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Registered with the hosting activity on attach; onDestroy unregisters it through
		// getActivity.
		receiver = new ArticleCommentReceiver();
		getActivity().registerReceiver(
				receiver,
				new IntentFilter(
						"cn.evmerix.inman.article_send_comment_success"));// 接收参数
	}

	class ArticleCommentReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.info("intent.getAction()" + intent.getAction());
			if (intent.getAction().equals(
					"cn.evmerix.inman.article_send_comment_success")) {
				// Missing extras default to -1, which fails the > 0 checks, so such broadcasts
				// change nothing here.
				int articleId = intent.getIntExtra("extras_artile_id", -1);
				int addCount = intent.getIntExtra(
						"extras_artile_add_comment_count", -1);
				if (articleId > 0 && addCount > 0) {
					for (int i = 0; i < adapter.articles.size(); i++) {
						// Only the first matching article gets the added count, and return ends
						// the handling.
						if (adapter.articles.get(i).article_id == articleId) {
							adapter.articles.get(i).comment_num += addCount;
							adapter.notifyDataSetChanged();// 只是对数据做一个刷新
							return;
						}
					}
				}
			}
			// The same action is tested again. This is reached only when the block above did not
			// return, for instance when the count extra is absent; the matching article is then
			// marked praised and its count rises by one.
			if (intent
					.getAction()
					.equals("cn.evmerix.inman.article_send_comment_success")) {
				int articleId = intent.getIntExtra("extras_artile_id", -1);
				if (articleId > 0) {
					for (int i = 0; i < adapter.articles.size(); i++) {
						if (adapter.articles.get(i).article_id == articleId) {
							adapter.articles.get(i).praise_num++;
							adapter.articles.get(i).is_praise = true;
							adapter.notifyDataSetChanged();// 只是对数据做一个刷新
							return;
						}
					}
				}
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);// 注销广播
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("茵悦汇-聚会");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	private void bindViews() {
		listView = (XListView) cachedRootView.findViewById(R.id.plvContent);
	}

	// 下面是加载的逻辑
	private void loadFirstPage() {
		refreshing = true;
		page = 1;
		// The value 1 passed here is the same one used as the type in the cache URI and in
		// insertArticles below.
		addRequestHandle(ApiRequests.getArticles(getActivity(), 1, page,
				pageSize, new ArticleListCallback(getActivity())));
	}

	private void loadNextPage() {
		refreshing = false;
		// Page comes from the row count: 60 rows with pageSize 20 requests page 4.
		page = adapter.getCount() / pageSize + 1;
		addRequestHandle(ApiRequests.getArticles(getActivity(), 1, page,
				pageSize, new ArticleListCallback(getActivity())));
	}

	@Override
	public void onLoadNext() {
		Logger.info("onloadnext");
		loadNextPage();
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	class ArticleListCallback extends ApiCallback {
		ArticleListCallback(Context context) {
			super(context);
		}

		@Override
		public void onDo(JSONObject jsonObject) {
			super.onDo(jsonObject);
			try {
				Gson gson = new Gson();
				List articles = gson
						.fromJson(jsonObject.getString("article_list"),
								new PartyArticleListTypeToken(this).getType());
				if (refreshing) {
					adapter.articles.clear();// 先清空
					// On a refresh the cached rows under articletype/1 are deleted before the new
					// first page is inserted, so the cache follows the reloaded list.
					getActivity().getContentResolver().delete(android.net.Uri.parse("content://cn.evmerix.inman/articletype/1"), null, null);
					if (articles.size() == 0) {
						showNoData();
					}
				}
				if (articles.size() > 0) {
					page++;
				}
				if (articles.size() == pageSize) {
					listView.setPullLoadEnable(true);
				}
				if (articles.size() < pageSize) {
					noMoreData = true;
					listView.setPullLoadEnable(false);
				}
				adapter.articles.addAll(articles);
				// The community cache keeps the articles received, under this list's type.
				ArticleBatchWriter.insertArticles(getActivity().getContentResolver(), articles, 1);

				adapter.notifyDataSetChanged();
				hideLoading();

			} catch (JSONException e) {
				// Only JSONException is caught here, and hideLoading is skipped when it occurs.
				e.printStackTrace();
			}
		}

		@Override
		public void onFail(String msg) {
			super.onFail(msg);
			if (refreshing && (adapter == null || adapter.articles == null
					|| adapter.articles.size() < 1)) {
				showNoData();
			}
		}

		@Override
		public void onStart() {
			super.onStart();
			if (refreshing && (adapter == null || adapter.articles == null
					|| adapter.articles.size() < 1)) {
				showLoading();
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Stops both the pull-up and pull-down indicators, whichever one this request started.
			listView.stopLoadMore();
			listView.stopRefresh();
		}
	}

	// 下拉刷新的回调方法

	@Override
	public void onRefresh() {
		loadFirstPage();
	}

	@Override
	public void onLoadMore() {
		loadNextPage();
	}
}
