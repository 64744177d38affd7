package cn.evmerix.inman.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import cn.evmerix.inman.AppTestSupport;
import cn.evmerix.inman.R;
import cn.evmerix.inman.ShopServerRule;
import cn.evmerix.inman.session.UserManager;
import cn.evmerix.inman.ui.MainAcitvity;
import cn.evmerix.inman.ui.UiTestSupport;
import cn.evmerix.inman.ui.FenXiaoHomeActivity;
import cn.evmerix.inman.ui.UserInfoEditeActivity;
import cn.evmerix.inman.ui.jifen.UserIntegralActivity;
import cn.evmerix.inman.ui.jifen.UserRankActivity;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * K1: the account tab shows a signed-in user's profile (and the distribution entry only to a
 * distributor), and a tap on the profile opens it. K3: the profile leads to the points and the
 * level.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterFragmentTest {
    @ClassRule
    public static ShopServerRule server = new ShopServerRule();

    private MainAcitvity main;

    /** The next test starts signed out, once the replies still on their way (which save the user) have landed. */
    @After
    public void signOut() throws Exception {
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
        main = Robolectric.buildActivity(MainAcitvity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        main.findViewById(R.id.radio_person).performClick();
        final View header = main.findViewById(phone != null ? R.id.linUserInfo : R.id.linLoginNow);
        AppTestSupport.idleUntil(() -> header.isShown() && header.getHeight() > 0);
        assertTrue("the account tab's header is laid out", header.getHeight() > 0);
        // the first start's guide is not what the taps below open
        shadowOf(main).clearNextStartedActivities();
    }

    @Test
    public void eachUserSeesTheirOwnAccountTabAndTheProfileOpens() throws Exception {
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
        assertTrue(main.findViewById(R.id.fenxiao).isShown());
        assertFalse(main.findViewById(R.id.btnLoginNow).isShown());

        main.findViewById(R.id.linUserInfo).performClick();
        Intent toProfile = shadowOf(main).getNextStartedActivity();
        assertEquals(UserInfoEditeActivity.class.getName(), toProfile.getComponent().getClassName());
    }

    @Test
    public void theProfileLeadsToThePointsAndTheLevel() throws Exception {
        openAccountTab("13800000001");
        main.findViewById(R.id.linUserInfo).performClick();
        UserInfoEditeActivity profile = Robolectric.buildActivity(UserInfoEditeActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        Button points = (Button) profile.findViewById(R.id.points);
        assertEquals("积分：1200", points.getText().toString());

        points.performClick();
        UserIntegralActivity pointsScreen = Robolectric.buildActivity(UserIntegralActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        final TextView total = (TextView) pointsScreen.findViewById(R.id.tvJifen);
        AppTestSupport.idleUntil(() -> total.getText().length() > 0);
        assertEquals("1,200", total.getText().toString());

        Button level = (Button) profile.findViewById(R.id.userLevel);
        assertEquals("等级：V1", level.getText().toString());
        level.performClick();
        UserRankActivity rank = Robolectric.buildActivity(UserRankActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        WebView page = (WebView) rank.findViewById(R.id.wvContent);
        assertEquals(UserManager.getUser().user_rank_url, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aUserWithBothDistributionsIsLabelledWhereTheButtonGoes() throws Exception {
        UiTestSupport.signIn("13800000001");
        assertTrue(UserManager.getUser().is_distribution_user && UserManager.getUser().is_distribution_store_user);

        main = Robolectric.buildActivity(MainAcitvity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        main.findViewById(R.id.radio_person).performClick();
        final View area = main.findViewById(R.id.fenxiaoArea);
        AppTestSupport.idleUntil(() -> area.getVisibility() == View.VISIBLE);
        TextView fenxiao = (TextView) main.findViewById(R.id.fenxiao);
        assertEquals("线上分销收益", fenxiao.getText().toString());
        fenxiao.performClick();
        assertEquals(FenXiaoHomeActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
