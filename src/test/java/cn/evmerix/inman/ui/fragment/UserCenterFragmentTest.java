package cn.evmerix.inman.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.evmerix.inman.AppTestSupport;
import cn.evmerix.inman.R;
import cn.evmerix.inman.ShopServerRule;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.bean.UserBean;
import cn.evmerix.inman.session.UserManager;
import cn.evmerix.inman.ui.MainAcitvity;
import cn.evmerix.inman.ui.FenXiaoHomeActivity;
import cn.evmerix.inman.ui.jifen.UserIntegralActivity;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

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
 * K1 and K3: signed in, the account tab shows the server's summary of the user, and its points
 * open the points screen with the same total.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterFragmentTest {
    @ClassRule
    public static ShopServerRule server = new ShopServerRule();

    /** The next test starts signed out, once the replies still on their way have landed. */
    @After
    public void signOut() throws Exception {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        AppTestSupport.clearPreferences();
    }

    @Test
    public void accountSummaryOpensThePoints() throws Exception {
        ShopServerRule.reset();
        AppTestSupport.clearPreferences();
        ApiRequests.login(RuntimeEnvironment.getApplication(), "13800000001", "123456",
                new ApiCallback(RuntimeEnvironment.getApplication()) {
                    @Override
                    public void onDo(JSONObject response) {
                        super.onDo(response);
                        UserManager.saveUser(new Gson().fromJson(response.toString(), UserBean.class));
                    }
                });
        AppTestSupport.idleUntil(UserManager::isLoggedIn);

        MainAcitvity main = Robolectric.buildActivity(MainAcitvity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        main.findViewById(R.id.radio_person).performClick();
        final TextView name = (TextView) main.findViewById(R.id.userName);
        AppTestSupport.idleUntil(() -> name.getText().length() > 0);
        assertEquals("小茵", name.getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.linUserInfo).getVisibility());
        TextView points = (TextView) main.findViewById(R.id.points);
        assertEquals(main.getString(R.string.user_center_integral, 1200), points.getText().toString());

        points.performClick();
        Intent toPoints = shadowOf(main).getNextStartedActivity();
        UserIntegralActivity pointsScreen = Robolectric.buildActivity(UserIntegralActivity.class, toPoints)
                .setup().get();
        final TextView total = (TextView) pointsScreen.findViewById(R.id.tvJifen);
        AppTestSupport.idleUntil(() -> total.getText().length() > 0);
        assertEquals("1,200", total.getText().toString());
    }

    @Test
    public void aUserWithBothDistributionsIsLabelledWhereTheButtonGoes() throws Exception {
        AppTestSupport.clearPreferences();
        ApiRequests.login(RuntimeEnvironment.getApplication(), "13800000001", "123456",
                new ApiCallback(RuntimeEnvironment.getApplication()) {
                    @Override
                    public void onDo(JSONObject response) {
                        UserManager.saveUser(new Gson().fromJson(response.toString(), UserBean.class));
                    }
                });
        AppTestSupport.idleUntil(UserManager::isLoggedIn);
        assertTrue(UserManager.getUser().is_distribution_user && UserManager.getUser().is_distribution_store_user);

        MainAcitvity main = Robolectric.buildActivity(MainAcitvity.class).setup().get();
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
