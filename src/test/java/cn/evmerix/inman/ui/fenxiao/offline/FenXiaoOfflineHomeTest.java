/*
 * Signs in as a seed user who is only a store distributor, then checks the offline distributor
 * home. The test covers its total, its three lists and the path from an order row to the order
 * detail screen. The home's adapter keeps three lists and a listType that picks the one shown. The
 * tab buttons switch listType, and getCount follows the chosen list.
 */
package cn.evmerix.inman.ui.fenxiao.offline;

import static cn.evmerix.inman.ui.UiTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import cn.evmerix.inman.AppTestSupport;
import cn.evmerix.inman.R;
import cn.evmerix.inman.ShopServerRule;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.bean.UserBean;
import cn.evmerix.inman.session.UserManager;
import cn.evmerix.inman.ui.UiTestSupport;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A store distributor's home shows the server's figures and switches between its order,
 * platform order and sales lists; an order row opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class FenXiaoOfflineHomeTest {

    @ClassRule
    public static ShopServerRule server = new ShopServerRule();

    @Test
    public void homeShowsFiguresAndListsAndAnOrderOpensItsDetail() throws Exception {
        ShopServerRule.reset();
        AppTestSupport.clearPreferences();
        Application app = RuntimeEnvironment.getApplication();
        // 小雅 is a store distributor only
        ApiRequests.login(app, "13800000003", "123456", new ApiCallback(app) {
            @Override
            public void onDo(JSONObject response) {
                UserManager.saveUser(new Gson().fromJson(response.toString(), UserBean.class));
            }
        });
        // Waits until the login callback has saved the user, so the home opens signed in.
        AppTestSupport.idleUntil(() -> UserManager.isLoggedIn());

        FenXiaoOfflineHomeActivity home = Robolectric.buildActivity(FenXiaoOfflineHomeActivity.class).setup().get();
        final TextView allMoney = (TextView) home.findViewById(R.id.allMoneny);
        // The home sends separate requests, and the wait holds until all four results are in: the
        // total and each of the three lists.
        AppTestSupport.idleUntil(() -> allMoney.getText().length() > 0 && home.adapter.orderList.size() > 0
                && home.adapter.offlineOrderList.size() > 0 && home.adapter.goodsList.size() > 0);
        // the latest toast tells why a reply is missing
        assertEquals(ShadowToast.getTextOfLatestToast() + " " + home.adapter.orderList.size() + " "
                + home.adapter.offlineOrderList.size() + " " + home.adapter.goodsList.size(), "26510.00", allMoney.getText().toString());
        // The order list is shown first, and with the seed data it holds 3 rows.
        assertEquals(3, home.adapter.getCount());

        // platformOrder sets listType 3 and shows offlineOrderList; settlement sets 4 and shows
        // goodsList.
        tap(home.findViewById(R.id.platformOrder));
        assertEquals(3, home.adapter.listType);
        assertEquals(home.adapter.offlineOrderList.size(), home.adapter.getCount());
        tap(home.findViewById(R.id.settlement));
        assertEquals(4, home.adapter.listType);
        assertEquals(home.adapter.goodsList.size(), home.adapter.getCount());

        // Switches back to orders before reading the first order number, so row 0 is that order.
        tap(home.findViewById(R.id.order));
        String orderSn = home.adapter.orderList.get(0).order_sn;
        // row() skips header rows. The tap goes to the row's contentArea, which opens the detail.
        tap(UiTestSupport.row(home.listView, 0).findViewById(R.id.contentArea));
        Intent detail = shadowOf(home).getNextStartedActivity();
        FenXiaoOfflineOrderDetailActivity screen = Robolectric.buildActivity(FenXiaoOfflineOrderDetailActivity.class, detail)
                .setup().get();
        final TextView shownSn = (TextView) screen.findViewById(R.id.orderSn);
        // The detail screen loads its order from the server, so the test waits for the number to
        // appear.
        AppTestSupport.idleUntil(() -> shownSn.getText().length() > 0);
        // The number is shown after a fixed label prefix.
        assertEquals("订单编号：" + orderSn, shownSn.getText().toString());
    }
}
