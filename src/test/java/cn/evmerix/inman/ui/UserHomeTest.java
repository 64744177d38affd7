/*
 * Tests the user home screen against the reset shop server. Each test first logs in the seed user
 * with 3200 points through the API, then builds UserHomeActivity with Robolectric and waits until
 * the server's answers have been drawn. One test reads the adapter behind the header-wrapped list
 * directly. Another drives the application through three screens and reads the points on a newly
 * opened home. A third opens the home of a user id the server does not know. openHome is the
 * shared entry point, and it waits on the name text because the profile arrives after the screen
 * is built.
 */
package cn.evmerix.inman.ui;

import static cn.evmerix.inman.ui.UiTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.evmerix.inman.AppTestSupport;
import cn.evmerix.inman.R;
import cn.evmerix.inman.ShopServerRule;
import cn.evmerix.inman.adapter.UserMessageAdapter;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.bean.UserBean;
import cn.evmerix.inman.session.UserManager;

import com.google.gson.Gson;
import com.loopj.android.http.RequestHandle;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * A user's own home shows the profile and the timeline, and a comment row names its article.
 * Applying to be an Inmaner costs 3000 points, and a user with fewer is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class UserHomeTest {

    /**
     * The server rule lives for the whole class, so logIn resets its data before every test;
     * otherwise the 3000 points spent in one test would carry into the next.
     */
    @ClassRule
    public static ShopServerRule server = new ShopServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() throws Exception {
        // Reset and clear preferences first, so the login below starts from seed data with no user
        // already saved on the device.
        ShopServerRule.reset();
        AppTestSupport.clearPreferences();
        // 阿悦: 3200 points, commented on an article
        ApiRequests.login(app, "13800000002", "123456", new ApiCallback(app) {
            // The callback saves the user the same way the login screen does, so
            // UserManager.isLoggedIn turns true only once this reply has been handled.
            @Override
            public void onDo(JSONObject response) {
                UserManager.saveUser(new Gson().fromJson(response.toString(), UserBean.class));
            }
        });
        AppTestSupport.idleUntil(() -> UserManager.isLoggedIn());
    }

    @Test
    public void homeShowsTheTimelineAndACommentRowNamesItsArticle() throws Exception {
        UserHomeActivity home = openHome();
        assertEquals("阿悦", ((TextView) home.findViewById(R.id.userName)).getText().toString());
        ListView list = (ListView) home.findViewById(R.id.lvContent);
        // The list has header views, so its adapter is a HeaderViewListAdapter; the wrapped
        // adapter counts only timeline items, which is why the count is exactly 3.
        UserMessageAdapter rows = (UserMessageAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(3, rows.getCount());
        int comment = 0;
        // Finds the first action of type 1, the comment row; if none of the three matched, the
        // index would run past the end and get would throw, failing the test.
        while (rows.actions.get(comment).type != 1) {
            comment++;
        }
        // A null convertView makes the adapter build a fresh row, so the check does not depend on
        // which rows the list has laid out.
        View row = rows.getView(comment, null, list);
        assertEquals("评论了", ((TextView) row.findViewById(R.id.status)).getText().toString());
        assertEquals("#冬季新品搭配指南#", ((TextView) row.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void applyingCostsThreeThousandPointsAndFewerAreRefused() throws Exception {
        UserHomeActivity home = openHome();
        // 3200 before applying; 3200 - 3000 = 200 is the balance checked after the first
        // application.
        assertEquals("3200", ((TextView) home.findViewById(R.id.userIntegral)).getText().toString());
        tap(home.findViewById(R.id.bottomButton));
        // Robolectric records started activities instead of launching them, so the recorded intent
        // is used to build the next screen by hand.
        ApplyInmanerActivity apply = Robolectric.buildActivity(ApplyInmanerActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ListView images = (ListView) apply.findViewById(R.id.list);
        // The apply button sits in the last row of the image list, so the list is scrolled to its
        // end before row() looks the row up.
        images.setSelection(images.getAdapter().getCount() - 1);
        tap(UiTestSupport.row(images, images.getAdapter().getCount() - 1).findViewById(R.id.apply));
        Intent confirm = shadowOf(apply).getNextStartedActivity();
        // The intent is kept in confirm so the same confirmation screen can be built a second time
        // below.
        final ApplyInmanerSuccessActivity first = Robolectric.buildActivity(ApplyInmanerSuccessActivity.class, confirm)
                .setup().get();
        tap(first.findViewById(R.id.submit));
        // The success screen finishes itself only after the server has accepted the application.
        AppTestSupport.idleUntil(() -> first.isFinishing());
        assertTrue(first.isFinishing());
        // A new home is built so the points are fetched from the server again rather than read
        // from a screen drawn before the purchase.
        assertEquals("200", ((TextView) openHome().findViewById(R.id.userIntegral)).getText().toString());

        // 200 points left: a second application is refused and the screen stays
        final ApplyInmanerSuccessActivity again = Robolectric.buildActivity(ApplyInmanerSuccessActivity.class, confirm)
                .setup().get();
        // The dialog shown before the tap is remembered, so the wait below passes only after a new
        // progress dialog has appeared and closed.
        final Dialog before = ShadowDialog.getLatestDialog();
        tap(again.findViewById(R.id.submit));
        // its progress dialog closes when the server has answered
        AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != before && !ShadowDialog.getLatestDialog().isShowing());
        // A refused application leaves the screen open.
        assertFalse(again.isFinishing());
        // The server did not take points for the refused application, so 200 remain.
        assertEquals("200", ((TextView) openHome().findViewById(R.id.userIntegral)).getText().toString());
    }

    @Test
    public void theAvatarOpensNothingBeforeTheUsersInfoHasCome() throws Exception {
        // a name in a comment opens that user's home; the server no longer knows this user
        final UserHomeActivity home = Robolectric.buildActivity(UserHomeActivity.class,
                new Intent(app, UserHomeActivity.class).putExtra(UserHomeActivity.EXTRA_USER_ID, "999")).setup().get();
        // Waits until every request the home sent is finished. Their replies are then queued on
        // the main looper, and idling it runs them before the avatar is tapped.
        AppTestSupport.idleUntil(() -> home.mRequestHandles.stream().allMatch(RequestHandle::isFinished));
        ShadowLooper.idleMainLooper();
        tap(home.findViewById(R.id.avatar));
        // Null means the avatar tap started no screen.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** Opens the logged-in user's own home, as the community tab's header does, and waits for its timeline. */
    private UserHomeActivity openHome() throws Exception {
        // An intent without EXTRA_USER_ID opens the logged-in user's own home.
        UserHomeActivity home = Robolectric.buildActivity(UserHomeActivity.class, new Intent(app, UserHomeActivity.class))
                .setup().get();
        final TextView name = (TextView) home.findViewById(R.id.userName);
        // The name stays empty until the user's info has come back, so a non-empty name means the
        // profile has been drawn.
        AppTestSupport.idleUntil(() -> name.getText().length() > 0);
        return home;
    }
}
