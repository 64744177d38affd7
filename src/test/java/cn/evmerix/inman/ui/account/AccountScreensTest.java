/*
 * Tests the account screens end to end against the reset shop server, with every test starting
 * logged out. Each flow builds one activity with Robolectric, fills its fields with type and
 * presses a button with tap. nextStarted then takes the intent that screen started and uses it to
 * build the next screen. Server answers are handled on the main looper, so each step waits with
 * AppTestSupport.idleUntil on a visible result: a closed progress dialog, a finishing screen or
 * UserManager.isLoggedIn. logIn is the shared login-form helper, and it reports the logged-in
 * state once the answer has come.
 */
package cn.evmerix.inman.ui.account;

import static cn.evmerix.inman.ui.UiTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import cn.evmerix.inman.AppTestSupport;
import cn.evmerix.inman.InManApplication;
import cn.evmerix.inman.R;
import cn.evmerix.inman.ShopServerRule;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.session.UserManager;
import cn.evmerix.inman.ui.SettingActivity;
import cn.evmerix.inman.ui.UserInfoEditeActivity;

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
 * The login form logs in only with the right password; registering and a
 * forgotten password both go through the SMS code screen and end logged in; a logged-in user
 * changes the password (the new one then logs in, also when an ended session logs in again by
 * itself) and binds a phone number.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * One server serves the whole class; loggedOut resets it before each test.
     */
    @ClassRule
    public static ShopServerRule server = new ShopServerRule();

    /** The code the shop server stand-in sends by SMS. */
    private static final String SMS_CODE = "123456";

    @Before
    public void loggedOut() {
        // Passwords changed by one test (newpw1, xyz789) would otherwise still hold in the next,
        // and the seed password 123456 would be refused.
        ShopServerRule.reset();
        AppTestSupport.clearPreferences();
    }

    @Test
    public void loginFormNeedsTheRightPassword() throws Exception {
        LoginActitvity login = Robolectric.buildActivity(LoginActitvity.class).setup().get();
        // A wrong password leaves the user logged out and stores no password under user_password.
        assertFalse(logIn(login, "13800000001", "wrong"));
        assertFalse(InManApplication.getPreferences().contains("user_password"));

        // The same login screen is used again; the right password logs in, and the screen sets
        // RESULT_OK for whoever started it.
        assertTrue(logIn(login, "13800000001", "123456"));
        assertEquals("小茵", UserManager.getUser().user_name);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void registeringEndsLoggedIn() throws Exception {
        LoginActitvity login = Robolectric.buildActivity(LoginActitvity.class).setup().get();
        // The head's right button on the login screen opens registration.
        tap(login.findViewById(R.id.btnHeadRight));
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                nextStarted(login, RegisterActivity.class)).setup().get();
        type(register, R.id.autoTvAccount, "13900000009");
        type(register, R.id.edtPwd, "abc123");
        tap(register.findViewById(R.id.btnRegister));
        // Registering does not log in yet; it starts the SMS code screen with the account and
        // password in its intent.
        Intent code = nextStarted(register, VerificationActivity.class);

        VerificationActivity verification = Robolectric.buildActivity(VerificationActivity.class, code).setup().get();
        type(verification, R.id.edtCode, SMS_CODE);
        tap(verification.findViewById(R.id.btnSend));
        // Confirming the code logs the new account in, and a new account's user_name is its phone
        // number.
        AppTestSupport.idleUntil(() -> UserManager.isLoggedIn());
        assertEquals("13900000009", UserManager.getUser().user_name);
    }

    @Test
    public void forgottenPasswordIsResetThroughTheSmsCode() throws Exception {
        LoginActitvity login = Robolectric.buildActivity(LoginActitvity.class).setup().get();
        // The account is typed before tapping the forgotten-password button, and the find screen
        // is checked to carry it over.
        type(login, R.id.autoTvAccount, "13800000002");
        tap(login.findViewById(R.id.btnForgetPwd));
        FindPwdActivity find = Robolectric.buildActivity(FindPwdActivity.class,
                nextStarted(login, FindPwdActivity.class)).setup().get();
        assertEquals("13800000002", ((EditText) find.findViewById(R.id.edtPhone)).getText().toString());
        tap(find.findViewById(R.id.btnSend));
        Intent code = nextStarted(find, VerificationActivity.class);

        VerificationActivity verification = Robolectric.buildActivity(VerificationActivity.class, code).setup().get();
        type(verification, R.id.edtCode, SMS_CODE);
        tap(verification.findViewById(R.id.btnSend));
        // For a forgotten password, the verification screen goes on to the reset screen instead of
        // logging in.
        Intent reset = nextStarted(verification, ResetPasswordActivity.class);

        ResetPasswordActivity newPassword = Robolectric.buildActivity(ResetPasswordActivity.class, reset).setup().get();
        type(newPassword, R.id.edtPassword, "newpw1");
        type(newPassword, R.id.edtPasswordRepeat, "newpw1");
        tap(newPassword.findViewById(R.id.btnSend));
        // Saving the new password also logs the user in.
        AppTestSupport.idleUntil(() -> UserManager.isLoggedIn());
        assertEquals("阿悦", UserManager.getUser().user_name);

        // Clearing preferences drops the saved user, so a fresh login form has to check the new
        // password on the server.
        AppTestSupport.clearPreferences();
        assertTrue(logIn(Robolectric.buildActivity(LoginActitvity.class).setup().get(), "13800000002", "newpw1"));
    }

    @Test
    public void aChangedPasswordLogsInAgainWhenTheSessionEndsAndAtTheLoginScreen() throws Exception {
        assertTrue(logIn(Robolectric.buildActivity(LoginActitvity.class).setup().get(), "13800000002", "123456"));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings.findViewById(R.id.btnChangePwd));
        ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class,
                nextStarted(settings, ChangePwdActivity.class)).setup().get();
        type(change, R.id.edtOldPwd, "123456");
        type(change, R.id.edtNewPwd, "xyz789");
        type(change, R.id.edtNewRepeatPwd, "xyz789");
        tap(change.findViewById(R.id.btnSubmit));
        // The change screen finishes only after the server has accepted the change.
        AppTestSupport.idleUntil(() -> change.isFinishing());

        // the same account logs in on another phone, which ends this phone's session; the next
        // request is answered with 1001 and the app logs in again with the password it keeps
        final String ended = UserManager.getUser().sid;
        // ended holds the sid from before this second login, so the wait below can tell when the
        // app has replaced it.
        AppTestSupport.ask("a login elsewhere",
                callback -> ApiRequests.login(RuntimeEnvironment.getApplication(), "13800000002", "xyz789", callback));
        // The screen is built only for the request it sends; that request is the one that meets
        // the 1001 answer.
        Robolectric.buildActivity(UserInfoEditeActivity.class).setup();
        // The sid changes only when the app logs in again by itself; the seed password no longer
        // works, so this also shows it kept the changed password.
        AppTestSupport.idleUntil("the app's own login again", () -> !ended.equals(UserManager.getUser().sid));
        assertNotEquals(ended, UserManager.getUser().sid);
        assertEquals("阿悦", UserManager.getUser().user_name);

        // logged out, the login screen refuses the old password and takes the new one
        tap(settings.findViewById(R.id.btnLogout));
        // Confirms the logout dialog that the logout button opened.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // Settings finishes once the logout is done.
        AppTestSupport.idleUntil(settings::isFinishing);
        assertFalse(UserManager.isLoggedIn());
        LoginActitvity login = Robolectric.buildActivity(LoginActitvity.class).setup().get();
        // One login screen is used for both tries: the old password is refused, then the new one
        // logs in.
        assertFalse(logIn(login, "13800000002", "123456"));
        assertTrue(logIn(login, "13800000002", "xyz789"));
    }

    @Test
    public void aLoggedInUserBindsAPhone() throws Exception {
        assertTrue(logIn(Robolectric.buildActivity(LoginActitvity.class).setup().get(), "13800000002", "123456"));
        // The seed user starts with no phone bound.
        assertFalse(UserManager.getUser().is_bind);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings.findViewById(R.id.btnPhoneBind));
        PhoneBindActivity bind = Robolectric.buildActivity(PhoneBindActivity.class,
                nextStarted(settings, PhoneBindActivity.class)).setup().get();
        type(bind, R.id.edtPhone, "13900000002");
        final Button getCode = (Button) bind.findViewById(R.id.btnVerificationCode);
        // Asks the server to send a code to the typed phone.
        tap(getCode);
        // once the code is sent the countdown starts a second later
        AppTestSupport.idleUntil("the code sent", () -> bind.handler.hasCallbacks(bind.countdownTask));
        // One second after sending, the button reads the repeat text with 60 seconds left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String again = bind.getString(R.string.action_repeat_get_verified_code);
        assertEquals(again + "(60)", getCode.getText().toString());
        // Another 59 seconds bring it from 60 down to 1, and the button stays disabled while it
        // counts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals(again + "(1)", getCode.getText().toString());
        assertFalse(getCode.isEnabled());
        // One more second ends the countdown, resets the label and enables the button again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        type(bind, R.id.edtCode, SMS_CODE);
        tap(bind.findViewById(R.id.btnSend));
        AppTestSupport.idleUntil(() -> bind.isFinishing());
        // The local user is updated at once; the server is then asked to show the binding was
        // stored there too.
        assertTrue(UserManager.getUser().is_bind);
        JSONObject onServer = AppTestSupport.ask("the user's info",
                callback -> ApiRequests.getUserInfo(RuntimeEnvironment.getApplication(), callback));
        // The message carries the whole JSON so a failure shows what the server sent.
        assertTrue(onServer.toString(), onServer.getBoolean("is_bind"));
        assertEquals("13900000002", onServer.getString("bind_number"));
    }

    /**
     * Types the account and password into the login screen and taps 登录; returns whether it
     * logged in once the server answered (its progress dialog closes).
     */
    private static boolean logIn(LoginActitvity login, String account, String password) throws Exception {
        type(login, R.id.autoTvAccount, account);
        type(login, R.id.edtPwd, password);
        // The last dialog before the tap is remembered; the wait passes only once the login's own
        // progress dialog has shown and closed.
        final Dialog before = ShadowDialog.getLatestDialog();
        tap(login.findViewById(R.id.btnLogin));
        AppTestSupport.idleUntil("the login's answer", () -> ShadowDialog.getLatestDialog() != before
                && !ShadowDialog.getLatestDialog().isShowing());
        // A refused login returns false instead of failing, so callers can assert either outcome.
        return UserManager.isLoggedIn();
    }

    /**
     * Sets the text directly, with no key events, which is enough for screens that read the field
     * when a button is pressed.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static Intent nextStarted(Activity screen, Class<?> expected) throws Exception {
        // peekNextStartedActivity waits without taking the intent; getNextStartedActivity then
        // takes it, so the next call sees the screen started after it.
        AppTestSupport.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        // A different screen started first fails here rather than being built by mistake.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }
}
