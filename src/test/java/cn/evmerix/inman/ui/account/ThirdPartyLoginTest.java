/*
 * Exercises the login screen's QQ and Taobao buttons and the push alias kept in preferences. Each
 * test starts on a fresh LoginActitvity over reset server data and cleared preferences. A
 * third-party tap starts UniteLoginActivity, which the test builds from the started intent. That
 * screen then starts QQ's AuthActivity, whose result the test feeds back by hand, or shows an
 * AlertDialog for Taobao. Success means the login and unite screens finish and UserManager holds
 * the expected user.
 */
package cn.evmerix.inman.ui.account;

import static cn.evmerix.inman.ui.UiTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import cn.evmerix.inman.AppTestSupport;
import cn.evmerix.inman.InManApplication;
import cn.evmerix.inman.R;
import cn.evmerix.inman.ShopServerRule;
import cn.evmerix.inman.session.UserManager;
import cn.evmerix.inman.ui.SettingActivity;
import cn.evmerix.inman.unitelogin.UniteLoginActivity;
import cn.evmerix.inman.util.AppUtils;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The QQ and Taobao buttons of the login screen sign in through the stand-in sign-in
 * pages and end logged in to the shop. Logging in ties the push alias to the user, logging
 * out clears it.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {
    /**
     * One shop server serves the whole class; loginScreen resets its data per test.
     */
    @ClassRule
    public static ShopServerRule server = new ShopServerRule();

    private LoginActitvity login;

    @Before
    public void loginScreen() {
        ShopServerRule.reset();
        AppTestSupport.clearPreferences();
        login = Robolectric.buildActivity(LoginActitvity.class).setup().get();
    }

    /**
     * Takes the next activity start recorded by the application and fails unless it is the
     * expected class. With no pending start, next is null and getComponent throws.
     */
    private static Intent nextStarted(Class<?> expected) {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void qqSignInLogsIn() throws Exception {
        assertNotNull("the QQ button shows its image", ((ImageButton) login.findViewById(R.id.imgbQQ)).getDrawable());
        tap(login.findViewById(R.id.imgbQQ));
        UniteLoginActivity unite = Robolectric.buildActivity(UniteLoginActivity.class,
                nextStarted(UniteLoginActivity.class)).setup().get();

        // QQ's sign-in page: the user enters a QQ account and agrees.
        Intent toQq = nextStarted(com.tencent.tauth.AuthActivity.class);
        Activity qq = Robolectric.buildActivity(com.tencent.tauth.AuthActivity.class, toQq).setup().get();
        // The QQ page's views are reached by position: child 1 of its root is the account box, and
        // child 2 is the button that agrees.
        ViewGroup page = (ViewGroup) ((ViewGroup) qq.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) page.getChildAt(1)).setText("10001");
        tap(page.getChildAt(2));
        assertTrue(qq.isFinishing());
        // The two activities were built separately, so the QQ page's result code and intent are
        // handed to the unite screen explicitly.
        shadowOf(unite).receiveResult(toQq, shadowOf(qq).getResultCode(), shadowOf(qq).getResultIntent());

        // The login screen finishing marks the whole sign-in flow as done.
        AppTestSupport.idleUntil(() -> login.isFinishing());
        assertTrue(unite.isFinishing());
        assertTrue(UserManager.isLoggedIn());
        assertEquals("QQ用户", UserManager.getUser().user_name);
        // The stored open id follows from the typed account: 10001 gives qq-openid-10001.
        assertEquals("qq-openid-10001", InManApplication.getPreferences().getString("login_qq_opne_id", ""));
    }

    @Test
    public void taobaoSignInLogsIn() throws Exception {
        assertNotNull("the Taobao button shows its image", ((ImageButton) login.findViewById(R.id.imgbTaoBao)).getDrawable());
        tap(login.findViewById(R.id.imgbTaoBao));
        UniteLoginActivity unite = Robolectric.buildActivity(UniteLoginActivity.class,
                nextStarted(UniteLoginActivity.class)).setup().get();

        // Taobao's sign-in form: the user enters the Taobao account and authorizes.
        AlertDialog taobao = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) taobao.findViewById(android.R.id.custom)).getChildAt(0)).setText("小淘");
        tap(taobao.getButton(DialogInterface.BUTTON_POSITIVE));

        AppTestSupport.idleUntil(() -> login.isFinishing());
        assertTrue(unite.isFinishing());
        assertTrue(UserManager.isLoggedIn());
        // The shop user's name is the Taobao account that was typed.
        assertEquals("小淘", UserManager.getUser().user_name);
    }

    @Test
    public void pushAliasFollowsTheUser() throws Exception {
        ((EditText) login.findViewById(R.id.autoTvAccount)).setText("13800000001");
        ((EditText) login.findViewById(R.id.edtPwd)).setText("123456");
        // An ordinary phone and password login, so the alias can be checked for a shop user.
        tap(login.findViewById(R.id.btnLogin));
        AppTestSupport.idleUntil(() -> login.isFinishing());
        // The alias is the md5 of the user id as a string, here "1".
        assertEquals(AppUtils.md5("1"), InManApplication.getPreferences().getString("jpush_alias", ""));

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings.findViewById(R.id.btnLogout));
        // Logout asks for confirmation, and the positive button confirms it.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        AppTestSupport.idleUntil(() -> settings.isFinishing());
        assertFalse(UserManager.isLoggedIn());
        // The default "x" means an absent key fails too, so the key must remain with an empty
        // value.
        assertEquals("", InManApplication.getPreferences().getString("jpush_alias", "x"));
    }
}
