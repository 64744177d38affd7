/*
 * Tests the community tab's lists against the test shop server. Each test starts from reset data
 * and cleared preferences, then opens the main screen and its community tab. page() fetches
 * sub-tab fragments by their pager tag. The checks look at what a list shows or starts, or at
 * CommunityArticleProvider's rows for one type. The cache test opens the tab a second time without
 * resetting. Under that reopen, the provider's rows must still hold each listed article once.
 */
package cn.evmerix.inman.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import cn.evmerix.inman.ui.UiTestSupport;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.etsy.android.grid.StaggeredGridView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.extras.listfragment.PullToRefreshStaggeredGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.maxwin.view.XListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The community tab's party, show-clothes and broadcast lists come from the server, and
 * a party article or a show-clothes post opens its own screen. The party and broadcast lists
 * keep one cached copy of each article through refreshes and new starts.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityListsTest {
    /**
     * One shop server for the class; fromTheSeed resets its data before each test.
     */
    @ClassRule
    public static ShopServerRule server = new ShopServerRule();

    /**
     * Replaced whenever openTheCommunityTab runs, so after a reopen these point at the new screen.
     */
    private MainAcitvity main;
    private CommunityFragment community;

    @Before
    public void fromTheSeed() {
        ShopServerRule.reset();
        AppTestSupport.clearPreferences();
        openTheCommunityTab();
    }

    private void openTheCommunityTab() {
        main = Robolectric.buildActivity(MainAcitvity.class).setup().get();
        // the loading overlay gives way to the tabs after two seconds
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        UiTestSupport.tap(main.findViewById(R.id.radio_community));
        community = (CommunityFragment) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vpContent + ":1");
    }

    /**
     * The cast is unchecked: the caller's variable type decides it, and a wrong type throws at the
     * assignment. Sub-tabs are tagged with the inner pager's id.
     */
    private <T> T page(int position) {
        return (T) community.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + community.pager.getId() + ":" + position);
    }

    private void tapTab(int tab) {
        UiTestSupport.tap(community.getView().findViewById(tab));
    }

    /** The row the list shows for its first article. */
    private static View firstRow(ListView list) {
        // Idles first so the list has laid out its rows.
        ShadowLooper.idleMainLooper();
        // Converts the first article's adapter index to a child index. With one header row and the
        // first visible position 0, that is child 1.
        return list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    /** The user pulls the list down from its top and lets go; its header closes once the first page is answered. */
    private static void pullToRefresh(XListView list) throws InterruptedException {
        // The refresh header is the first child of the list's first child; its height shows
        // whether a refresh is running.
        final View header = ((ViewGroup) list.getChildAt(0)).getChildAt(0);
        float x = list.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        // Drags from y=10 through ten moves of 40 pixels to y=410, a 400-pixel pull downward, then
        // lets go at 410.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 10 + i * 40, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, 410, 0));
        // A height above 0 right after release means the pull started a refresh. The height
        // returns to 0 once the first page is answered.
        assertTrue("the pull asks for a refresh", header.getLayoutParams().height > 0);
        AppTestSupport.idleUntil("the refreshed first page", () -> header.getLayoutParams().height == 0);
    }

    /** The article cache holds each listed article of that type once. */
    private void assertCachedOnce(int type, List<ArticleBean> articles) {
        // The listed and cached articles are compared as sorted "id title" strings. Order does not
        // matter, but an article cached twice leaves an extra row and fails.
        List<String> listed = new ArrayList<>();
        for (ArticleBean article : articles) {
            listed.add(article.article_id + " " + article.title);
        }
        // Only rows of the given type are read, so party and broadcast articles are checked apart.
        Cursor cached = main.getContentResolver().query(CommunityArticleProvider.CONTENT_URI, null,
                ArticleColumns.COL_TYPE + "=?", new String[] { String.valueOf(type) }, null);
        List<String> rows = new ArrayList<>();
        while (cached.moveToNext()) {
            rows.add(cached.getLong(cached.getColumnIndex(ArticleColumns.COL_SERVER_ID)) + " "
                    + cached.getString(cached.getColumnIndex(ArticleColumns.COL_TITLE)));
        }
        cached.close();
        Collections.sort(listed);
        Collections.sort(rows);
        assertEquals("type " + type, listed, rows);
    }

    @Test
    public void aPartyArticleOpensWithItsContent() throws Exception {
        final PartyFragment party = page(CommunityFragment.TAB_PARTY);
        AppTestSupport.idleUntil(() -> party.adapter.articles.size() > 0);
        ArticleBean first = party.adapter.articles.get(0);

        UiTestSupport.tap(firstRow(party.listView));
        Intent toArticle = shadowOf(main).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), toArticle.getComponent().getClassName());
        // The article travels as JSON under the extra "extras_artile"; its id and title must match
        // the tapped row.
        ArticleBean sent = new Gson().fromJson(toArticle.getStringExtra("extras_artile"), ArticleBean.class);
        assertEquals(first.article_id, sent.article_id);
        assertEquals(first.title, sent.title);
    }

    @Test
    public void partyAndBroadcastAreCachedOnceThroughRefreshesAndNewStarts() throws Exception {
        final PartyFragment party = page(CommunityFragment.TAB_PARTY);
        AppTestSupport.idleUntil(() -> party.adapter.articles.size() > 0);
        assertCachedOnce(1, party.adapter.articles);
        // A refresh reloads the first page, and the cache must not gain a second copy of any
        // article.
        pullToRefresh(party.listView);
        assertCachedOnce(1, party.adapter.articles);

        // The broadcast sub-tab loads its own list once selected.
        tapTab(R.id.rltBroadcast);
        final BroadcastFragment broadcast = page(CommunityFragment.TAB_BROADCAST);
        AppTestSupport.idleUntil(() -> broadcast.adapter.articles.size() > 0);
        List<String> titles = new ArrayList<>();
        for (ArticleBean article : broadcast.adapter.articles) {
            titles.add(article.title);
        }
        // the broadcasts (type 2), not the party articles
        assertTrue(titles.toString(), titles.contains("冬季新品搭配指南") && !titles.contains("圣诞会员聚会报名"));
        assertCachedOnce(2, broadcast.adapter.articles);
        pullToRefresh(broadcast.listView);
        assertCachedOnce(2, broadcast.adapter.articles);

        // the app starts again over the cache it left
        openTheCommunityTab();
        final PartyFragment partyAgain = page(CommunityFragment.TAB_PARTY);
        AppTestSupport.idleUntil(() -> partyAgain.adapter.articles.size() > 0);
        assertCachedOnce(1, partyAgain.adapter.articles);
        tapTab(R.id.rltBroadcast);
        final BroadcastFragment broadcastAgain = page(CommunityFragment.TAB_BROADCAST);
        AppTestSupport.idleUntil(() -> broadcastAgain.adapter.articles.size() > 0);
        assertCachedOnce(2, broadcastAgain.adapter.articles);
    }

    @Test
    public void aShowClothesPostOpensFromItsTab() throws Exception {
        tapTab(R.id.rltNear);
        ShowClothesCollectionsFragment clothes = page(CommunityFragment.TAB_NEAR);
        PullToRefreshStaggeredGridView grid = (PullToRefreshStaggeredGridView) clothes.getView().findViewById(R.id.list);
        final StaggeredGridView cells = grid.getRefreshableView();
        final ShowClothesCollectionsAdapter posts = (ShowClothesCollectionsAdapter)
                ((com.etsy.android.grid.HeaderViewListAdapter) cells.getAdapter()).getWrappedAdapter();
        // Waits for both data and a laid-out cell, since a cell can lag behind the adapter.
        AppTestSupport.idleUntil(() -> posts.collections.size() > 0 && firstPost(cells) != null);
        UiTestSupport.tap(firstPost(cells));
        Intent toPost = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowClothesCollectionsDetailActivity.class.getName(), toPost.getComponent().getClassName());
        // The post opens by its share id, passed as the int extra "extras_id".
        assertEquals(posts.collections.get(0).getShare_id(), toPost.getIntExtra("extras_id", -1));

        // Switching back to the party tab updates the community pager.
        tapTab(R.id.rltParty);
        assertEquals(CommunityFragment.TAB_PARTY, community.pager.getCurrentItem());
    }

    /** The tappable part of the first post the grid shows. */
    private static View firstPost(StaggeredGridView cells) {
        // Returns the first child that has a contentArea; children without one are skipped, and
        // null means none is laid out yet.
        for (int i = 0; i < cells.getChildCount(); i++) {
            View post = cells.getChildAt(i).findViewById(R.id.contentArea);
            if (post != null) {
                return post;
            }
        }
        return null;
    }

    /** Signed in, comments once on the article, is refused a second comment at once and goes back to the list. */
    private void commentOnce(ArticleBean article) throws Exception {
        // Checks that the tapped row opened this very article.
        Intent toArticle = shadowOf(main).getNextStartedActivity();
        assertEquals(article.article_id, new Gson().fromJson(toArticle.getStringExtra("extras_artile"), ArticleBean.class).article_id);
        ArticleActivity screen = Robolectric.buildActivity(ArticleActivity.class, toArticle).setup().get();
        final EditText reply = (EditText) screen.findViewById(R.id.edtReply);
        // she taps the box and types (Robolectric's activity keeps its focused view apart)
        reply.requestFocus();
        shadowOf(screen).setCurrentFocus(reply);
        reply.setText("这篇文章写得真好");
        UiTestSupport.tap(screen.findViewById(R.id.btnSend));
        // The box is cleared once the comment is accepted, which marks the send as done.
        AppTestSupport.idleUntil(() -> reply.getText().length() == 0);
        reply.setText("忍不住再夸一句");
        UiTestSupport.tap(screen.findViewById(R.id.btnSend));
        // A second send right away is refused with a toast.
        assertEquals("发送间隔太短，请等一下再发吧~", ShadowToast.getTextOfLatestToast());
        // Going back and idling returns to the list, whose article object is then checked.
        screen.onBackPressed();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void oneCommentRaisesTheListsCountByOne() throws Exception {
        // Signs in through the API; commenting needs a signed-in user.
        ApiRequests.login(main, "13800000001", "123456", new ApiCallback(main) {
            @Override
            public void onDo(JSONObject response) {
                UserManager.saveUser(new Gson().fromJson(response.toString(), UserBean.class));
            }
        });
        AppTestSupport.idleUntil(UserManager::isLoggedIn);
        // Gives the location client a fixed position for the comments. It is cleared again at the
        // end.
        LocationClient.setTestLocation(new BDLocation(30.27, 120.15, "浙江省", "杭州市", "西湖区"));
        final PartyFragment party = page(CommunityFragment.TAB_PARTY);
        AppTestSupport.idleUntil(() -> party.adapter.articles.size() > 0);
        ArticleBean article = party.adapter.articles.get(0);
        int before = article.comment_num;
        UiTestSupport.tap(firstRow(party.listView));
        commentOnce(article);
        // The adapter's own ArticleBean is checked, so its count was raised in place by exactly
        // one.
        assertEquals(before + 1, article.comment_num);

        // the next comment may follow at once
        InManApplication.getPreferences().edit().remove("last_send_article_timestamp").commit();
        tapTab(R.id.rltBroadcast);
        final BroadcastFragment broadcast = page(CommunityFragment.TAB_BROADCAST);
        AppTestSupport.idleUntil(() -> broadcast.adapter.articles.size() > 0);
        article = broadcast.adapter.articles.get(0);
        before = article.comment_num;
        UiTestSupport.tap(firstRow(broadcast.listView));
        commentOnce(article);
        assertEquals(before + 1, article.comment_num);
        // This class has no after-hook, so the test clears the location and preferences itself.
        LocationClient.setTestLocation(null);
        AppTestSupport.clearPreferences();
    }
}
