/*
 * Tests the main screen's account tab. openAccountTab resets the server, optionally signs a seed
 * user in through UiTestSupport.signIn, builds MainAcitvity, switches to the account tab and waits
 * for the header that matches the signed-in state. Some tests call it several times. Replies still
 * pending from the tabs would save a user after preferences were cleared, so signOut waits for
 * tabsAnswered first. The coupon and nickname tests stop the main screen through its
 * ActivityController while other screens run, then check what it draws on return or on a
 * broadcast.
 */
package cn.evmerix.inman.ui.fragment;

import static cn.evmerix.inman.ui.UiTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.evmerix.inman.AppTestSupport;
import cn.evmerix.inman.R;
import cn.evmerix.inman.ShopServerRule;
import cn.evmerix.inman.session.UserManager;
import cn.evmerix.inman.ui.ActivateCashCouponActivity;
import cn.evmerix.inman.ui.CashCouponActivity;
import cn.evmerix.inman.ui.ChangeUserNickNameActivity;
import cn.evmerix.inman.ui.MainAcitvity;
import cn.evmerix.inman.ui.UiTestSupport;
import cn.evmerix.inman.ui.FenXiaoHomeActivity;
import cn.evmerix.inman.ui.UserInfoEditeActivity;
import cn.evmerix.inman.ui.jifen.UserIntegralActivity;
import cn.evmerix.inman.ui.jifen.UserRankActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestHandle;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The account tab shows a signed-in user's profile, coupon badges (the cash badge counts the
 * cash coupons, an activated one too) and the distribution entry only to a distributor, a tap on
 * the profile opens it, and a user change redraws the header while the main screen is stopped.
 * The profile leads to the points and the level. A cash coupon activated shows in the
 * coupon list on return.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterFragmentTest {
    /**
     * One server serves the whole class; openAccountTab resets it each time it is called.
     */
    @ClassRule
    public static ShopServerRule server = new ShopServerRule();

    /**
     * The controller is kept so tests can pause, stop and restart the main screen; main is read by
     * signOut, so it must be set before any test ends.
     */
    private ActivityController<MainAcitvity> mainScreen;
    private MainAcitvity main;

    /** The next test starts signed out, once the replies still on their way (which save the user) have landed. */
    @After
    public void signOut() throws Exception {
        // Waits until every request held by a BaseFragment tab is finished, so no late reply saves
        // a user after the preferences below are cleared.
        AppTestSupport.idleUntil(() -> UiTestSupport.tabsAnswered(main));
        AppTestSupport.clearPreferences();
    }

    /** Signs in (phone null: stays signed out), starts the app and opens the account tab once laid out. */
    private void openAccountTab(String phone) throws Exception {
        ShopServerRule.reset();
        AppTestSupport.clearPreferences();
        if (phone != null) {
            UiTestSupport.signIn(phone);
        }
        mainScreen = Robolectric.buildActivity(MainAcitvity.class).setup();
        main = mainScreen.get();
        // Runs tasks the main screen posts within two seconds of looper time, so they have run
        // before the tab is tapped.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        tap(main.findViewById(R.id.radio_person));
        // A signed-in user sees the profile header and a signed-out one the login-now header;
        // waiting on the wrong one would time out.
        final View header = main.findViewById(phone != null ? R.id.linUserInfo : R.id.linLoginNow);
        // tap needs a shown view with a size, so the header must be laid out before any test taps
        // into the tab.
        AppTestSupport.idleUntil(() -> header.isShown() && header.getHeight() > 0);
        assertTrue("the account tab's header is laid out", header.getHeight() > 0);
        // the first start's guide is not what the taps below open
        shadowOf(main).clearNextStartedActivities();
    }

    /** Whether a finger could see the view: shown, with a width and a height. */
    private static boolean seen(View view) {
        // isShown alone is true for a view of zero size; this is the same check tap asserts before
        // clicking.
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0;
    }

    @Test
    public void eachUserSeesTheirOwnAccountTabAndTheProfileOpens() throws Exception {
        // Each call builds a fresh main screen, so the three users below are each checked on a new
        // one.
        openAccountTab(null);
        assertTrue(main.findViewById(R.id.btnLoginNow).isShown());
        assertFalse(main.findViewById(R.id.userName).isShown());
        assertFalse(main.findViewById(R.id.fenxiao).isShown());

        openAccountTab("13800000002");
        final TextView name = (TextView) main.findViewById(R.id.userName);
        AppTestSupport.idleUntil(() -> name.getText().length() > 0);
        assertEquals("阿悦", name.getText().toString());
        assertTrue(name.isShown());
        assertFalse(main.findViewById(R.id.btnLoginNow).isShown());
        assertFalse(main.findViewById(R.id.fenxiao).isShown());

        openAccountTab("13800000001");
        final TextView distributor = (TextView) main.findViewById(R.id.userName);
        AppTestSupport.idleUntil(() -> distributor.getText().length() > 0);
        assertEquals("小茵", distributor.getText().toString());
        // The distribution entry is shown only to the distributor and must have a size, not just
        // be visible.
        assertTrue(seen(main.findViewById(R.id.fenxiao)));
        assertFalse(main.findViewById(R.id.btnLoginNow).isShown());

        // Tapping the profile header starts the profile screen.
        tap(main.findViewById(R.id.linUserInfo));
        Intent toProfile = shadowOf(main).getNextStartedActivity();
        assertEquals(UserInfoEditeActivity.class.getName(), toProfile.getComponent().getClassName());
    }

    @Test
    public void theProfileLeadsToThePointsAndTheLevel() throws Exception {
        openAccountTab("13800000001");
        tap(main.findViewById(R.id.linUserInfo));
        UserInfoEditeActivity profile = Robolectric.buildActivity(UserInfoEditeActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        Button points = (Button) profile.findViewById(R.id.points);
        // The profile button shows the saved user's 1200 points.
        assertEquals("积分：1200", points.getText().toString());

        tap(points);
        UserIntegralActivity pointsScreen = Robolectric.buildActivity(UserIntegralActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        final TextView total = (TextView) pointsScreen.findViewById(R.id.tvJifen);
        AppTestSupport.idleUntil(() -> total.getText().length() > 0);
        // The points screen formats the total with a grouping separator: 1200 reads 1,200.
        assertEquals("1,200", total.getText().toString());

        Button level = (Button) profile.findViewById(R.id.userLevel);
        assertEquals("等级：V1", level.getText().toString());
        tap(level);
        UserRankActivity rank = Robolectric.buildActivity(UserRankActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        WebView page = (WebView) rank.findViewById(R.id.wvContent);
        // The level page loads the rank URL held by the saved user.
        assertEquals(UserManager.getUser().user_rank_url, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aUserWithBothDistributionsIsLabelledWhereTheButtonGoes() throws Exception {
        openAccountTab("13800000001");
        // The button's label and target are checked only for a user with both distribution flags
        // set.
        assertTrue(UserManager.getUser().is_distribution_user && UserManager.getUser().is_distribution_store_user);
        final TextView fenxiao = (TextView) main.findViewById(R.id.fenxiao);
        AppTestSupport.idleUntil(fenxiao::isShown);
        assertEquals("线上分销收益", fenxiao.getText().toString());
        tap(fenxiao);
        assertEquals(FenXiaoHomeActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anActivatedCashCouponShowsInTheListAndOnTheCashBadge() throws Exception {
        openAccountTab("13800000001");   // one cash coupon and one discount voucher in use
        final TextView cashBadge = (TextView) main.findViewById(R.id.cashCouponNum);
        final TextView discountBadge = (TextView) main.findViewById(R.id.discountCouponNum);
        // tabsAnswered is also awaited, so the badges show the counts the server sent and not an
        // earlier value.
        AppTestSupport.idleUntil(() -> UiTestSupport.tabsAnswered(main) && cashBadge.isShown() && discountBadge.isShown());
        assertTrue(seen(cashBadge) && seen(discountBadge));
        assertEquals("1", cashBadge.getText().toString());
        assertEquals("1", discountBadge.getText().toString());

        tap(main.findViewById(R.id.btnCashCoupon));
        // The main screen is stopped while the coupon screens cover it, so the restart below runs
        // its return path.
        mainScreen.pause().stop();
        CashCouponActivity coupons = Robolectric.buildActivity(CashCouponActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The tag is the one FragmentPagerAdapter gives the first page of the pager with that id.
        Fragment available = coupons.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vpContent + ":0");
        // PullToRefreshListView wraps a ListView; rows are counted on the wrapped list.
        final ListView list = ((PullToRefreshListView) available.getView().findViewById(R.id.plvContent)).getRefreshableView();
        // The user starts with one cash coupon in the available list.
        AppTestSupport.idleUntil(() -> rows(list) == 1);
        assertEquals(1, rows(list));

        tap(coupons.findViewById(R.id.btnHeadRight));
        final ActivateCashCouponActivity activate = Robolectric.buildActivity(ActivateCashCouponActivity.class,
                shadowOf(coupons).getNextStartedActivity()).setup().get();
        ((EditText) activate.findViewById(R.id.edtCardSn)).setText("C2000002");
        ((EditText) activate.findViewById(R.id.edtPassword)).setText("5555");
        // Activates a coupon with its card number and password; the activate screen finishes only
        // after the server accepted it.
        tap(activate.findViewById(R.id.btnActivity));
        AppTestSupport.idleUntil(activate::isFinishing);
        // Back on the coupon screen, the list is reloaded and now holds the new coupon too.
        AppTestSupport.idleUntil(() -> rows(list) == 2);
        assertEquals(2, rows(list));

        // pulling down reloads the list and pulling up after its short page adds no coupon twice
        View pullList = available.getView().findViewById(R.id.plvContent);
        // dy = +height drags down to refresh, -height drags up to load more. After each pull the
        // test waits for the page's requests and idles the looper so their replies are applied.
        for (float dy : new float[] {pullList.getHeight(), -pullList.getHeight()}) {
            UiTestSupport.pull(pullList, dy);
            AppTestSupport.idleUntil(() -> ((BaseFragment) available).requestHandles.stream().allMatch(RequestHandle::isFinished));
            ShadowLooper.idleMainLooper();
            // Still 2 after both pulls: refreshing replaces the rows, and loading more after a
            // short page appends nothing.
            assertEquals(2, rows(list));
        }

        // back on the account tab, the server's counts are drawn on the badges
        mainScreen.restart().resume();
        // Waits until either badge has changed; the cash badge must then read 2 and the discount
        // badge stay at 1.
        AppTestSupport.idleUntil(() -> "2".equals(cashBadge.getText().toString()) || "2".equals(discountBadge.getText().toString()));
        assertEquals("2", cashBadge.getText().toString());
        assertEquals("1", discountBadge.getText().toString());
        assertTrue(seen(cashBadge));
    }

    @Test
    public void aUserChangeRedrawsTheHeaderWhileTheMainScreenIsStopped() throws Exception {
        openAccountTab("13800000002");
        final TextView name = (TextView) main.findViewById(R.id.userName);
        // All tab replies are awaited first, so none of them can redraw the header after the
        // nickname changes.
        AppTestSupport.idleUntil(() -> UiTestSupport.tabsAnswered(main) && "阿悦".equals(name.getText().toString()));

        tap(main.findViewById(R.id.linUserInfo));
        // The main screen is stopped before the profile opens, as a real start of another screen
        // would do.
        mainScreen.pause().stop();
        UserInfoEditeActivity profile = Robolectric.buildActivity(UserInfoEditeActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        tap(profile.findViewById(R.id.changeUsername));
        ChangeUserNickNameActivity nickname = Robolectric.buildActivity(ChangeUserNickNameActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        ((EditText) nickname.findViewById(R.id.edtContent)).setText("悦悦");
        tap(nickname.findViewById(R.id.btnSubmit));
        // The nickname screen finishes once the server has saved the name.
        AppTestSupport.idleUntil(nickname::isFinishing);
        // Saving the nickname alone leaves the stopped main screen's header unchanged.
        assertEquals("阿悦", name.getText().toString());

        UserManager.sendUserInfoChangeBroadcast(RuntimeEnvironment.getApplication());
        // One idle delivers the user-change broadcast, and the stopped main screen redraws its
        // header with the new nickname.
        ShadowLooper.idleMainLooper();
        assertEquals("悦悦", name.getText().toString());
    }

    private static int rows(ListView list) {
        // The adapter's count includes the list's header and footer views, so they are subtracted
        // to count only coupon rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
