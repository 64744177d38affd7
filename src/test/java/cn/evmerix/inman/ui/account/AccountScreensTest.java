package cn.evmerix.inman.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import cn.evmerix.inman.AppTestSupport;
import cn.evmerix.inman.R;
import cn.evmerix.inman.ShopServerRule;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.session.UserManager;

import java.time.Duration;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * J1, J2, J3 and J7: the login form logs in only with the right password; registering and a
 * forgotten password both go through the SMS code screen and end logged in; a logged-in user
 * changes the password and binds a phone number.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    @ClassRule
    public static ShopServerRule server = new ShopServerRule();

    /** The code the shop server stand-in sends by SMS. */
    private static final String SMS_CODE = "123456";

    @Before
    public void loggedOut() {
        ShopServerRule.reset();
        AppTestSupport.clearPreferences();
    }

    @Test
    public void loginFormNeedsTheRightPassword() throws Exception {
        LoginActitvity login = Robolectric.buildActivity(LoginActitvity.class).setup().get();
        type(login, R.id.autoTvAccount, "13800000001");
        type(login, R.id.edtPwd, "wrong");
        login.findViewById(R.id.btnLogin).performClick();
        // the login progress dialog closes when the server has answered
        AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(UserManager.isLoggedIn());

        type(login, R.id.edtPwd, "123456");
        login.findViewById(R.id.btnLogin).performClick();
        AppTestSupport.idleUntil(() -> login.isFinishing());
        assertTrue(UserManager.isLoggedIn());
        assertEquals("小茵", UserManager.getUser().user_name);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void registeringEndsLoggedIn() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.autoTvAccount, "13900000009");
        type(register, R.id.edtPwd, "abc123");
        register.findViewById(R.id.btnRegister).performClick();
        Intent code = nextStarted(register, VerificationActivity.class);

        VerificationActivity verification = Robolectric.buildActivity(VerificationActivity.class, code).setup().get();
        type(verification, R.id.edtCode, SMS_CODE);
        verification.findViewById(R.id.btnSend).performClick();
        AppTestSupport.idleUntil(() -> UserManager.isLoggedIn());
        assertEquals("13900000009", UserManager.getUser().user_name);
    }

    @Test
    public void forgottenPasswordIsResetThroughTheSmsCode() throws Exception {
        FindPwdActivity find = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
        type(find, R.id.edtPhone, "13800000002");
        find.findViewById(R.id.btnSend).performClick();
        Intent code = nextStarted(find, VerificationActivity.class);

        VerificationActivity verification = Robolectric.buildActivity(VerificationActivity.class, code).setup().get();
        type(verification, R.id.edtCode, SMS_CODE);
        verification.findViewById(R.id.btnSend).performClick();
        Intent reset = nextStarted(verification, ResetPasswordActivity.class);

        ResetPasswordActivity newPassword = Robolectric.buildActivity(ResetPasswordActivity.class, reset).setup().get();
        type(newPassword, R.id.edtPassword, "newpw1");
        type(newPassword, R.id.edtPasswordRepeat, "newpw1");
        newPassword.findViewById(R.id.btnSend).performClick();
        AppTestSupport.idleUntil(() -> UserManager.isLoggedIn());
        assertEquals("阿悦", UserManager.getUser().user_name);

        AppTestSupport.clearPreferences();
        LoginActitvity login = Robolectric.buildActivity(LoginActitvity.class).setup().get();
        type(login, R.id.autoTvAccount, "13800000002");
        type(login, R.id.edtPwd, "newpw1");
        login.findViewById(R.id.btnLogin).performClick();
        AppTestSupport.idleUntil(() -> UserManager.isLoggedIn());
        assertTrue(UserManager.isLoggedIn());
    }

    @Test
    public void loggedInUserChangesPasswordAndBindsAPhone() throws Exception {
        LoginActitvity login = Robolectric.buildActivity(LoginActitvity.class).setup().get();
        type(login, R.id.autoTvAccount, "13800000002");
        type(login, R.id.edtPwd, "123456");
        login.findViewById(R.id.btnLogin).performClick();
        AppTestSupport.idleUntil(() -> UserManager.isLoggedIn());

        ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        type(change, R.id.edtOldPwd, "123456");
        type(change, R.id.edtNewPwd, "xyz789");
        type(change, R.id.edtNewRepeatPwd, "xyz789");
        change.findViewById(R.id.btnSubmit).performClick();
        AppTestSupport.idleUntil(() -> change.isFinishing());
        assertTrue(change.isFinishing());

        assertFalse(UserManager.getUser().is_bind);
        PhoneBindActivity bind = Robolectric.buildActivity(PhoneBindActivity.class).setup().get();
        type(bind, R.id.edtPhone, "13900000002");
        final Button getCode = (Button) bind.findViewById(R.id.btnVerificationCode);
        getCode.performClick();
        // once the code is sent the countdown starts a second later
        AppTestSupport.idleUntil("the code sent", () -> bind.handler.hasCallbacks(bind.countdownTask));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String again = bind.getString(R.string.action_repeat_get_verified_code);
        assertEquals(again + "(60)", getCode.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals(again + "(1)", getCode.getText().toString());
        assertFalse(getCode.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        type(bind, R.id.edtCode, SMS_CODE);
        bind.findViewById(R.id.btnSend).performClick();
        AppTestSupport.idleUntil(() -> bind.isFinishing());
        assertTrue(UserManager.getUser().is_bind);
        JSONObject onServer = AppTestSupport.ask("the user's info",
                callback -> ApiRequests.getUserInfo(RuntimeEnvironment.getApplication(), callback));
        assertTrue(onServer.toString(), onServer.getBoolean("is_bind"));
        assertEquals("13900000002", onServer.getString("bind_number"));
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static Intent nextStarted(Activity screen, Class<?> expected) throws Exception {
        AppTestSupport.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }
}
