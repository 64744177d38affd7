/*
 * Fetches the rewards for the post id from the intent through getShareRewards, in pages of
 * pageSize, into the adapter's rewards list. loadFirstPage replaces the list. loadNextPage works
 * out the next page from the count already shown and appends to it. RewardListCallback does both
 * merges, covers the screen with a loading overlay only while the list is empty, and ends the pull
 * indicator when a request finishes.
 */
package cn.evmerix.inman.ui;

import android.content.Context;
import android.os.Bundle;

import cn.evmerix.inman.R;
import cn.evmerix.inman.adapter.ShowClothesRewardAdapter;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.bean.RewardBean;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONObject;

/**
 * Everyone who rewarded one show-clothes post ("extras_id"), a page at a time: pull down reloads,
 * pull up appends the next page.
 */
public class ShowClothesCollectionsRewardListActivity extends BaseHeadActivity {

    private PullToRefreshListView listView;
    private ShowClothesRewardAdapter adapter;
    private int shareId;
    /**
     * This one value sets the page size requested, the next page number and the skip offset in
     * onDo.
     */
    private int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.order_pull_list);
        setHeadButtonLeftWithDrawable("打赏列表", new ShowClothesCloseListener(this));
        // With no "extras_id" the post id is 0.
        shareId = getIntent().getIntExtra("extras_id", 0);
        listView = (PullToRefreshListView) findViewById(R.id.plvContent);
        adapter = new ShowClothesRewardAdapter(mContext);
        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new ShowClothesRefreshListener(this));
        loadFirstPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("打赏列表");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("打赏列表");
        MobclickAgent.onPause(this);
    }

    final void loadFirstPage() {
        addRequestHandle(ApiRequests.getShareRewards(mContext, shareId, 1, pageSize, new RewardListCallback(mContext, true)));
    }

    final void loadNextPage() {
        // 8 rewards shown gives 8 / 20 + 1 = 1, so a short first page is requested again, and onDo
        // removes the repeats.
        int nextPage = adapter.rewards.size() / pageSize + 1;
        addRequestHandle(ApiRequests.getShareRewards(mContext, shareId, nextPage, pageSize, new RewardListCallback(mContext, false)));
    }

    class RewardListCallback extends ApiCallback {

        /** A first-page load replaces the list; a next-page load appends to it. */
        final boolean firstPage;

        RewardListCallback(Context context, boolean firstPage) {
            super(context);
            this.firstPage = firstPage;
        }

        @Override
        public void onStart() {
            super.onStart();
            // Rows that are already shown stay visible while a request runs; only an empty list
            // gets the overlay.
            if (adapter.rewards.size() < 1) {
                showLoading();
            }
        }

        @Override
        public void onDo(JSONObject response) {
            super.onDo(response);
            try {
                // Parsing comes before the clear, so a failed parse leaves the current rows
                // untouched.
                List<RewardBean> rewards = new Gson().fromJson(response.getString("reward_list"), new RewardListTypeToken(this).getType());
                if (firstPage) {
                    adapter.rewards.clear();
                } else {
                    // A short last page is asked for again, so the rewards already shown from it
                    // are skipped.
                    rewards = rewards.subList(Math.min(adapter.rewards.size() % pageSize, rewards.size()), rewards.size());
                }
                adapter.rewards.addAll(rewards);
                adapter.notifyDataSetChanged();
                if (adapter.rewards.size() < 1) {
                    showEmptyView("还没有人打赏");
                }
            } catch (Exception e) {
                // On a parse failure only the stack trace is printed; no empty or error view is
                // shown.
                e.printStackTrace();
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            hideLoading();
            // This runs for both pull directions and stops the indicator that either one started.
            listView.onRefreshComplete();
        }
    }
}
