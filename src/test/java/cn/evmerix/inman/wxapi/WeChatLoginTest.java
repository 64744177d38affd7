/*
 * One Robolectric test follows WeChat sign-in from the login screen to a logged-in user, against
 * the class's ShopServerRule. Robolectric records each start without running it, so every screen
 * is built by hand from the intent that nextStarted takes off the application's queue. The screens
 * are built in the order the starts happen: login, UniteLoginActivity, the WeChat sign-in page,
 * and WXEntryActivity.
 */
package cn.evmerix.inman.wxapi;

import static cn.evmerix.inman.ui.UiTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import cn.evmerix.inman.AppTestSupport;
import cn.evmerix.inman.R;
import cn.evmerix.inman.ShopServerRule;
import cn.evmerix.inman.session.UserManager;
import cn.evmerix.inman.ui.account.LoginActitvity;
import cn.evmerix.inman.unitelogin.UniteLoginActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The WeChat button of the login screen signs in through WeChat (the stand-in sign-in page),
 * WXEntryActivity exchanges the code and tells the login screen, which logs in to the shop.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {
    @ClassRule
    public static ShopServerRule server = new ShopServerRule();

    /**
     * Reads the application's queue, so a start is found whichever built screen made it; each call
     * removes one entry, so calls must follow the order of the starts.
     */
    private static Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void weChatSignInLogsIn() throws Exception {
        AppTestSupport.clearPreferences();
        final LoginActitvity login = Robolectric.buildActivity(LoginActitvity.class).setup().get();
        // Preferences were just cleared, so the test begins signed out.
        assertFalse(UserManager.isLoggedIn());

        assertNotNull("the WeChat button shows its image", ((ImageButton) login.findViewById(R.id.imgbWX)).getDrawable());
        tap(login.findViewById(R.id.imgbWX));
        Intent toUnite = nextStarted();
        assertEquals(UniteLoginActivity.class.getName(), toUnite.getComponent().getClassName());
        // Building UniteLoginActivity is what starts the sign-in page picked up next.
        Robolectric.buildActivity(UniteLoginActivity.class, toUnite).setup();

        // The WeChat sign-in page: the user enters an account and agrees.
        Intent toWeChat = nextStarted();
        // The page's class is loaded by the component name in the intent, and the test never
        // refers to it directly.
        Activity weChat = (Activity) Robolectric.buildActivity(
                Class.forName(toWeChat.getComponent().getClassName()).asSubclass(Activity.class), toWeChat).setup().get();
        // The page's views are reached by position under the content root: child 1 takes the
        // account and child 2 is tapped.
        ViewGroup page = (ViewGroup) ((ViewGroup) weChat.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) page.getChildAt(1)).setText("wxuser");
        tap(page.getChildAt(2));

        Intent toEntry = nextStarted();
        assertEquals(WXEntryActivity.class.getName(), toEntry.getComponent().getClassName());
        final WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, toEntry).setup().get();

        // Both conditions must hold, since the login screen finishes only after the exchanged code
        // has logged the user in.
        AppTestSupport.idleUntil(() -> login.isFinishing() && UserManager.isLoggedIn());
        assertTrue(entry.isFinishing());
        assertTrue(UserManager.isLoggedIn());
        assertTrue(login.isFinishing());
    }
}
