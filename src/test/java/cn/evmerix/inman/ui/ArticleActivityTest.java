/*
 * Two Robolectric tests of the article screen run against the fake shop server. One is a read-only
 * check of a seeded article and its comments. The other is a signed-in round of commenting with a
 * photo and position, liking, replying and deleting. Before each test the server goes back to its
 * seed data, preferences are emptied and the fake position is cleared, and the position is cleared
 * again afterwards. Helpers reach the comment adapter behind the list's header wrapper, scroll the
 * list so the article header or the first comment row is laid out, and read comments back from the
 * server with AppTestSupport.ask. Each action is a tap on a real view and is checked both on
 * screen and in what the server returns.
 */
package cn.evmerix.inman.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.evmerix.inman.AppTestSupport;
import cn.evmerix.inman.InManApplication;
import cn.evmerix.inman.R;
import cn.evmerix.inman.ShopServerRule;
import cn.evmerix.inman.adapter.CommentAdapter2;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.bean.ArticleCommentBean;
import cn.evmerix.inman.bean.UserBean;
import cn.evmerix.inman.session.UserManager;

import com.Garrebex.photoalbum.PhotoAlbumActivity;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.google.gson.Gson;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * An article opens with its comments and the editor's answer; a signed-in reader
 * comments with a photo and the position, likes the article and the comment, replies to it and
 * deletes it; a comment shorter than five characters is refused, and so is a second one at once.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleActivityTest {

    @ClassRule
    public static ShopServerRule server = new ShopServerRule();

    /**
     * The application context used to build intents and to make the direct API calls.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void fromTheSeed() {
        // Back to the seed data, so a comment posted by one test never shows up in the other.
        ShopServerRule.reset();
        AppTestSupport.clearPreferences();
        // No fake position by default, so only a test that sets one sends a location with its
        // comment.
        LocationClient.setTestLocation(null);
    }

    @After
    public void noPosition() {
        // Cleared again afterwards so a position set here does not carry into later tests.
        LocationClient.setTestLocation(null);
    }

    /** A message or a push opens the article by its id. */
    private ArticleActivity open(String articleId) throws Exception {
        Intent intent = new Intent(app, ArticleActivity.class).putExtra(ArticleActivity.EXTRA_ARTICLE_ID, articleId);
        final ArticleActivity screen = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
        // The article field is set only once the article has loaded; the label names the wait if
        // it times out.
        AppTestSupport.idleUntil("the article", () -> screen.article != null);
        return screen;
    }

    private static CommentAdapter2 comments(ArticleActivity screen) {
        ListView list = (ListView) screen.findViewById(R.id.lvContent);
        // The list has header views, so getAdapter returns a HeaderViewListAdapter and the
        // CommentAdapter2 has to be unwrapped from it.
        return (CommentAdapter2) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** The row of the first comment as the list shows it, scrolled to it. */
    private static View firstRow(ArticleActivity screen) {
        ListView list = (ListView) screen.findViewById(R.id.lvContent);
        // The first comment's list position equals the header count, because headers come first;
        // selecting it brings that row into the laid-out children.
        list.setSelection(list.getHeaderViewsCount());
        ShadowLooper.idleMainLooper();
        // Turns the list position into a child index; with one header and first visible position 1
        // this is child 0.
        return list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    /** The article's own part above the comments, scrolled back into view. */
    private static View header(ArticleActivity screen) {
        ListView list = (ListView) screen.findViewById(R.id.lvContent);
        // Position 0 is the article header, so selecting it makes the header the first child.
        list.setSelection(0);
        ShadowLooper.idleMainLooper();
        return list.getChildAt(0);
    }

    private JSONArray commentsOnServer(String articleId) throws Exception {
        // The API takes the id as an int; the request asks for page 1 with up to ten comments and
        // returns the comment_list array.
        return AppTestSupport.ask("the comments of article " + articleId, callback ->
                ApiRequests.getArticleCommentList(app, Integer.parseInt(articleId), 1, 10, callback)).getJSONArray("comment_list");
    }

    @Test
    public void articleShowsItsCommentsWithTheEditorsAnswer() throws Exception {
        // Article 3 of the seed data, which has one comment carrying an answer.
        ArticleActivity screen = open("3");
        assertEquals("冬季新品搭配指南", ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
        final CommentAdapter2 adapter = comments(screen);
        // Comments load after the article itself, so they are waited for separately.
        AppTestSupport.idleUntil("the comment list", () -> adapter.comments.size() > 0);
        assertEquals(1, adapter.comments.size());
        ArticleCommentBean comment = adapter.comments.get(0);
        assertEquals("阿悦", comment.user_name);
        // Read from the row view, so the check covers what the list shows and not only the adapter
        // data.
        assertEquals("大衣配围巾真好看，学到了！", ((TextView) firstRow(screen).findViewById(R.id.tvSummary)).getText().toString());
        // the editor's answer is shown as the first reply
        assertEquals("小编", comment.reply_list.get(0).user_name);
        assertEquals("谢谢喜欢～", comment.reply_list.get(0).content);
    }

    @Test
    public void readerCommentsWithAPhotoLikesRepliesAndDeletes() throws Exception {
        // Logs in through the API and saves the returned user, so the screen opens with a
        // signed-in reader.
        JSONObject user = AppTestSupport.ask("the login", callback -> ApiRequests.login(app, "13800000001", "123456", callback));
        UserManager.saveUser(new Gson().fromJson(user.toString(), UserBean.class));
        // The fake position supplies city and district, which the server later shows joined as
        // 广州市天河区.
        LocationClient.setTestLocation(new BDLocation(23.12, 113.32, "广东省", "广州市", "天河区"));
        final ArticleActivity screen = open("4");
        final CommentAdapter2 adapter = comments(screen);
        EditText input = (EditText) screen.findViewById(R.id.edtReply);

        // she taps the box and types (Robolectric's activity keeps its focused view apart)
        input.requestFocus();
        shadowOf(screen).setCurrentFocus(input);
        input.setText("好看");
        UiTestSupport.tap(screen.findViewById(R.id.btnSend));
        // Two characters, below the five-character minimum, so nothing is sent and a toast
        // appears.
        assertEquals("回复内容太短了", ShadowToast.getTextOfLatestToast());

        UiTestSupport.tap(screen.findViewById(R.id.imgbImageAdd));
        // The add-image button starts the photo album for a result.
        Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(PhotoAlbumActivity.class.getName(), album.getComponent().getClassName());
        // A real 40 by 30 PNG on disk, so the path handed back in the album result points to a
        // readable image.
        File photo = File.createTempFile("look", ".png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
        // The album result carries a JSON array of picked images, each with a localUrl; here the
        // array holds just the temporary file.
        shadowOf(screen).receiveResult(album, android.app.Activity.RESULT_OK, new Intent().putExtra(
                PhotoAlbumActivity.EXTRA_IMAGE_THUMBS_BEANS, "[{\"localUrl\":\"" + photo.getPath() + "\"}]"));
        input.setText("冷水手洗真的有用，谢谢分享");
        UiTestSupport.tap(screen.findViewById(R.id.btnSend));
        // The new comment appears in the adapter only after the server has accepted it.
        AppTestSupport.idleUntil("the comment posted", () -> adapter.comments.size() == 1);
        JSONObject posted = commentsOnServer("4").getJSONObject(0);
        assertEquals("冷水手洗真的有用，谢谢分享", posted.getString("content"));
        assertEquals("广州市天河区", posted.getString("address"));
        // The single picked photo is stored with the comment.
        assertEquals(1, posted.getJSONArray("img_list").length());

        // The article's like button sits in the list header, so the header is scrolled back into
        // view first.
        UiTestSupport.tap(header(screen).findViewById(R.id.btnLike));
        AppTestSupport.idleUntil("the article liked", () -> screen.article.is_praise);
        // Reads article 4 from the server to confirm the like was stored, not just shown.
        JSONObject article = AppTestSupport.ask("article 4", callback -> ApiRequests.postArticle(app, "0", "4", callback));
        assertTrue(article.getBoolean("is_praise"));
        // The like count on the button after this reader's like.
        assertEquals("5", ((TextView) screen.findViewById(R.id.btnLike)).getText().toString());

        // a tap on the comment's button opens its like, reply and delete bar
        assertFalse(firstRow(screen).findViewById(R.id.sendLike).isShown());
        UiTestSupport.tap(firstRow(screen).findViewById(R.id.btnComment));
        UiTestSupport.tap(firstRow(screen).findViewById(R.id.sendLike));
        AppTestSupport.idleUntil("the comment liked", () -> adapter.comments.get(0).is_praise);

        UiTestSupport.tap(firstRow(screen).findViewById(R.id.btnComment));
        UiTestSupport.tap(firstRow(screen).findViewById(R.id.sendComment));
        // Choosing reply points the input at the comment's author, which shows in its hint.
        assertEquals("回复小茵", input.getHint().toString());
        // a second message waits a few seconds after the first
        input.setText("要阴干");
        UiTestSupport.tap(screen.findViewById(R.id.btnSend));
        // This message follows the comment just posted too closely, so it is refused and not sent.
        assertEquals("发送间隔太短，请等一下再发吧~", ShadowToast.getTextOfLatestToast());
        // ten seconds pass (the app times the gap by the wall clock)
        long sent = InManApplication.getPreferences().getLong("last_send_article_timestamp", 0);
        // Moves the stored time of the last send back by ten seconds, so the same tap now passes
        // the gap check without a real wait.
        InManApplication.getPreferences().edit().putLong("last_send_article_timestamp", sent - 10000).commit();
        UiTestSupport.tap(screen.findViewById(R.id.btnSend));
        // The reply is added to the first comment's reply_list once the server accepts it.
        AppTestSupport.idleUntil("the reply posted", () -> adapter.comments.get(0).reply_list.size() == 1);
        posted = commentsOnServer("4").getJSONObject(0);
        assertEquals("要阴干", posted.getJSONArray("reply_list").getJSONObject(0).getString("content"));
        // One like on the comment, the one given earlier in this test.
        assertEquals(1, posted.getInt("praise_number"));

        UiTestSupport.tap(firstRow(screen).findViewById(R.id.btnComment));
        UiTestSupport.tap(firstRow(screen).findViewById(R.id.sendDelete));
        // Delete asks for confirmation first; the test presses the dialog's positive button.
        UiTestSupport.tap(((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        AppTestSupport.idleUntil("the comment deleted", () -> adapter.comments.isEmpty());
        // The server now holds no comments for article 4.
        assertEquals(0, commentsOnServer("4").length());
    }
}
