package cn.evmerix.inman.std;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import cn.evmerix.inman.AppTestSupport;
import cn.evmerix.inman.R;
import cn.evmerix.inman.ShopServerRule;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.bean.StdGameData;
import cn.evmerix.inman.bean.UserBean;
import cn.evmerix.inman.session.UserManager;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Q1: a logged-in user opens the game; the loading screen fetches the levels through
 * HttpClient2/ApiUrlBuilder, downloads their pictures, and its start button opens the game with
 * the levels.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLoadingTest {
    @ClassRule
    public static ShopServerRule server = new ShopServerRule();

    @Test
    public void loadingScreenStartsTheGameWithTheLevels() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppTestSupport.clearPreferences();
        ApiRequests.login(app, "13800000001", "123456", new ApiCallback(app) {
            @Override
            public void onDo(JSONObject response) {
                UserManager.saveUser(new Gson().fromJson(response.toString(), UserBean.class));
            }
        });
        AppTestSupport.idleUntil(() -> UserManager.isLoggedIn());

        StdLoadingActivity loading = Robolectric.buildActivity(StdLoadingActivity.class).setup().get();
        final View start = loading.findViewById(R.id.btn_start);
        AppTestSupport.idleUntil(() -> shadowOf(start).getOnClickListener() != null);
        start.performClick();

        Intent game = shadowOf(app).getNextStartedActivity();
        assertNotNull(game);
        assertEquals(StdGameActivity.class.getName(), game.getComponent().getClassName());
        StdGameData data = new Gson().fromJson(game.getStringExtra("extras_data"), StdGameData.class);
        assertTrue(data.getGame_datas().size() > 0);
        assertNotNull(data.getGame_datas().get(0).getImage_origin_path());
        assertTrue(loading.isFinishing());
        Robolectric.buildActivity(StdGameActivity.class, game).setup();
    }
}
