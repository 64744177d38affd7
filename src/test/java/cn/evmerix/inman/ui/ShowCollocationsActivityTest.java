/*
 * Drives outfit publishing end to end against the test shop server. A seed user signs in through
 * the API, and the bottom button of her home page starts the publishing screen. That screen asks
 * the album for a photo, takes one goods number and a description, and then posts. The test reads
 * the result back from the server's share list and the newest post's detail, not from the screen.
 */
package cn.evmerix.inman.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.evmerix.inman.AppTestSupport;
import cn.evmerix.inman.R;
import cn.evmerix.inman.ShopServerRule;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.bean.UserBean;
import cn.evmerix.inman.session.UserManager;

import com.Garrebex.photoalbum.PhotoAlbumActivity;
import com.google.gson.Gson;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * An Inmaner publishes an outfit from her home page with a photo and the goods she wears;
 * one without a description is refused, and one past 140 words is cut back.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowCollocationsActivityTest {

    /**
     * One shop server is started for the whole class, and fromTheSeed resets its data around each
     * test.
     */
    @ClassRule
    public static ShopServerRule server = new ShopServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Running the same hook before and after means a test neither sees nor leaves a signed-in user
     * or changed server data.
     */
    @Before
    @After
    public void fromTheSeed() {
        ShopServerRule.reset();
        AppTestSupport.clearPreferences();
    }

    @Test
    public void outfitWithPhotoAndGoodsIsPublished() throws Exception {
        // ask blocks until the login reply arrives and returns it. saveUser stores it as the login
        // screen would, so the home page opens for the signed-in user.
        JSONObject user = AppTestSupport.ask("the login", callback -> ApiRequests.login(app, "13800000001", "123456", callback));
        UserManager.saveUser(new Gson().fromJson(user.toString(), UserBean.class));
        // her own home page, as the community header opens it
        final UserHomeActivity home = Robolectric.buildActivity(UserHomeActivity.class).setup().get();
        final View publish = home.findViewById(R.id.bottomButton);
        // The publish button's visibility is asserted only once the profile reply has set
        // userInfo.
        AppTestSupport.idleUntil("her profile", () -> home.userInfo != null);
        assertEquals(View.VISIBLE, publish.getVisibility());
        UiTestSupport.tap(publish);
        Intent toPublish = shadowOf(home).getNextStartedActivity();
        assertEquals(ShowCollocationsActivity.class.getName(), toPublish.getComponent().getClassName());

        // The publishing screen is built from the exact intent the home page started, so whatever
        // extras it carries reach the screen.
        final ShowCollocationsActivity screen = Robolectric.buildActivity(ShowCollocationsActivity.class, toPublish).setup().get();
        // the screen opens the album first
        Intent album = shadowOf(screen).getNextStartedActivity();
        assertEquals(PhotoAlbumActivity.class.getName(), album.getComponent().getClassName());
        // A real 40x60 PNG is written so the screen has an actual image file at the path it
        // receives.
        File photo = File.createTempFile("outfit", ".png");
        ImageIO.write(new BufferedImage(40, 60, BufferedImage.TYPE_INT_RGB), "png", photo);
        // The album's result is a JSON array with one entry whose localUrl is the temp file path,
        // passed under EXTRA_IMAGE_THUMBS_BEANS.
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra(
                PhotoAlbumActivity.EXTRA_IMAGE_THUMBS_BEANS, "[{\"localUrl\":\"" + photo.getPath() + "\"}]"));

        ((EditText) screen.findViewById(R.id.goodsSn)).setText("IM1009");
        UiTestSupport.tap(screen.findViewById(R.id.addGoods));
        // Adding the goods number goes through the server, so the test waits until the goods
        // adapter holds exactly one item.
        AppTestSupport.idleUntil("the goods added", () -> screen.clothesAdapter.getCount() == 1);

        // With no description yet, sending is refused with a toast and nothing is posted.
        UiTestSupport.tap(screen.findViewById(R.id.btnSend));
        assertEquals("请写上搭配心得~", ShadowToast.getTextOfLatestToast());

        // she taps the description and types it (Robolectric's activity keeps its focused view apart)
        EditText description = (EditText) screen.findViewById(R.id.content);
        description.requestFocus();
        shadowOf(screen).setCurrentFocus(description);
        // the counter shows the words left; a word typed past 140 is cut back
        TextView left = (TextView) screen.findViewById(R.id.lessWordCount);
        // Exactly 140 characters leave 0 on the counter. The next steps insert one more character
        // at the end and check that the text stays at 140.
        description.setText("围".repeat(140));
        assertEquals("0", left.getText().toString());
        description.setSelection(140);
        description.getText().insert(description.getSelectionStart(), "巾");
        assertEquals("围".repeat(140), description.getText().toString());
        // A seven-character description leaves 140 - 7 = 133.
        description.setText("红格围巾配大衣");
        assertEquals("133", left.getText().toString());
        UiTestSupport.tap(screen.findViewById(R.id.btnSend));
        // A successful send finishes the screen, so finishing is the signal that the post reached
        // the server.
        AppTestSupport.idleUntil("the outfit published", () -> screen.isFinishing());
        // The list is requested as page 1 of 20, and the newest post comes first in share_list.
        JSONObject newest = AppTestSupport.ask("the posts", callback -> ApiRequests.getShareList(app, 1, 20, callback))
                .getJSONArray("share_list").getJSONObject(0);
        assertEquals("红格围巾配大衣", newest.getString("description"));
        // The post carries the signed-in seed user's name.
        assertEquals("小茵", newest.getString("user_name"));
        int post = newest.getInt("share_id");
        JSONObject detail = AppTestSupport.ask("the post", callback -> ApiRequests.getShareDetail(app, post, callback));
        assertEquals("IM1009", detail.getJSONArray("goods_list").getJSONObject(0).getString("goods_sn"));
        // One photo was picked, so img_list holds one entry.
        assertEquals(1, detail.getJSONArray("img_list").length());
    }
}
