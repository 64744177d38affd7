/*
 * Drives the profile editor and the register agreement against the shared shop server, then reads
 * the results back from the server rather than from the screens. Each text change opens a child
 * screen from its started intent and fills it through submit. Its result is then handed back with
 * receiveResult. The birthday goes through a date dialog and the avatar through a gallery intent
 * that names an output file. serverUser fetches the stored user with getUserInfo and polls until
 * the callback answers.
 */
package cn.evmerix.inman.ui;

import static cn.evmerix.inman.ui.UiTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.evmerix.inman.AppTestSupport;
import cn.evmerix.inman.R;
import cn.evmerix.inman.ShopServerRule;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.ui.account.LoginActitvity;
import cn.evmerix.inman.ui.account.RegisterActivity;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The profile screen's nickname, email, birthday and avatar reach the server (an empty
 * nickname is refused). The register screen's agreement opens the in-app page the server
 * serves.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Started once for the class; neither test resets it.
     */
    @ClassRule
    public static ShopServerRule server = new ShopServerRule();

    @Test
    public void profileEditsReachTheServer() throws Exception {
        UiTestSupport.signIn("13800000002");
        UserInfoEditeActivity profile = Robolectric.buildActivity(UserInfoEditeActivity.class).setup().get();

        tap(profile.findViewById(R.id.changeUsername));
        Intent toNickname = UiTestSupport.started(ChangeUserNickNameActivity.class);
        ChangeUserNickNameActivity nickname = Robolectric.buildActivity(ChangeUserNickNameActivity.class, toNickname).setup().get();
        // A blank-only nickname is refused with a toast and the screen stays open, which is why
        // submit skips its finish wait for such text.
        submit(nickname, "  ");
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(nickname.isFinishing());
        submit(nickname, "悦悦");
        // The result carries no data intent, yet the new name shows, so the profile refreshes
        // without reading the intent.
        shadowOf(profile).receiveResult(toNickname, Activity.RESULT_OK, null);
        assertEquals("悦悦", ((TextView) profile.findViewById(R.id.username)).getText().toString());

        tap(profile.findViewById(R.id.changeEmail));
        Intent toEmail = UiTestSupport.started(ChangeUserEmailActivity.class);
        submit(Robolectric.buildActivity(ChangeUserEmailActivity.class, toEmail).setup().get(), "ayue@fashion-shop.example");

        tap(profile.findViewById(R.id.changeBirthday));
        DatePickerDialog birthday = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 2 is March and the label reads 1992-3-7
        // without zero padding.
        birthday.updateDate(1992, 2, 7);
        tap(birthday.getButton(DialogInterface.BUTTON_POSITIVE));
        final TextView birthdayView = (TextView) profile.findViewById(R.id.birthday);
        AppTestSupport.idleUntil(() -> "1992-3-7".equals(birthdayView.getText().toString()));
        assertEquals("1992-3-7", birthdayView.getText().toString());

        // The avatar from the gallery, cropped into the file the profile screen asked for.
        tap(profile.findViewById(R.id.changevatar));
        // Row 0 of the avatar chooser's list starts the gallery pick for a result.
        tap(UiTestSupport.row(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), 0));
        Intent gallery = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // The gallery intent names its output file in EXTRA_OUTPUT; a 64 by 64 JPEG at quality 90
        // is written there, so the profile has an image to upload.
        Uri output = gallery.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // An empty result intent is enough because the profile reads the file it named; the wait
        // ends on the upload success toast.
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent());
        AppTestSupport.idleUntil(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));

        JSONObject user = serverUser();
        assertEquals("悦悦", user.getString("user_name"));
        assertEquals("ayue@fashion-shop.example", user.getString("email"));
        assertEquals("1992-3-7", user.getString("birthday"));
        // The server answers the avatar as a uri beginning with http, which shows the upload
        // reached it.
        assertTrue(user.getString("user_avatar").startsWith("http"));
    }

    @Test
    public void agreementOpensTheServedPage() throws Exception {
        AppTestSupport.clearPreferences();
        LoginActitvity login = Robolectric.buildActivity(LoginActitvity.class).setup().get();
        // The right header button of the login screen opens registration.
        tap(login.findViewById(R.id.btnHeadRight));
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                UiTestSupport.started(RegisterActivity.class)).setup().get();
        tap(register.findViewById(R.id.btnAgreement));

        IntroWebActivity page = Robolectric.buildActivity(IntroWebActivity.class,
                UiTestSupport.started(IntroWebActivity.class)).setup().get();
        assertEquals("用户协议", ((Button) page.findViewById(R.id.btnHeadLeft)).getText().toString());
        // The url the WebView loaded last is fetched directly, to show the server answers it with
        // status 200 and a page containing the agreement title.
        String url = shadowOf((WebView) page.findViewById(R.id.webContent)).getLastLoadedUrl();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("用户协议"));
        }
    }

    /** Enters the text in a change-info screen and sends it; a valid text closes the screen. */
    private static void submit(Activity screen, String text) throws Exception {
        ((EditText) screen.findViewById(R.id.edtContent)).setText(text);
        tap(screen.findViewById(R.id.btnSubmit));
        // Only non-blank text closes the screen, so the finish wait and the RESULT_OK check run
        // only then; blank text returns at once.
        if (!text.trim().isEmpty()) {
            AppTestSupport.idleUntil(screen::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        }
    }

    private static JSONObject serverUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array lets the anonymous callback store its answer, because an inner class
        // can only capture effectively final locals.
        final JSONObject[] answer = new JSONObject[1];
        ApiRequests.getUserInfo(app, new ApiCallback(app) {
            @Override
            public void onDo(JSONObject response) {
                answer[0] = response;
            }
        });
        AppTestSupport.idleUntil(() -> answer[0] != null);
        return answer[0];
    }
}
