/*
 * Records the URI of every request the app's shared HTTP client sends, through an interceptor
 * added before each test and removed by class after it. These records are checked against the shop
 * server's behaviour. One test logs in through ApiRequests and opens the shipping screen for an
 * unknown order, expecting the os and sid parameters and the server's error text. The other test
 * logs in through the login screen, then logs the same account in again so that its session ends,
 * and waits for the app to renew the sid by itself.
 */
package cn.evmerix.inman.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.evmerix.inman.AppTestSupport;
import cn.evmerix.inman.R;
import cn.evmerix.inman.ShopServerRule;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.api.HttpClient2;
import cn.evmerix.inman.bean.UserBean;
import cn.evmerix.inman.session.UserManager;
import cn.evmerix.inman.ui.account.LoginActitvity;

import com.google.gson.Gson;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A screen's request carries os and the logged-in user's sid, and the server's error_msg
 * reaches the screen's onFail; a session ended by a newer login is renewed with the saved account
 * and password, and the screen then gets its data.
 */
@RunWith(RobolectricTestRunner.class)
public class ShippingActivityTest {

    @ClassRule
    public static ShopServerRule server = new ShopServerRule();

    /** The request lines the app's HTTP client sends. */
    static final List<String> sent = new CopyOnWriteArrayList<String>();

    /**
     * Adds the URI of each outgoing request to sent; the list is copy-on-write because the
     * client's threads add to it while the test thread reads.
     */
    static class RequestRecorder implements HttpRequestInterceptor {
        @Override
        public void process(HttpRequest request, HttpContext context) {
            sent.add(request.getRequestLine().getUri());
        }
    }

    @Before
    public void recordRequests() {
        // Resetting the server and clearing the preferences leaves no sid from an earlier test
        // stored.
        ShopServerRule.reset();
        AppTestSupport.clearPreferences();
        sent.clear();
        ((DefaultHttpClient) HttpClient2.getInstance().getHttpClient()).addRequestInterceptor(new RequestRecorder());
    }

    @After
    public void stopRecording() {
        // Removing by class drops the recorder added in recordRequests, so recorders do not pile
        // up on the singleton client across tests.
        AppTestSupport.clearPreferences();
        ((DefaultHttpClient) HttpClient2.getInstance().getHttpClient()).removeRequestInterceptorByClass(RequestRecorder.class);
    }

    @Test
    public void requestCarriesOsAndSidAndTheErrorReachesOnFail() throws Exception {
        // logs in as the login screen does
        ApiRequests.login(RuntimeEnvironment.getApplication(), "13800000001", "123456", new ApiCallback(RuntimeEnvironment.getApplication()) {
            @Override
            public void onDo(JSONObject response) {
                // Saving the parsed user stores the sid that later requests carry.
                UserManager.saveUser(new Gson().fromJson(response.toString(), UserBean.class));
            }
        });
        AppTestSupport.idleUntil(() -> UserManager.isLoggedIn());
        String sid = UserManager.getUser().sid;

        ShippingActivity activity = Robolectric.buildActivity(ShippingActivity.class,
                new Intent().putExtra("extras_order_sn", "NO-SUCH-ORDER")).setup().get();
        final TextView empty = (TextView) activity.findViewById(R.id.tvEmpty);
        // The shipping answer arrives asynchronously; the server's error_msg for the unknown order
        // is what onFail puts into the empty view.
        AppTestSupport.idleUntil(() -> "订单不存在".contentEquals(empty.getText()));

        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("订单不存在", empty.getText().toString());
        // The last recorded request is the shipping call made after login; its query must hold
        // os=android and the saved sid.
        String request = sent.get(sent.size() - 1);
        assertTrue(request, request.contains("Order/shipping?"));
        assertTrue(request, request.contains("os=android"));
        assertTrue(request, request.contains("sid=" + sid));
    }

    @Test
    public void anEndedSessionLogsInAgainAndTheScreenThenGetsItsData() throws Exception {
        ShopServerRule.reset();
        LoginActitvity login = Robolectric.buildActivity(LoginActitvity.class).setup().get();
        ((EditText) login.findViewById(R.id.autoTvAccount)).setText("13800000002");
        ((EditText) login.findViewById(R.id.edtPwd)).setText("123456");
        // Logging in through the screen saves the account and password that the app later uses to
        // renew the session.
        UiTestSupport.tap(login.findViewById(R.id.btnLogin));
        AppTestSupport.idleUntil(() -> UserManager.isLoggedIn());
        final String ended = UserManager.getUser().sid;
        // the same account logs in on another phone, which ends this phone's session
        final boolean[] elsewhere = new boolean[1];
        // A second login of the same account gives the server a new session, which ends the stored
        // sid; this callback leaves the stored user untouched.
        ApiRequests.login(RuntimeEnvironment.getApplication(), "13800000002", "123456", new ApiCallback(RuntimeEnvironment.getApplication()) {
            @Override
            public void onDo(JSONObject response) {
                elsewhere[0] = true;
            }
        });
        AppTestSupport.idleUntil(() -> elsewhere[0]);

        // the server answers the screen's request with 1001, and the app logs in again
        Robolectric.buildActivity(UserHomeActivity.class).setup();
        AppTestSupport.idleUntil(() -> !ended.equals(UserManager.getUser().sid));
        assertNotEquals(ended, UserManager.getUser().sid);

        // A second home screen, built after the renewal, gets its data with the new sid and shows
        // the user's name.
        UserHomeActivity home = Robolectric.buildActivity(UserHomeActivity.class).setup().get();
        final TextView name = (TextView) home.findViewById(R.id.userName);
        AppTestSupport.idleUntil(() -> name.getText().length() > 0);
        assertEquals("阿悦", name.getText().toString());
    }
}
