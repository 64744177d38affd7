package cn.evmerix.inman.ui.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.evmerix.inman.AppTestSupport;
import cn.evmerix.inman.R;
import cn.evmerix.inman.ShopServerRule;
import cn.evmerix.inman.adapter.GoodsCommentAdapter;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.bean.UserBean;
import cn.evmerix.inman.e.GoodsHelper;
import cn.evmerix.inman.session.UserManager;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * F1, F2, F3 and E5: a goods detail page shows the server's goods and reviews, collects the goods,
 * and its add-to-cart sheet puts the chosen colour and size into the signed-in user's cart.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailActivityTest {
    @ClassRule
    public static ShopServerRule server = new ShopServerRule();

    /**
     * The preferences outlive a test in this process; once the replies still on their way have
     * landed, the next test starts signed out.
     */
    @After
    public void signOut() throws Exception {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        AppTestSupport.clearPreferences();
    }

    private Application app;

    /** The first seeded account signs in, and a goods row opens the detail page as every list does. */
    private GoodsDetailActivity signInAndOpen(String goodsSn) throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShopServerRule.reset();
        ApiRequests.login(app, "13800000001", "123456", new ApiCallback(app) {
            @Override
            public void onDo(JSONObject response) {
                super.onDo(response);
                UserManager.saveUser(new Gson().fromJson(response.toString(), UserBean.class));
            }
        });
        AppTestSupport.idleUntil(UserManager::isLoggedIn);
        Activity list = Robolectric.setupActivity(Activity.class);
        GoodsHelper.openGoodsDetail(list, goodsSn);
        final GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        AppTestSupport.idleUntil(() -> detail.goodsDetail != null);
        return detail;
    }

    @Test
    public void addsTheChosenSkuToTheCart() throws Exception {
        GoodsDetailActivity detail = signInAndOpen("IM1002");
        assertEquals("棉麻长袖连衣裙", ((TextView) detail.findViewById(R.id.tvTitle)).getText().toString());

        detail.findViewById(R.id.imgAddToShopCart).performClick();
        Intent toSheet = shadowOf(detail).getNextStartedActivity();
        GoodsDetailAddShopCartAcitivity sheet = Robolectric.buildActivity(GoodsDetailAddShopCartAcitivity.class,
                toSheet).setup().get();
        sheet.findViewById(R.id.btnAddShopCart).performClick();
        AppTestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        final String[] cart = new String[1];
        ApiRequests.getCart(app, new ApiCallback(app) {
            @Override
            public void onDo(JSONObject response) {
                super.onDo(response);
                cart[0] = response.toString();
            }
        });
        AppTestSupport.idleUntil(() -> cart[0] != null);
        // the sheet starts on the first colour and the first size in stock
        assertTrue(cart[0], cart[0].contains("\"sku_sn\":\"IM1002-03-1\""));
    }

    @Test
    public void readsTheReviewsAndCollectsTheGoods() throws Exception {
        final GoodsDetailActivity detail = signInAndOpen("IM1001");
        final boolean wasCollected = detail.goodsDetail.is_collect;
        detail.findViewById(R.id.imgbCollect).performClick();
        AppTestSupport.idleUntil(() -> detail.goodsDetail.is_collect != wasCollected);
        Intent change = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(GoodsHelper.ACTION_COLLECTION_CHANGE, change.getAction());
        assertEquals(!wasCollected, change.getBooleanExtra("extras_goods_collect", wasCollected));

        detail.findViewById(R.id.imgbComment).performClick();
        GoodsCommentActivity reviews = Robolectric.buildActivity(GoodsCommentActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        final GoodsCommentAdapter comments = (GoodsCommentAdapter) ((HeaderViewListAdapter)
                ((ListView) reviews.findViewById(R.id.loadlvContent)).getAdapter()).getWrappedAdapter();
        AppTestSupport.idleUntil(() -> comments.comments.size() > 0);
        assertEquals("面料很舒服，颜色和图片一样。", comments.comments.get(0).content);
    }
}
