package cn.evmerix.inman.ui;

import static org.junit.Assert.assertTrue;

import android.app.Application;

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
 * Test helper: starts from the server's seed data and a fresh install, signed in as a seed user
 * (password 123456) the way the login screen saves the user.
 */
final class SignIn {

    private SignIn() {
    }

    static void as(String phone) throws InterruptedException {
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
}
