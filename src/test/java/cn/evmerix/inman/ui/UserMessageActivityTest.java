/*
 * Checks a reply message through a full round trip. One seed user replies, through the API, to
 * another seed user's comment on article 3. The second user then signs in and opens the messages
 * screen. The reply must show on top as a type 3 message and open the comment detail. logIn clears
 * preferences and waits for its callback to save the user, so each call replaces the previous
 * sign-in.
 */
package cn.evmerix.inman.ui;

import static cn.evmerix.inman.ui.UiTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.evmerix.inman.AppTestSupport;
import cn.evmerix.inman.R;
import cn.evmerix.inman.ShopServerRule;
import cn.evmerix.inman.adapter.UserMessageAdapter2;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.bean.UserBean;
import cn.evmerix.inman.bean.UserMessageBean;
import cn.evmerix.inman.session.UserManager;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestHandle;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A reply to the user's comment shows in their messages, and the row opens that comment.
 */
@RunWith(RobolectricTestRunner.class)
public class UserMessageActivityTest {
    @ClassRule
    public static ShopServerRule server = new ShopServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Clears the saved user, so later tests in the same run start signed out.
     */
    @After
    public void signOut() {
        AppTestSupport.clearPreferences();
    }

    /**
     * Signs in with the shared seed password and returns only after the user is saved.
     */
    private void logIn(String phone) throws Exception {
        AppTestSupport.clearPreferences();
        // A one-element array lets the anonymous callback set a flag that the waiting lambda can
        // read.
        final boolean[] signedIn = new boolean[1];
        ApiRequests.login(app, phone, "123456", new ApiCallback(app) {
            @Override
            public void onDo(JSONObject response) {
                UserManager.saveUser(new Gson().fromJson(response.toString(), UserBean.class));
                signedIn[0] = true;
            }
        });
        AppTestSupport.idleUntil(() -> signedIn[0]);
    }

    @Test
    public void aReplyMessageOpensTheCommentDetail() throws Exception {
        // Reset here, at the test's start, so the reply below lands on seed data.
        ShopServerRule.reset();
        // 小茵 replies to 阿悦's comment on article 3
        logIn("13800000001");
        final JSONObject[] comment = new JSONObject[1];
        final boolean[] replied = new boolean[1];
        // The comment is picked by user_id "2". The loop does not break, so the last match wins.
        // With no match, comment[0] stays null and the addReply call throws.
        ApiRequests.getArticleCommentList(app, 3, 1, 20, new ApiCallback(app) {
            @Override
            public void onDo(JSONObject response) {
                JSONArray comments = response.optJSONArray("comment_list");
                for (int i = 0; i < comments.length(); i++) {
                    if ("2".equals(comments.optJSONObject(i).optString("user_id"))) {
                        comment[0] = comments.optJSONObject(i);
                    }
                }
                // The reply is sent from inside the list callback because it needs the comment id.
                // replied turns true only when the server's answer reaches onDo.
                ApiRequests.addReply(app, comment[0].optLong("comment_id"), "谢谢分享", new ApiCallback(app) {
                    @Override
                    public void onDo(JSONObject reply) {
                        replied[0] = true;
                    }
                });
            }
        });
        AppTestSupport.idleUntil(() -> replied[0]);
        assertEquals(true, replied[0]);

        logIn("13800000002");
        UserMessageActivity messages = Robolectric.buildActivity(UserMessageActivity.class).setup().get();
        // The pull-to-refresh view wraps a ListView whose adapter is a HeaderViewListAdapter.
        // Unwrapping it gives the app's adapter and its messages list.
        ListView list = ((PullToRefreshListView) messages.findViewById(R.id.lvContent)).getRefreshableView();
        final UserMessageAdapter2 adapter = (UserMessageAdapter2) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Waits until the newest message is the reply, type 3.
        AppTestSupport.idleUntil(() -> adapter.messages.size() > 0 && adapter.messages.get(0).type == 3);
        UserMessageBean reply = adapter.messages.get(0);
        assertEquals(3, reply.type);

        // pulling up after the short first page fetches no message twice
        int shown = adapter.messages.size();
        // Asks for the next page directly, waits for every request handle to finish, then idles
        // the looper so the replies' callbacks have run before counting.
        messages.loadNextPage();
        AppTestSupport.idleUntil(() -> messages.mRequestHandles.stream().allMatch(RequestHandle::isFinished));
        ShadowLooper.idleMainLooper();
        assertEquals(shown, adapter.messages.size());

        // row() adds the header count and scrolls if needed. The tap goes to linContent inside
        // that row.
        tap(UiTestSupport.row(list, 0).findViewById(R.id.linContent));
        Intent toComment = shadowOf(messages).getNextStartedActivity();
        assertEquals(CommentDetailActivity.class.getName(), toComment.getComponent().getClassName());
        // Both ids travel as int extras. The default of -1 makes a missing extra fail the
        // assertion.
        assertEquals(comment[0].optInt("comment_id"), toComment.getIntExtra(CommentDetailActivity.EXTRA_COMMENT_ID, -1));
        assertEquals(reply.message_id, toComment.getIntExtra(CommentDetailActivity.EXTRA_MESSAGE_ID, -1));

        CommentDetailActivity detail = Robolectric.buildActivity(CommentDetailActivity.class, toComment).setup().get();
        final TextView summary = (TextView) detail.findViewById(R.id.tvSummary);
        // The detail screen fills the summary from the server, so the test waits for non-empty
        // text.
        AppTestSupport.idleUntil(() -> summary.getText().length() > 0);
        assertEquals(comment[0].optString("content"), summary.getText().toString());
    }
}
