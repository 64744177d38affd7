package cn.evmerix.inman.std;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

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
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Q1: a logged-in user opens the game; the loading screen fetches the levels through
 * HttpClient2/ApiUrlBuilder, downloads their pictures, and its start button opens the game with
 * the levels. Q2: every level shows its pictures under the boards, and finding every difference
 * of every level passes the game, which the server confirms with the points won.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLoadingTest {
    @ClassRule
    public static ShopServerRule server = new ShopServerRule();

    @Before
    public void freshInstallAndServer() {
        ShopServerRule.reset();
        AppTestSupport.clearPreferences();
    }

    /** Logs in, opens the loading screen, waits for the levels and taps start; returns the game's Intent. */
    private static Intent startGame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApiRequests.login(app, "13800000001", "123456", new ApiCallback(app) {
            @Override
            public void onDo(JSONObject response) {
                UserManager.saveUser(new Gson().fromJson(response.toString(), UserBean.class));
            }
        });
        AppTestSupport.idleUntil(() -> UserManager.isLoggedIn());

        StdLoadingActivity loading = Robolectric.buildActivity(StdLoadingActivity.class).setup().get();
        final View start = loading.findViewById(R.id.btn_start);
        // the level pictures are downloaded first, which may take longer than one wait
        for (int i = 0; i < 3; i++) {
            AppTestSupport.idleUntil(() -> shadowOf(start).getOnClickListener() != null);
        }
        start.performClick();

        Intent game = shadowOf(app).getNextStartedActivity();
        assertTrue(loading.isFinishing());
        return game;
    }

    @Test
    public void loadingStartsTheGameAndFindingEveryDifferencePassesIt() throws Exception {
        Intent game = startGame();
        assertNotNull(game);
        assertEquals(StdGameActivity.class.getName(), game.getComponent().getClassName());
        StdGameData data = new Gson().fromJson(game.getStringExtra("extras_data"), StdGameData.class);
        assertTrue(data.getGame_datas().size() > 0);
        assertNotNull(data.getGame_datas().get(0).getImage_origin_path());

        StdGameActivity play = Robolectric.buildActivity(StdGameActivity.class, game).setup().get();
        final View board = play.findViewById(R.id.rlt_test);
        AppTestSupport.idleUntil(() -> board.getHeight() > 0);
        int levels = play.gameData.getGame_datas().size();
        PopupWindow result = null;
        for (int level = 1; level <= levels; level++) {
            // each level is tapped once it is laid out, on the picture that holds its differences
            AppTestSupport.idleUntil(() -> !board.isLayoutRequested() && board.getHeight() > 0);
            View picture = play.findViewById(R.id.imgV_test);
            assertNotNull("level " + level + " shows its picture", picture);
            assertEquals(picture.getHeight(), board.getHeight());
            for (StdGameData.Area area : play.gameData.getGame_datas().get(level - 1).getAreas()) {
                float x = (area.getOriginX() + area.getEndX()) / 200f * board.getWidth();
                float y = (area.getOriginY() + area.getEndY()) / 200f * board.getHeight();
                long now = SystemClock.uptimeMillis();
                board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            }
            result = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(result.isShowing());
            if (level < levels) {
                result.getContentView().findViewById(R.id.btn_sure).performClick();
                assertEquals(level + 1, play.gameData.getPlay_level());
            }
        }
        final View tips = result.getContentView().findViewById(R.id.rlt_tips);
        AppTestSupport.idleUntil(() -> tips.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertTrue(UserManager.getUser().is_pass);
    }
    @Test
    public void aTimePropAddsTimeAndRunningOutOfTimeOffersARetryLife() throws Exception {
        Intent game = startGame();
        StdGameActivity play = Robolectric.buildActivity(StdGameActivity.class, game).setup().get();
        final View board = play.findViewById(R.id.rlt_test);
        AppTestSupport.idleUntil(() -> board.getHeight() > 0);
        StdGameData.game_data level = play.gameData.getGame_datas().get(0);
        int time = level.getTotal_time();

        play.findViewById(R.id.imgBtn_prop_time).performClick();
        assertEquals(1, play.gameData.getPlay_prop_time());
        assertEquals(time + play.gameData.getProp_time_addtimes(), level.getTotal_time());

        // past the guide of a first game, the level's clock runs out with no difference found
        assertEquals(View.VISIBLE, play.findViewById(R.id.rlt_guid).getVisibility());
        play.findViewById(R.id.rlt_guid).performClick();
        Application app = RuntimeEnvironment.getApplication();
        for (int s = 0; s < 300 && (shadowOf(app).getLatestPopupWindow() == null
                || !shadowOf(app).getLatestPopupWindow().isShowing()); s++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        Button retry = (Button) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_sure);
        assertEquals(app.getString(R.string.std_play_again), retry.getText().toString());
        retry.performClick();
        assertEquals(1, play.gameData.getPlay_life());
    }

    /** Q2: after the pause dialog's 继续 the level clock runs at its own speed again. */
    @Test
    public void aSecondOfPlayAfterResumingTakesASecond() throws Exception {
        StdGameActivity play = Robolectric.buildActivity(StdGameActivity.class, startGame()).setup().get();
        play.findViewById(R.id.rlt_guid).performClick();
        play.findViewById(R.id.imgBtn_home).performClick();
        PopupWindow paused = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(paused.isShowing());
        paused.getContentView().findViewById(R.id.btn_sure).performClick();
        int before = play.gameData.getPlay_time();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1000, play.gameData.getPlay_time() - before, 50);
    }
}
