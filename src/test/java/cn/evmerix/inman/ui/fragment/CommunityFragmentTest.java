/*
 * Starts the main screen fresh and checks navigation into the community tab. start() idles two
 * seconds of the main looper so the loading overlay is gone, because tap fails on views that are
 * not shown. The first test drives the home tab's shortcuts. The second taps the community
 * header's buttons, first signed out and then after saving a signed-in user.
 */
package cn.evmerix.inman.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import cn.evmerix.inman.AppTestSupport;
import cn.evmerix.inman.R;
import cn.evmerix.inman.ShopServerRule;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.bean.UserBean;
import cn.evmerix.inman.session.UserManager;
import cn.evmerix.inman.ui.MainAcitvity;
import cn.evmerix.inman.ui.UiTestSupport;
import cn.evmerix.inman.ui.UserHomeActivity;
import cn.evmerix.inman.ui.UserMessageActivity;
import cn.evmerix.inman.ui.account.LoginActitvity;

import com.google.gson.Gson;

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
 * The home tab's party, nearby and broadcast shortcuts land on the community tab's sub-tabs;
 * the community header's person and message buttons open the user's home and messages, or the
 * login screen when signed out.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityFragmentTest {
    /**
     * One shop server serves the class; start() resets its data per test.
     */
    @ClassRule
    public static ShopServerRule server = new ShopServerRule();

    private MainAcitvity main;

    @Before
    public void start() {
        ShopServerRule.reset();
        AppTestSupport.clearPreferences();
        main = Robolectric.buildActivity(MainAcitvity.class).setup().get();
        // the loading overlay gives way to the tabs after two seconds
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /**
     * Each shortcut lives on the home tab, so the test returns there before every tap. The final
     * idle lets the pager switches settle.
     */
    private void tapOnHome(int shortcut) {
        UiTestSupport.tap(main.findViewById(R.id.radio_home));
        UiTestSupport.tap(main.findViewById(shortcut));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void homeShortcutsLandOnTheirSubTabs() {
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
        // position 1 of vpContent is the community fragment.
        CommunityFragment community = (CommunityFragment) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vpContent + ":1");
        tapOnHome(R.id.linBroadcast);
        // Each shortcut moves the outer pager to page 1 and the community pager to its own
        // sub-tab.
        assertEquals(1, ((android.support.v4.view.ViewPager) main.findViewById(R.id.vpContent)).getCurrentItem());
        assertEquals(CommunityFragment.TAB_BROADCAST, community.pager.getCurrentItem());
        tapOnHome(R.id.linNear);
        assertEquals(1, ((android.support.v4.view.ViewPager) main.findViewById(R.id.vpContent)).getCurrentItem());
        assertEquals(CommunityFragment.TAB_NEAR, community.pager.getCurrentItem());
        tapOnHome(R.id.linParty);
        assertEquals(1, ((android.support.v4.view.ViewPager) main.findViewById(R.id.vpContent)).getCurrentItem());
        assertEquals(CommunityFragment.TAB_PARTY, community.pager.getCurrentItem());
    }

    @Test
    public void headerButtonsOpenTheUsersHomeAndMessagesOnceSignedIn() throws Exception {
        UiTestSupport.tap(main.findViewById(R.id.radio_community));
        CommunityFragment community = (CommunityFragment) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vpContent + ":1");
        // Signed out, both header buttons lead to the login screen instead.
        UiTestSupport.tap(community.getView().findViewById(R.id.imgbHeadRightSeconde));
        assertEquals(LoginActitvity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        UiTestSupport.tap(community.getView().findViewById(R.id.imgbHeadRight));
        assertEquals(LoginActitvity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Signing in through the API and saving the user is enough for the header buttons to take
        // the signed-in path.
        JSONObject user = AppTestSupport.ask("the login", callback -> ApiRequests.login(main, "13800000001", "123456", callback));
        UserManager.saveUser(new Gson().fromJson(user.toString(), UserBean.class));
        // The same two buttons now open the user's home and messages.
        UiTestSupport.tap(community.getView().findViewById(R.id.imgbHeadRightSeconde));
        assertEquals(UserHomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        UiTestSupport.tap(community.getView().findViewById(R.id.imgbHeadRight));
        assertEquals(UserMessageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
