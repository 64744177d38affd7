package cn.evmerix.inman.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.ListView;

import cn.evmerix.inman.AppTestSupport;
import cn.evmerix.inman.InManApplication;
import cn.evmerix.inman.R;
import cn.evmerix.inman.ShopServerRule;
import cn.evmerix.inman.adapter.ShowClothesCollectionsAdapter;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.bean.ArticleBean;
import cn.evmerix.inman.bean.UserBean;
import cn.evmerix.inman.provider.CommunityArticleProvider;
import cn.evmerix.inman.provider.CommunityArticleProvider.ArticleColumns;
import cn.evmerix.inman.session.UserManager;
import cn.evmerix.inman.ui.ArticleActivity;
import cn.evmerix.inman.ui.MainAcitvity;
import cn.evmerix.inman.ui.ShowClothesCollectionsDetailActivity;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.extras.listfragment.PullToRefreshStaggeredGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * C2 and D1: the community tab's party, show-clothes and broadcast lists come from the server, and
 * a party article or a show-clothes post opens its own screen. A6: the party list's articles are
 * cached in the article provider.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityListsTest {
    @ClassRule
    public static ShopServerRule server = new ShopServerRule();

    private MainAcitvity main;
    private CommunityFragment community;

    @Before
    public void openTheCommunityTab() {
        AppTestSupport.clearPreferences();
        main = Robolectric.buildActivity(MainAcitvity.class).setup().get();
        // the loading overlay gives way to the tabs after two seconds
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        main.findViewById(R.id.radio_community).performClick();
        community = (CommunityFragment) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vpContent + ":1");
    }

    private <T> T page(int position) {
        return (T) community.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + community.pager.getId() + ":" + position);
    }

    @Test
    public void aPartyArticleOpensWithItsContent() throws Exception {
        final PartyFragment party = page(CommunityFragment.TAB_PARTY);
        AppTestSupport.idleUntil(() -> party.adapter.articles.size() > 0);
        ArticleBean first = party.adapter.articles.get(0);

        ListView list = party.listView;
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent toArticle = shadowOf(main).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), toArticle.getComponent().getClassName());
        ArticleBean sent = new Gson().fromJson(toArticle.getStringExtra("extras_artile"), ArticleBean.class);
        assertEquals(first.article_id, sent.article_id);
        assertEquals(first.title, sent.title);
    }

    @Test
    public void thePartyListsArticlesAreCached() throws Exception {
        final PartyFragment party = page(CommunityFragment.TAB_PARTY);
        AppTestSupport.idleUntil(() -> party.adapter.articles.size() > 0);
        List<String> listed = new ArrayList<>();
        for (ArticleBean article : party.adapter.articles) {
            listed.add(article.article_id + " " + article.title);
        }

        Cursor cached = main.getContentResolver().query(CommunityArticleProvider.CONTENT_URI, null,
                ArticleColumns.COL_TYPE + "=?", new String[] { "1" }, null);
        List<String> rows = new ArrayList<>();
        while (cached.moveToNext()) {
            rows.add(cached.getLong(cached.getColumnIndex(ArticleColumns.COL_SERVER_ID)) + " "
                    + cached.getString(cached.getColumnIndex(ArticleColumns.COL_TITLE)));
        }
        cached.close();
        Collections.sort(listed);
        Collections.sort(rows);
        assertEquals(listed, rows);
    }

    @Test
    public void showClothesAndBroadcastListTheirPosts() throws Exception {
        community.pager.setCurrentItem(CommunityFragment.TAB_NEAR);
        ShowClothesCollectionsFragment clothes = page(CommunityFragment.TAB_NEAR);
        PullToRefreshStaggeredGridView grid = (PullToRefreshStaggeredGridView) clothes.getView().findViewById(R.id.list);
        final com.etsy.android.grid.HeaderViewListAdapter wrapped =
                (com.etsy.android.grid.HeaderViewListAdapter) grid.getRefreshableView().getAdapter();
        final ShowClothesCollectionsAdapter posts = (ShowClothesCollectionsAdapter) wrapped.getWrappedAdapter();
        AppTestSupport.idleUntil(() -> posts.collections.size() > 0);
        int shareId = posts.collections.get(0).getShare_id();
        posts.getView(0, null, null).findViewById(R.id.contentArea).performClick();
        Intent toPost = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowClothesCollectionsDetailActivity.class.getName(), toPost.getComponent().getClassName());
        assertEquals(shareId, toPost.getIntExtra("extras_id", -1));

        community.pager.setCurrentItem(CommunityFragment.TAB_BROADCAST);
        final BroadcastFragment broadcast = page(CommunityFragment.TAB_BROADCAST);
        AppTestSupport.idleUntil(() -> broadcast.adapter.articles.size() > 0);
        List<String> titles = new ArrayList<>();
        for (ArticleBean article : broadcast.adapter.articles) {
            titles.add(article.title);
        }
        // the broadcasts (type 2), not the party articles
        assertTrue(titles.toString(), titles.contains("冬季新品搭配指南") && !titles.contains("圣诞会员聚会报名"));
    }

    /** Signed in, comments once on the article and goes back to the list. */
    private void commentOnce(ArticleBean article) throws Exception {
        Intent toArticle = shadowOf(main).getNextStartedActivity();
        assertEquals(article.article_id, new Gson().fromJson(toArticle.getStringExtra("extras_artile"), ArticleBean.class).article_id);
        ArticleActivity screen = Robolectric.buildActivity(ArticleActivity.class, toArticle).setup().get();
        final EditText reply = (EditText) screen.findViewById(R.id.edtReply);
        reply.requestFocus();
        reply.setText("这篇文章写得真好");
        screen.findViewById(R.id.btnSend).performClick();
        AppTestSupport.idleUntil(() -> reply.getText().length() == 0);
        screen.onBackPressed();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void oneCommentRaisesTheListsCountByOne() throws Exception {
        ApiRequests.login(main, "13800000001", "123456", new ApiCallback(main) {
            @Override
            public void onDo(JSONObject response) {
                UserManager.saveUser(new Gson().fromJson(response.toString(), UserBean.class));
            }
        });
        AppTestSupport.idleUntil(UserManager::isLoggedIn);
        LocationClient.setTestLocation(new BDLocation(30.27, 120.15, "浙江省", "杭州市", "西湖区"));
        final PartyFragment party = page(CommunityFragment.TAB_PARTY);
        AppTestSupport.idleUntil(() -> party.adapter.articles.size() > 0);
        ArticleBean article = party.adapter.articles.get(0);
        int before = article.comment_num;
        party.listView.performItemClick(null, party.listView.getHeaderViewsCount(), 0);
        commentOnce(article);
        assertEquals(before + 1, article.comment_num);

        // the next comment may follow at once
        InManApplication.getPreferences().edit().remove("last_send_article_timestamp").commit();
        community.pager.setCurrentItem(CommunityFragment.TAB_BROADCAST);
        final BroadcastFragment broadcast = page(CommunityFragment.TAB_BROADCAST);
        AppTestSupport.idleUntil(() -> broadcast.adapter.articles.size() > 0);
        article = broadcast.adapter.articles.get(0);
        before = article.comment_num;
        broadcast.listView.performItemClick(null, broadcast.listView.getHeaderViewsCount(), 0);
        commentOnce(article);
        assertEquals(before + 1, article.comment_num);
        LocationClient.setTestLocation(null);
        AppTestSupport.clearPreferences();
    }
}
