/*
 * Checks the settings screen against the shared shop server. While logged out, the logout button
 * is hidden and the password button leads to login, and the cache is cleared and updates are
 * checked. After signing in, the same instance opens the security screens, so the screen reads the
 * stored login when a button is tapped. Logout asks through a dialog: cancel keeps the user,
 * confirm logs out and finishes with RESULT_OK.
 */
package cn.evmerix.inman.ui;

import static cn.evmerix.inman.ui.UiTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import cn.evmerix.inman.AppTestSupport;
import cn.evmerix.inman.R;
import cn.evmerix.inman.ShopServerRule;
import cn.evmerix.inman.session.UserManager;
import cn.evmerix.inman.ui.account.ChangePwdActivity;
import cn.evmerix.inman.ui.account.LoginActitvity;
import cn.evmerix.inman.ui.account.PhoneRemoveBindActivity;
import cn.evmerix.inman.util.ImageLoaderHelper;

import java.io.File;
import java.nio.file.Files;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings screen clears the image cache, checks for updates and leads to the
 * account's security screens (through login when logged out); logging out asks first, and a
 * cancel keeps the user.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @ClassRule
    public static ShopServerRule server = new ShopServerRule();

    @Test
    public void clearsCacheChecksUpdatesAndOpensSecurity() throws Exception {
        AppTestSupport.clearPreferences();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, settings.findViewById(R.id.btnLogout).getVisibility());
        tap(settings.findViewById(R.id.btnChangePwd));
        UiTestSupport.started(LoginActitvity.class);

        // The disc cache maps the url to its file; three bytes are written there so clearing the
        // cache has a file to delete.
        File cached = ImageLoaderHelper.getImageLoader().getDiscCache().get("http://img.fashion-shop.example/img/a.png");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[] {1, 2, 3});
        tap(settings.findViewById(R.id.btnClearCache));
        // Clearing completes asynchronously, so the toast is polled before the file's absence is
        // checked.
        AppTestSupport.idleUntil(() -> "缓存已清理".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("缓存已清理", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());

        tap(settings.findViewById(R.id.btnCheckUpdate));
        AppTestSupport.idleUntil(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());

        // Signing in changes where the same settings instance sends the password and phone
        // buttons.
        UiTestSupport.signIn("13800000001");
        tap(settings.findViewById(R.id.btnChangePwd));
        UiTestSupport.started(ChangePwdActivity.class);
        tap(settings.findViewById(R.id.btnPhoneBind));
        UiTestSupport.started(PhoneRemoveBindActivity.class);
    }

    @Test
    public void logoutAsksFirst() throws Exception {
        UiTestSupport.signIn("13800000001");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        tap(settings.findViewById(R.id.btnLogout));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button only dismisses the dialog: the user stays logged in and the screen
        // stays open.
        tap(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
        AppTestSupport.idleUntil(() -> !ask.isShowing());
        assertFalse(ask.isShowing());
        assertTrue(UserManager.isLoggedIn());
        assertFalse(settings.isFinishing());

        tap(settings.findViewById(R.id.btnLogout));
        // The positive button logs out, finishes the screen and sets RESULT_OK for its caller.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        AppTestSupport.idleUntil(() -> settings.isFinishing());
        assertTrue(settings.isFinishing());
        assertFalse(UserManager.isLoggedIn());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
    }
}
