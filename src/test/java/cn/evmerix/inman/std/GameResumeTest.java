package cn.evmerix.inman.std;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.PopupWindow;

import cn.evmerix.inman.R;
import cn.evmerix.inman.ShopServerRule;
import cn.evmerix.inman.api.ApiUrlBuilder;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Q2: after the pause dialog's 继续 the level clock runs at its own speed again.
 */
@RunWith(RobolectricTestRunner.class)
public class GameResumeTest {
    @ClassRule
    public static ShopServerRule server = new ShopServerRule();

    @Test
    public void aSecondOfPlayAfterResumingTakesASecond() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the levels as the loading screen hands them on (StartClickListener)
        String levels;
        try (InputStream in = new URL(ApiUrlBuilder.shopUrl("Zhaocha/getData") ).openStream()) {
            levels = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Intent game = new Intent(app, StdGameActivity.class).putExtra("extras_data", levels);
        StdGameActivity play = Robolectric.buildActivity(StdGameActivity.class, game).setup().get();

        play.findViewById(R.id.imgBtn_home).performClick();
        PopupWindow paused = shadowOf(app).getLatestPopupWindow();
        assertTrue(paused.isShowing());
        paused.getContentView().findViewById(R.id.btn_sure).performClick();
        int before = play.gameData.getPlay_time();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1000, play.gameData.getPlay_time() - before, 50);
    }
}
