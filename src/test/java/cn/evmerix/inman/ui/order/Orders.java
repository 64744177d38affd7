package cn.evmerix.inman.ui.order;

import android.app.Application;

import cn.evmerix.inman.AppTestSupport;
import cn.evmerix.inman.ShopServerRule;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.bean.UserBean;
import cn.evmerix.inman.session.UserManager;

import com.google.gson.Gson;
import com.loopj.android.http.RequestHandle;

import java.util.function.Function;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * The state the order tests start from, made through the app's own requests: the server's seed
 * data, the first seeded account signed in with one address, and orders it placed.
 */
final class Orders {

    private Orders() {
    }

    /** Resets the server and the preferences and signs in. */
    static void signIn() throws Exception {
        // Both are reset so no order or login from an earlier test carries over.
        ShopServerRule.reset();
        AppTestSupport.clearPreferences();
        final Application app = RuntimeEnvironment.getApplication();
        // The first seeded account.
        JSONObject user = call(c -> ApiRequests.login(app, "13800000001", "123456", c));
        UserManager.saveUser(new Gson().fromJson(user.toString(), UserBean.class));
    }

    /** Resets the server and the preferences, signs in and adds an address; returns its id. */
    static String signInWithAnAddress() throws Exception {
        signIn();
        final Application app = RuntimeEnvironment.getApplication();
        return call(c -> ApiRequests.addAddress(app, "小茵", "13800000001", "天河路1号", 19, 1601, 3633, "510000", c))
                .getString("address_id");
    }

    /** Buys one of the sku now, to be paid the given way; returns the order's serial. */
    static String place(String sku, String payment, String addressId) throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // One item, no further options.
        return call(c -> ApiRequests.submitDirectOrder(app, sku, 1, addressId, payment, 0, "", "", c)).getString("order_sn");
    }

    /** The order as the server has it now. */
    static JSONObject detail(String orderSn) throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        return call(c -> ApiRequests.getOrderDetail(app, orderSn, c));
    }

    /** The return or exchange of the order's line (from 0) as the server has it now. */
    static JSONObject returnSent(String orderSn, int line) throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // return_info is there only once a return was applied on that line; otherwise
        // getJSONObject throws a JSONException.
        String returnSn = detail(orderSn).getJSONArray("order_goods_list").getJSONObject(line)
                .getJSONObject("return_info").getString("return_sn");
        return call(c -> ApiRequests.getReturnGoodsDetail(app, orderSn, returnSn, c));
    }

    /** Sends one request and waits for the server's answer. */
    static JSONObject call(Function<ApiCallback, RequestHandle> request) throws Exception {
        // A one-element array, since the callback can only capture effectively final locals and
        // must hand the answer out.
        final JSONObject[] answer = new JSONObject[1];
        request.apply(new ApiCallback(RuntimeEnvironment.getApplication()) {
            @Override
            public void onDo(JSONObject response) {
                answer[0] = response;
            }
        });
        AppTestSupport.idleUntil(() -> answer[0] != null);
        // If the wait ends without an answer, the test fails with this message instead of
        // returning null.
        if (answer[0] == null) {
            throw new AssertionError("the server did not answer");
        }
        return answer[0];
    }
}
