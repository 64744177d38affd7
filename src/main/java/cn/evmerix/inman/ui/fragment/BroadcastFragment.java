/*
 * Shows a paged article list fetched from the server, loading the first page once the view exists
 * and the fragment is visible, and further pages on XListView's pull-to-refresh and load-more.
 * Every response lands in ArticleListCallback, which reads the shared refreshing flag to replace
 * or extend the adapter's list, writes the articles to a content-provider cache and switches
 * load-more on or off. While attached, CommentReceiver updates comment and praise counters on
 * listed articles when a comment-success broadcast names one of them.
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

import cn.evmerix.inman.R;
import cn.evmerix.inman.adapter.ArticleAdapter2;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.c.ArticleBatchWriter;
import cn.evmerix.inman.util.Logger;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONException;
import org.json.JSONObject;

public class BroadcastFragment extends BaseHeadLazyFragment implements XListView.IXListViewListener {
    /**
     * Set once the view and adapter exist; until then loadData does nothing, so it never reaches
     * the null adapter.
     */
    private boolean loaded;
    private View cachedRootView;
    XListView listView;
    ArticleAdapter2 adapter;
    /**
     * Set by each request before sending and read by its callback: true replaces the list, false
     * appends to it.
     */
    private boolean refreshing = true;
    private int page = 1;
    private int pageSize = 20;
    private boolean noMore = false;
    private CommentReceiver receiver;

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("茵悦汇-广播");
    }

    @Override
    protected void loadData() {
        // Loads only when the view is built, the inherited isUserVisible flag is set and the list
        // is empty, so a filled list is not reloaded.
        if (loaded && isUserVisible) {
            if (adapter.getCount() <= 0)
                loadFirstPage();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A reused root view is first detached from its old parent, because Android will not add a
        // view that already has one.
        if (cachedRootView != null) {
            ViewGroup parent = (ViewGroup) cachedRootView.getParent();
            if (parent != null) {
                parent.removeView(cachedRootView);
            }
        } else {
            cachedRootView = inflater.inflate(R.layout.fragment_broadcast, container, false);
            cachedRootView = addContentView(cachedRootView);
            initViews();
            hideHead();
            adapter = new ArticleAdapter2(getActivity());
            listView.setAdapter(adapter);
            listView.setXListViewListener(this);
            listView.setPullLoadEnable(false);

            listView.setOnItemClickListener(new BroadcastItemClickListener(this));
            loaded = true;

            loadData();
        }
        return cachedRootView;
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
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        receiver = new CommentReceiver();
        // Registered once here; onDestroy unregisters it.
        getActivity().registerReceiver(receiver, new IntentFilter("cn.evmerix.inman.article_send_comment_success"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("茵悦汇-广播");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    private void initViews() {
        listView = (XListView) cachedRootView.findViewById(R.id.plvContent);
    }

    private void loadFirstPage() {
        refreshing = true;
        page = 1;
        // The value 2 here is the same one the callback uses in the cache delete URI and in the
        // insert.
        addRequestHandle(ApiRequests.getArticles(getActivity(), 2, page, pageSize, new ArticleListCallback(getActivity())));
    }

    private void loadNextPage() {
        refreshing = false;
        Logger.info("page" + (page + 1));
        // The page is recomputed from the rows shown, not taken from the counter: 40 rows with
        // pageSize 20 give 40/20+1 = 3, and 45 rows also give 3 since integer division drops the
        // partial page. The log line above prints the old counter plus one.
        page = adapter.getCount() / pageSize + 1;
        addRequestHandle(ApiRequests.getArticles(getActivity(), 2, page, pageSize, new ArticleListCallback(getActivity())));
    }

    @Override
    public void onRefresh() {
        loadFirstPage();
    }

    @Override
    public void onLoadMore() {
        loadNextPage();
    }

    class ArticleListCallback extends ApiCallback {
        ArticleListCallback(Context context) {
            super(context);
        }

        @Override
        public void onDo(JSONObject data) {
            super.onDo(data);

            try {
                // A missing article_list key throws JSONException, caught below, which leaves the
                // list and the cache as they were.
                List articles = (List) new com.google.gson.Gson().fromJson(data.getString("article_list"), new ArticleListType(this).getType());
                if (refreshing) {
                    // A refresh drops the shown rows and the cached articletype/2 rows before the
                    // new page is added; an empty first page shows the no-data view.
                    adapter.articles.clear();
                    getActivity().getContentResolver().delete(android.net.Uri.parse("content://cn.evmerix.inman/articletype/2"), null, null);
                    if (articles.size() == 0) {
                        showNoData();
                    }
                }
                if (articles.size() > 0) {
                    page++;
                }
                // Load-more is offered only after a page of exactly pageSize rows; a shorter page,
                // say 13 rows, sets noMore and turns it off, and a longer one leaves it unchanged.
                if (articles.size() == pageSize) {
                    listView.setPullLoadEnable(true);
                }
                if (articles.size() < pageSize) {
                    noMore = true;
                    listView.setPullLoadEnable(false);
                }
                adapter.articles.addAll(articles);
                // The community cache keeps the articles received, under this list's type.
                ArticleBatchWriter.insertArticles(getActivity().getContentResolver(), articles, 2);
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(String message) {
            super.onFail(message);
            // Shows no-data only for a failed refresh with nothing listed; a failed load-more or a
            // refresh over existing rows keeps those rows visible.
            if (refreshing && (adapter == null || adapter.articles == null || adapter.articles.size() < 1)) {
                showNoData();
            }
        }

        @Override
        public void onStart() {
            super.onStart();
            if (refreshing && (adapter == null || adapter.articles == null || adapter.articles.size() < 1)) {
                showLoading();
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            listView.stopRefresh();
            listView.stopLoadMore();
            hideLoading();
        }
    }

    class CommentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.info("intent.getAction()" + intent.getAction());
            // Adds the broadcast's comment count to the first listed article with that id and
            // returns; a missing (-1) or non-positive id or count skips this block.
            if (intent.getAction().equals("cn.evmerix.inman.article_send_comment_success")) {
                int articleId = intent.getIntExtra("extras_artile_id", -1);
                int comment_count = intent.getIntExtra("extras_artile_add_comment_count", -1);
                if (articleId > 0 && comment_count > 0) {
                    for (int i = 0; i < adapter.articles.size(); i++) {
                        if (adapter.articles.get(i).article_id == articleId) {
                            adapter.articles.get(i).comment_num += comment_count;
                            adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }
            }
            // Reached when the block above did not return, that is when the count was not positive
            // or no listed article matched; for a positive id it then adds one praise and sets
            // is_praise on the first match.
            if (intent.getAction().equals("cn.evmerix.inman.article_send_comment_success")) {
                int article_id = intent.getIntExtra("extras_artile_id", -1);
                if (article_id > 0) {
                    for (int i = 0; i < adapter.articles.size(); i++) {
                        if (adapter.articles.get(i).article_id == article_id) {
                            adapter.articles.get(i).praise_num += 1;
                            adapter.articles.get(i).is_praise = true;
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
    }
}
