/*
 * Exercises the goods detail page and the screens it opens, under Robolectric against the class's
 * shop server. Every test resets the server to its seed and clears the preferences. Then
 * signInAndOpen logs in the first seeded account through the real API, saves the user, and builds
 * the detail page from the Intent that GoodsHelper.openGoodsDetail starts. It waits until the page
 * has loaded its goods. Outcomes are checked on screen, in the broadcasts the application
 * recorded, and by asking the server again through AppTestSupport.ask.
 */
package cn.evmerix.inman.ui.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.evmerix.inman.AppTestSupport;
import cn.evmerix.inman.R;
import cn.evmerix.inman.ShopServerRule;
import cn.evmerix.inman.adapter.GoodsCommentAdapter;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.bean.UserBean;
import cn.evmerix.inman.e.GoodsHelper;
import cn.evmerix.inman.e.ShopCartHelper;
import cn.evmerix.inman.session.UserManager;
import cn.evmerix.inman.ui.UiTestSupport;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A goods detail page shows the server's goods and reviews, collects the goods,
 * and its add-to-cart sheet puts the chosen colour and size into the signed-in user's cart.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailActivityTest {
    /**
     * A static rule, so one server serves every test here; the reset in setup is what keeps one
     * test's cart and favourites out of the next.
     */
    @ClassRule
    public static ShopServerRule server = new ShopServerRule();

    /** The preferences and the server's data outlive a test in this process: each test starts signed out from the seed. */
    @Before
    public void signedOut() {
        // The server data is restored first and the stored sign-in cleared after, so each test
        // begins signed out against seed data.
        ShopServerRule.reset();
        AppTestSupport.clearPreferences();
    }

    private Application app;

    /** The first seeded account signs in, and a goods row opens the detail page as every list does. */
    private GoodsDetailActivity signInAndOpen(String goodsSn) throws Exception {
        app = RuntimeEnvironment.getApplication();
        // ask waits for the login reply and returns its JSON; the password is the seed account's.
        JSONObject user = AppTestSupport.ask("the login", callback -> ApiRequests.login(app, "13800000001", "123456", callback));
        // Gson maps the reply's fields onto UserBean before UserManager saves it.
        UserManager.saveUser(new Gson().fromJson(user.toString(), UserBean.class));
        // A bare Activity stands in for whichever list would open the page; the Intent it records
        // carries the extras openGoodsDetail sets.
        Activity list = Robolectric.setupActivity(Activity.class);
        GoodsHelper.openGoodsDetail(list, goodsSn);
        final GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // The page fetches its goods after setup, so goodsDetail stays null until the reply has
        // been applied.
        AppTestSupport.idleUntil(() -> detail.goodsDetail != null);
        return detail;
    }

    @Test
    public void addsTheChosenSkuToTheCart() throws Exception {
        GoodsDetailActivity detail = signInAndOpen("IM1003");
        assertEquals("纯棉刺绣T恤", ((TextView) detail.findViewById(R.id.tvTitle)).getText().toString());

        // The add-to-cart button starts a separate sheet activity, built here from the recorded
        // Intent.
        UiTestSupport.tap(detail.findViewById(R.id.imgAddToShopCart));
        Intent toSheet = shadowOf(detail).getNextStartedActivity();
        GoodsDetailAddShopCartAcitivity sheet = Robolectric.buildActivity(GoodsDetailAddShopCartAcitivity.class,
                toSheet).setup().get();
        // the second colour (红色) and the second size (M), in place of the first ones in stock
        GridView colors = (GridView) sheet.findViewById(R.id.gvColor);
        UiTestSupport.tap(colors.getChildAt(1));
        GridView sizes = (GridView) sheet.findViewById(R.id.gvSize);
        // Idling after the colour tap lets the size grid lay out its children again before the
        // second size is tapped.
        ShadowLooper.idleMainLooper();
        UiTestSupport.tap(sizes.getChildAt(1));
        UiTestSupport.tap(sheet.findViewById(R.id.btnAddShopCart));
        // Any cart-change broadcast recorded so far counts, not only the latest.
        AppTestSupport.idleUntil("the cart's change after the server's reply", () -> {
            for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                if (ShopCartHelper.ACTION_SHOPCART_CHANGE.equals(sent.getAction())) {
                    return true;
                }
            }
            return false;
        });

        JSONObject cart = AppTestSupport.ask("the cart", callback -> ApiRequests.getCart(app, callback));
        // The chosen SKU must be in the cart and the first in-stock one absent; the cart JSON is
        // the failure message.
        assertTrue(cart.toString(), cart.toString().contains("\"sku_sn\":\"IM1003-04-2\""));
        assertTrue(cart.toString(), !cart.toString().contains("\"sku_sn\":\"IM1003-02-1\""));
    }

    @Test
    public void readsTheReviewsAndCollectsTheGoods() throws Exception {
        final GoodsDetailActivity detail = signInAndOpen("IM1001");
        // The seed may hold either state, so the test expects the flag to flip rather than to
        // reach a fixed value.
        final boolean wasCollected = detail.goodsDetail.is_collect;
        UiTestSupport.tap(detail.findViewById(R.id.imgbCollect));
        AppTestSupport.idleUntil(() -> detail.goodsDetail.is_collect != wasCollected);
        // The newest broadcast must be the collection change, and its extra must carry the new
        // state; the default wasCollected makes a missing extra fail.
        Intent change = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(GoodsHelper.ACTION_COLLECTION_CHANGE, change.getAction());
        assertEquals(!wasCollected, change.getBooleanExtra("extras_goods_collect", wasCollected));
        JSONObject favourites = AppTestSupport.ask("the favourites", callback -> ApiRequests.getFavorites(app, 1, 20, callback));
        // The goods appears among the first page of favourites exactly when it is now collected.
        assertEquals(favourites.toString(), !wasCollected, favourites.toString().contains("\"goods_sn\":\"IM1001\""));

        UiTestSupport.tap(detail.findViewById(R.id.imgbComment));
        GoodsCommentActivity reviews = Robolectric.buildActivity(GoodsCommentActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // The reviews list has a header or footer, so its adapter is a HeaderViewListAdapter
        // around the GoodsCommentAdapter.
        final GoodsCommentAdapter comments = (GoodsCommentAdapter) ((HeaderViewListAdapter)
                ((ListView) reviews.findViewById(R.id.loadlvContent)).getAdapter()).getWrappedAdapter();
        AppTestSupport.idleUntil(() -> comments.comments.size() > 0);
        // The first review returned by the server's seed must be the first one shown.
        assertEquals("面料很舒服，颜色和图片一样。", comments.comments.get(0).content);
    }
}
