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
import android.widget.TextView;

import cn.evmerix.inman.AppTestSupport;
import cn.evmerix.inman.InManApplication;
import cn.evmerix.inman.R;
import cn.evmerix.inman.ShopServerRule;
import cn.evmerix.inman.bean.StdGameData;
import cn.evmerix.inman.session.UserManager;
import cn.evmerix.inman.ui.MainAcitvity;
import cn.evmerix.inman.ui.UiTestSupport;
import cn.evmerix.inman.ui.account.LoginActitvity;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * The home tab's game tile sends a logged-out user to the login; a logged-in user opens the
 * game there, and the loading screen fetches the levels through
 * HttpClient2/ApiUrlBuilder, downloads their pictures, and its start button opens the game with
 * the levels. Every level shows its pictures under the boards, and finding every difference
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

    /** Starts the app past its first-run guide and taps the home tab's game tile; returns the screen it started. */
    private static Intent tapTheGameTile() {
        InManApplication.getPreferences().edit().putInt("versionCode", Integer.MAX_VALUE).commit();
        MainAcitvity main = Robolectric.buildActivity(MainAcitvity.class).setup().get();
        // the loading overlay gives way to the tabs after two seconds
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        UiTestSupport.tap(main.findViewById(R.id.imgvGame));
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void theGameTileSendsALoggedOutUserToTheLogin() {
        Intent next = tapTheGameTile();
        assertEquals(LoginActitvity.class.getName(), next.getComponent().getClassName());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    /** Logs in, opens the loading screen from the home tile, waits for the levels and taps start; returns the game's Intent. */
    private static Intent startGame() throws Exception {
        UiTestSupport.signIn("13800000001");
        Intent toLoading = tapTheGameTile();
        assertEquals(StdLoadingActivity.class.getName(), toLoading.getComponent().getClassName());

        StdLoadingActivity loading = Robolectric.buildActivity(StdLoadingActivity.class, toLoading).setup().get();
        final View start = loading.findViewById(R.id.btn_start);
        // the level pictures are downloaded first
        AppTestSupport.idleUntil(() -> shadowOf(start).getOnClickListener() != null);
        assertEquals(View.INVISIBLE, loading.findViewById(R.id.rlt_loading).getVisibility());
        UiTestSupport.tap(start);

        Intent game = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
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
        // the guide of a first game lies over the boards until it is tapped
        UiTestSupport.tap(play.findViewById(R.id.rlt_guid));
        final View board = play.findViewById(R.id.rlt_test);
        int levels = play.gameData.getGame_datas().size();
        PopupWindow result = null;
        for (int level = 1; level <= levels; level++) {
            // each level is tapped once it is laid out, on the picture that holds its differences
            AppTestSupport.idleUntil(() -> !board.isLayoutRequested() && board.getWidth() > 0);
            View picture = play.findViewById(R.id.imgV_test);
            assertEquals(picture.getWidth(), board.getWidth());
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
                UiTestSupport.tap(result.getContentView().findViewById(R.id.btn_sure));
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
        StdGameData.game_data level = play.gameData.getGame_datas().get(0);
        int time = level.getTotal_time();

        // past the guide of a first game, a time prop adds time, then the level's clock runs out
        // with no difference found
        assertEquals(View.VISIBLE, play.findViewById(R.id.rlt_guid).getVisibility());
        UiTestSupport.tap(play.findViewById(R.id.rlt_guid));
        UiTestSupport.tap(play.findViewById(R.id.imgBtn_prop_time));
        assertEquals(1, play.gameData.getPlay_prop_time());
        assertEquals(time + play.gameData.getProp_time_addtimes(), level.getTotal_time());
        Application app = RuntimeEnvironment.getApplication();
        for (int s = 0; s < 300 && (shadowOf(app).getLatestPopupWindow() == null
                || !shadowOf(app).getLatestPopupWindow().isShowing()); s++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        Button retry = (Button) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_sure);
        assertEquals(app.getString(R.string.std_play_again), retry.getText().toString());
        UiTestSupport.tap(retry);
        assertEquals(1, play.gameData.getPlay_life());
    }

    /** After the pause dialog's 继续 the level clock counts down its seconds at their own speed again. */
    @Test
    public void theClockCountsWholeSecondsAtItsOwnSpeedAfterResuming() throws Exception {
        StdGameActivity play = Robolectric.buildActivity(StdGameActivity.class, startGame()).setup().get();
        UiTestSupport.tap(play.findViewById(R.id.rlt_guid));
        UiTestSupport.tap(play.findViewById(R.id.imgBtn_home));
        PopupWindow paused = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(paused.isShowing());
        UiTestSupport.tap(paused.getContentView().findViewById(R.id.btn_sure));
        TextView clock = (TextView) play.findViewById(R.id.tv_time);
        int before = Integer.parseInt(clock.getText().toString());
        // ten seconds of play take no more than ten seconds off the clock
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        int shown = Integer.parseInt(clock.getText().toString());
        assertTrue(before + " -> " + shown, shown >= before - 10);
        // and it counts on: a request retried meanwhile (loopj sleeps on Robolectric's clock)
        // moves that clock ahead of the countdown, so the last seconds may come later
        for (int s = 0; s < 20 && shown > before - 10; s++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            shown = Integer.parseInt(clock.getText().toString());
        }
        assertEquals(before - 10, shown);
    }
}
