package cn.evmerix.inman.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import cn.evmerix.inman.AppTestSupport;
import cn.evmerix.inman.ShopServerRule;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.bean.UserBean;
import cn.evmerix.inman.session.UserManager;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * Helpers for the tests of the app's screens.
 */
final class UiTestSupport {

    private UiTestSupport() {
    }

    /**
     * Starts from the server's seed data and a fresh install, signed in as a seed user (password
     * 123456) the way the login screen saves the user.
     */
    static void signIn(String phone) throws InterruptedException {
        ShopServerRule.reset();
        AppTestSupport.clearPreferences();
        Application app = RuntimeEnvironment.getApplication();
        ApiRequests.login(app, phone, "123456", new ApiCallback(app) {
            @Override
            public void onDo(JSONObject response) {
                UserManager.saveUser(new Gson().fromJson(response.toString(), UserBean.class));
            }
        });
        AppTestSupport.idleUntil(UserManager::isLoggedIn);
        assertTrue(UserManager.isLoggedIn());
    }

    /**
     * The next screen of the given class that was started, skipping the others started meanwhile
     * (such as the guide of a first start).
     */
    static Intent started(Class<? extends Activity> screen) {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            if (next.getComponent().getClassName().equals(screen.getName())) {
                return next;
            }
        }
        throw new AssertionError(screen.getSimpleName() + " was not started");
    }
}
