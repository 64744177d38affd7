/*
 * Tests the outfit-post detail screen against a shared ShopServerRule server that is reset before
 * each test. The phone is also placed in Guangzhou through the test location. Each test seeds
 * comments and likes with direct ApiRequests calls. logIn switches the user those calls act as.
 * The tests then open the screen by post id and read its views after scrolling the list to the
 * header or to a comment row. ListView only keeps on-screen rows as children, which is why every
 * view lookup scrolls first.
 */
package cn.evmerix.inman.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.evmerix.inman.AppTestSupport;
import cn.evmerix.inman.R;
import cn.evmerix.inman.ShopServerRule;
import cn.evmerix.inman.adapter.RewardAdapter;
import cn.evmerix.inman.adapter.ShowClothesRewardAdapter;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.bean.UserBean;
import cn.evmerix.inman.location.LocationHelper;
import cn.evmerix.inman.session.UserManager;
import cn.evmerix.inman.ui.goods.GoodsDetailActivity;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestHandle;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * An outfit post shows its goods, comments and likers; a signed-in user comments
 * on it and replies to a commenter (a blank comment is refused), likes it once and finds herself
 * in its likers' list.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowClothesCollectionsDetailActivityTest {

    @ClassRule
    public static ShopServerRule server = new ShopServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void fromTheSeedInGuangzhou() {
        ShopServerRule.reset();
        AppTestSupport.clearPreferences();
        // These city and district names are the ones later expected in the stored comment's
        // fields.
        LocationClient.setTestLocation(new BDLocation(23.12, 113.32, "广东省", "广州市", "天河区"));
        // the app's start has located the phone, as MainAcitvity does
        LocationHelper.startLocating(app);
        // Idling delivers the location fix before any test posts a comment or like.
        ShadowLooper.idleMainLooper();
    }

    @After
    public void noPosition() {
        // Clears the test location so tests run afterwards see none.
        LocationClient.setTestLocation(null);
    }

    private void logIn(String phone) throws Exception {
        JSONObject user = AppTestSupport.ask("the login", callback -> ApiRequests.login(app, phone, "123456", callback));
        // Saving the returned user makes later ApiRequests calls act as this user, which is how
        // the tests switch between accounts.
        UserManager.saveUser(new Gson().fromJson(user.toString(), UserBean.class));
    }

    /** The id of the author's post in the show-clothes list. */
    private int postOf(String author) throws Exception {
        // Only the first page of 20 posts is searched, so the author's post has to be on it.
        JSONArray posts = AppTestSupport.ask("the posts", callback -> ApiRequests.getShareList(app, 1, 20, callback))
                .getJSONArray("share_list");
        for (int i = 0; i < posts.length(); i++) {
            if (author.equals(posts.getJSONObject(i).getString("user_name"))) {
                return posts.getJSONObject(i).getInt("share_id");
            }
        }
        throw new AssertionError("no post of " + author);
    }

    /** The list's item opens the post by its id, as ShowClothesClickListener does. */
    private ShowClothesCollectionsDetailActivity open(int shareId) throws Exception {
        Intent intent = new Intent(app, ShowClothesCollectionsDetailActivity.class)
                .putExtra(ShowClothesCollectionsDetailActivity.EXTRAS_ID, shareId);
        final ShowClothesCollectionsDetailActivity screen = Robolectric.buildActivity(
                ShowClothesCollectionsDetailActivity.class, intent).setup().get();
        AppTestSupport.idleUntil("the post", () -> screen.mBean != null);
        return screen;
    }

    /** The post's own part above its comments, scrolled into view. */
    private static View header(ShowClothesCollectionsDetailActivity screen) {
        ListView list = (ListView) screen.findViewById(R.id.lvContent);
        // Scrolling to the top lays out the header row, since an off-screen row isn't a child of
        // the list.
        list.setSelection(0);
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.linDetail) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no post header");
    }

    /** The comment's row as the list shows it, scrolled to it. */
    private static View commentRow(ShowClothesCollectionsDetailActivity screen, int position) {
        ListView list = (ListView) screen.findViewById(R.id.lvContent);
        list.setSelection(list.getHeaderViewsCount() + position);
        ShadowLooper.idleMainLooper();
        // A child index counts from the first visible row, so the adapter position, offset by the
        // header count, has its first visible position subtracted.
        return list.getChildAt(list.getHeaderViewsCount() + position - list.getFirstVisiblePosition());
    }

    /** The named fields, joined, of the server's comment with that content. */
    private static String fields(JSONArray comments, String content, String... names) throws Exception {
        for (int i = 0; i < comments.length(); i++) {
            if (content.equals(comments.getJSONObject(i).getString("content"))) {
                StringBuilder joined = new StringBuilder();
                for (String name : names) {
                    joined.append(comments.getJSONObject(i).getString(name));
                }
                return joined.toString();
            }
        }
        // Returns a message instead of throwing, so a failing assertEquals prints the missing
        // content next to the server's list.
        return "no comment " + content + " in " + comments;
    }

    @Test
    public void postShowsItsGoodsCommentsAndLikers() throws Exception {
        // 阿悦 comments on 小茵's outfit and likes it
        logIn("13800000002");
        int post = postOf("小茵");
        AppTestSupport.ask("the comment", callback -> ApiRequests.addShareComment(app, post, "广州市", "天河区", "风衣好看", "", callback));
        AppTestSupport.ask("the like", callback -> ApiRequests.rewardShare(app, post, "广州市", "天河区", callback));
        AppTestSupport.clearPreferences();

        ShowClothesCollectionsDetailActivity screen = open(post);
        View header = header(screen);
        final RewardAdapter likers = (RewardAdapter) ((GridView) header.findViewById(R.id.likeArea)).getAdapter();
        // Comments and likers load separately, so the wait covers both; the likers adapter's
        // rewards may still be null at first.
        AppTestSupport.idleUntil("the comments and likers", () -> screen.mAdapter.comments.size() == 1
                && likers.rewards != null && likers.rewards.size() == 1);
        assertEquals("小茵", ((TextView) header.findViewById(R.id.name)).getText().toString());
        assertEquals("风衣和条纹衬衫的通勤搭配。", ((TextView) header.findViewById(R.id.desc)).getText().toString());
        assertEquals("风衣好看", ((TextView) commentRow(screen, 0).findViewById(R.id.content)).getText().toString());
        assertEquals("阿悦", screen.mAdapter.comments.get(0).user_name);
        assertEquals("阿悦", likers.rewards.get(0).user_name);

        ViewGroup goods = (ViewGroup) header.findViewById(R.id.goodsArea);
        // The seeded post has two goods.
        assertEquals(2, goods.getChildCount());
        // Tapping the first goods item opens goods detail with that item's goods sn.
        UiTestSupport.tap(goods.getChildAt(0).findViewById(R.id.goodsArea));
        Intent toGoods = shadowOf(screen).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), toGoods.getComponent().getClassName());
        assertEquals("IM1006", toGoods.getStringExtra("extras_goods_sn"));
    }

    @Test
    public void userCommentsRepliesAndLikesOnce() throws Exception {
        logIn("13800000002");
        int post = postOf("阿悦");
        AppTestSupport.ask("the comment", callback -> ApiRequests.addShareComment(app, post, "广州市", "天河区", "欢迎来评论", "", callback));
        logIn("13800000001");
        final ShowClothesCollectionsDetailActivity screen = open(post);
        AppTestSupport.idleUntil("the comments", () -> screen.mAdapter.comments.size() == 1);
        EditText input = (EditText) screen.findViewById(R.id.edtReply);

        input.setText("  ");
        UiTestSupport.tap(screen.findViewById(R.id.send));
        // Blank text is refused with a toast, and nothing is posted.
        assertEquals("内容不能为空~", ShadowToast.getTextOfLatestToast());

        input.setText("开衫好温柔");
        UiTestSupport.tap(screen.findViewById(R.id.send));
        AppTestSupport.idleUntil("the comment posted", () -> screen.mAdapter.comments.size() == 2);
        // a tap on 阿悦's comment replies to her
        UiTestSupport.tap(commentRow(screen, 1).findViewById(R.id.commentOrDelete));
        assertEquals("回复阿悦", input.getHint().toString());
        input.setText("同款已下单");
        UiTestSupport.tap(screen.findViewById(R.id.send));
        AppTestSupport.idleUntil("the reply posted", () -> screen.mAdapter.comments.size() == 3);
        JSONArray comments = AppTestSupport.ask("the comments", callback -> ApiRequests.getShareComments(app, post, 1, 20, callback))
                .getJSONArray("comment_list");
        // The signed-in user's name is joined with the city and district from the test location
        // set in @Before, then with the comment's to_user_id.
        assertEquals("小茵广州市天河区", fields(comments, "开衫好温柔", "user_name", "city", "district", "to_user_id"));
        // Joined after the name, the reply carries the id of the commenter it answers.
        assertEquals("小茵2", fields(comments, "同款已下单", "user_name", "to_user_id"));

        // the first like of the post asks first
        UiTestSupport.tap(header(screen).findViewById(R.id.like));
        Intent ask = shadowOf(screen).getNextStartedActivity();
        ShowClothesLikeFirstDialogActivity dialog = Robolectric.buildActivity(ShowClothesLikeFirstDialogActivity.class, ask).setup().get();
        UiTestSupport.tap(dialog.findViewById(R.id.btnConfirm));
        // The dialog's result has to be handed to the detail screen by hand, since Robolectric
        // doesn't deliver results between activities.
        shadowOf(screen).receiveResult(ask, shadowOf(dialog).getResultCode(), null);
        AppTestSupport.idleUntil("the like", () -> screen.mBean.is_rewarded);
        UiTestSupport.tap(header(screen).findViewById(R.id.like));
        // Once the post is liked, a second tap starts no dialog.
        assertNull(shadowOf(screen).getNextStartedActivity());

        // seven more users like it (a first WeChat sign-in makes each account); the strip then ends in "more"
        for (int n = 1; n <= 7; n++) {
            String openId = "liker" + n;
            // Each openId is new, so each sign-in makes a separate account, and its like counts
            // separately.
            JSONObject liker = AppTestSupport.ask("a liker's sign-in", callback -> ApiRequests.loginWeixin(app, "token", openId, callback));
            UserManager.saveUser(new Gson().fromJson(liker.toString(), UserBean.class));
            AppTestSupport.ask("a like", callback -> ApiRequests.rewardShare(app, post, "广州市", "天河区", callback));
        }
        final GridView strip = (GridView) header(open(post)).findViewById(R.id.likeArea);
        // The wait is for ten cells, and the last of them, index 9, is the one tapped to open the
        // full list.
        AppTestSupport.idleUntil("the likers strip", () -> strip.getAdapter().getCount() == 10);
        UiTestSupport.tap(strip.getChildAt(9).findViewById(R.id.photo));
        Intent toLikers = UiTestSupport.started(ShowClothesCollectionsRewardListActivity.class);
        ShowClothesCollectionsRewardListActivity list = Robolectric.buildActivity(ShowClothesCollectionsRewardListActivity.class, toLikers).setup().get();
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.plvContent)).getRefreshableView();
        // The pull-to-refresh list wraps its adapter in a HeaderViewListAdapter, so the rewards
        // adapter is unwrapped to reach it.
        final ShowClothesRewardAdapter likers = (ShowClothesRewardAdapter) ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        AppTestSupport.idleUntil("the likers", () -> likers.rewards.size() == 8);
        // The signed-in user's like came before the seven new ones, so she is listed first.
        assertEquals("小茵", likers.rewards.get(0).user_name);

        // pulling up at the end of the short page adds no liker twice
        UiTestSupport.row(rows, 7);
        UiTestSupport.pull(list.findViewById(R.id.plvContent), -rows.getHeight());
        AppTestSupport.idleUntil(() -> list.mRequestHandles.stream().allMatch(RequestHandle::isFinished));
        ShadowLooper.idleMainLooper();
        // The short first page is fetched again, and RewardListCallback skips the 8 rewards
        // already shown, so the count stays 8.
        assertEquals(8, likers.rewards.size());
    }
}
