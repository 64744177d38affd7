/*
 * Shows a paged list of comments for one goods item, identified by the goods sn and comment count
 * passed in the launching intent. onCreate wires up the list and adapter, then requests page one.
 * The list's load-next callback requests the page after it. Every response goes to CommentHandler,
 * which parses comment_list and either replaces or appends the adapter's rows, depending on the
 * shared isRefreshing flag set before each request. A page shorter than pageSize marks the list as
 * fully loaded.
 */
package cn.evmerix.inman.ui.goods;

import android.content.Context;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.adapter.GoodsCommentAdapter;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.ui.BaseHeadActivity;
import cn.evmerix.inman.util.Logger;
import cn.evmerix.inman.view.ListState;
import cn.evmerix.inman.view.LoadNextListView;
import cn.evmerix.inman.view.LoadNextListener;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONObject;

public class GoodsCommentActivity extends BaseHeadActivity implements LoadNextListener {

    /**
     * Intent extra keys: the caller puts the goods sn as a String and the comment count as an int.
     */
    public static final String extraGoodsSn = "extras_goods_sn";
    public static final String extraGoodsCommentCount = "extras_goods_comment_count";

    private ImageView typeImage;
    private LoadNextListView commentList;
    private TextView emptyText;
    private RelativeLayout emptyLayout;
    private GoodsCommentAdapter adapter;

    private String goodsSn;
    private int commentCount;

    /**
     * The handler reads this when a response arrives, so it reflects whichever request was started
     * most recently.
     */
    private boolean isRefreshing = true;
    /**
     * The last page whose rows were appended; loadMore asks for the page after it.
     */
    private int page = 1;
    private int pageSize = 20;
    private boolean hasNoMore = false;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("商品评论");
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("商品评论");
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        try {
            // If the intent has no extras bundle, getExtras() returns null, the call throws, and
            // the catch calls finish().
            goodsSn = getIntent().getExtras().getString(extraGoodsSn);
            commentCount = getIntent().getExtras().getInt(extraGoodsCommentCount);
        } catch (Exception ex) {
            finish();
        }

        setContentView(R.layout.base_push_refresh_list);

        initViews();
        adapter = new GoodsCommentAdapter(mContext);
        commentList.setDivider(getResources().getDrawable(R.drawable.line_goods_detail));
        commentList.setSelector(R.drawable.shape_rectangle_transparent);
        commentList.setAdapter(adapter);
        commentList.setLoadNextListener(this);
        loadFirstPage();

        // The header shows the count from the intent; a count of 35 gives "共35条评论".
        setHeadButtonLeftWithDrawable("共" + commentCount + "条评论", new GoodsCommentCloseListener(this));
    }

    @Override
    public void onLoadNext() {
        loadMore();
    }

    private void loadFirstPage() {
        isRefreshing = true;
        page = 1;

        addRequestHandle(ApiRequests.getGoodsComments(mContext, goodsSn, page, pageSize, new CommentHandler(mContext)));
    }

    private void loadMore() {
        isRefreshing = false;

        Logger.info("laodMore page" + page);
        // The request asks for page + 1 but leaves page unchanged, so a failed request asks for
        // the same page again next time.
        addRequestHandle(ApiRequests.getGoodsComments(mContext, goodsSn, page + 1, pageSize, new CommentHandler(mContext)));
    }

    class CommentHandler extends ApiCallback {

        CommentHandler(Context ctx) {
            super(ctx);
        }

        @Override
        public void onDo(JSONObject response) {
            super.onDo(response);
            List comments;
            Logger.info(response.toString());

            try {
                //解析数据列表
                comments = (List) new com.google.gson.Gson().fromJson(response.getString("comment_list"),
                        new GoodsCommentListToken(this).getType());
                // Parsing comes before clear(), so a malformed response throws before the old rows
                // are removed.
                if (isRefreshing) {
                    adapter.comments.clear();

                    if (comments.size() == 0) {
                        showEmptyView();
                    }
                }
                // 没有数据或者当前页数据不足单页上限说明已经全部加载完毕
                if (comments.size() == 0 || comments.size() < pageSize) {
                    //标记全部加载完成
                    hasNoMore = true;
                    // With pageSize 20, a response of 13 rows ends paging here, while exactly 20
                    // rows leaves more pages possible.
                    commentList.setState(ListState.LoadState.NO_MORE);
                } else {
                    // 本次加载不属于刷新，则更新分页
                    if (!isRefreshing) {
                        // Only a non-refresh load of a full page advances page, so page always
                        // matches the data actually appended.
                        page++;
                        commentList.setState(ListState.LoadState.NORMAL);
                    }
                }
                // A short final page is still appended after the list is marked NO_MORE.
                adapter.comments.addAll(comments);
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                // Parse or cast errors are only printed, and the adapter keeps its current rows.
                e.printStackTrace();
            }

        }

        @Override
        public void onFail(String msg) {
            super.onFail(msg);
            // The empty view with the message appears only when the first page fails; a failed
            // load-next leaves the list as it is.
            if (isRefreshing) {
                showEmptyView(msg);
            }
        }

        @Override
        public void onStart() {
            super.onStart();
            // Only first-page loads show and hide the loading indicator.
            if (isRefreshing) {
                showLoading();
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (isRefreshing) {
                hideLoading();
            }
        }
    }

    /**
     * Scroll events are ignored; paging is driven by onLoadNext.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    /**
     * Looks up views in base_push_refresh_list, so it must run after setContentView.
     */
    private void initViews() {
        commentList = (LoadNextListView) findViewById(R.id.loadlvContent);

        emptyText = (TextView) findViewById(R.id.tvEmpty);

        emptyLayout = (RelativeLayout) findViewById(R.id.rltEmpty);
        typeImage = (ImageView) findViewById(R.id.imgvType);
    }
}
