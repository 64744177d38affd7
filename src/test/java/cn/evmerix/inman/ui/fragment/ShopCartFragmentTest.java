/*
 * Drives the cart tab of MainAcitvity under Robolectric against the shop server held by the class
 * rule, and checks each result both on screen and in the server's own copy of the cart. Before
 * each test, the second seeded account signs in. The server cart is emptied and refilled with two
 * lines, one request at a time. Then the activity is built, idled past its loading overlay and
 * switched to the cart tab, until the tab's adapter lists both lines. serverCart reads the cart
 * back through the same ApiRequests call the app uses. After each test, the replies still pending
 * are awaited and the preferences cleared.
 */
package cn.evmerix.inman.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.evmerix.inman.AppTestSupport;
import cn.evmerix.inman.R;
import cn.evmerix.inman.e.ShopCartHelper;
import cn.evmerix.inman.ShopServerRule;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.bean.ShopCartBean;
import cn.evmerix.inman.ui.MainAcitvity;
import cn.evmerix.inman.ui.UiTestSupport;
import cn.evmerix.inman.ui.goods.GoodsDetailActivity;
import cn.evmerix.inman.ui.order.OrderSubmitActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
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
 * The cart tab lists the signed-in user's cart from the server, opens an item, changes a
 * quantity, removes a line, and hands the selected lines to checkout.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopCartFragmentTest {
    /**
     * The rule is static, so carts stored on its server carry over from one test of this class to
     * the next; setup therefore empties the cart rather than assuming it starts empty.
     */
    @ClassRule
    public static ShopServerRule server = new ShopServerRule();

    /**
     * All three are set in setup: the application context for API calls, the started activity, and
     * its cart fragment once both lines are listed.
     */
    private Context context;
    private MainAcitvity main;
    private ShopCartFragment cart;

    /** AppTestSupport.idleUntil for conditions that may ask the server. */
    private static void idleUntil(Callable<Boolean> done) throws Exception {
        // Index 0 of the new stack is this method and index 1 is its caller, so a timeout names
        // the line in this class that asked for the wait.
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        AppTestSupport.idleUntil("the condition at line " + caller.getLineNumber(), () -> {
            try {
                return done.call();
            } catch (Exception e) {
                // Wrapping keeps the lambda free of checked exceptions, while a failing condition,
                // such as a serverCart call inside it, still fails the test with its cause
                // attached.
                throw new AssertionError(e);
            }
        });
    }

    /** The cart as the server holds it. */
    private List<ShopCartBean> serverCart() throws Exception {
        // A one-slot holder that the anonymous callback can fill; it stays empty until the reply
        // has been handled.
        final List<List<ShopCartBean>> got = new java.util.ArrayList<>();
        ApiRequests.getCart(context, new ApiCallback(context) {
            @Override
            public void onDo(JSONObject response) {
                // The base callback's handling still runs before the cart is parsed.
                super.onDo(response);
                // cart_list is read as text and parsed by Gson; the anonymous TypeToken keeps the
                // element type ShopCartBean, which a plain List.class would lose.
                got.add(new Gson().<List<ShopCartBean>>fromJson(response.optString("cart_list"),
                        new TypeToken<List<ShopCartBean>>() { }.getType()));
            }
        });
        // Idles until the reply has landed, then returns the one list it produced.
        idleUntil(() -> !got.isEmpty());
        return got.get(0);
    }

    /** The second seeded account signs in, starts from an empty cart and puts two lines in it. */
    @Before
    public void signInWithTwoLines() throws Exception {
        context = RuntimeEnvironment.getApplication();
        UiTestSupport.signIn("13800000002");
        // Whatever earlier tests left in this account's cart is deleted line by line.
        for (ShopCartBean line : serverCart()) {
            ApiRequests.deleteCartItem(context, line.sku_sn, new ApiCallback(context));
        }
        // loopj sends requests in parallel, so each waits for the one before
        idleUntil(() -> serverCart().isEmpty());
        // Each add waits for the count to reach its next value before the next add is sent, so the
        // cart ends with exactly these two SKUs, each at quantity 1.
        ApiRequests.addToCart(context, "IM1001-01-1", 1, new ApiCallback(context));
        idleUntil(() -> serverCart().size() == 1);
        ApiRequests.addToCart(context, "IM1002-03-1", 1, new ApiCallback(context));
        idleUntil(() -> serverCart().size() == 2);

        main = Robolectric.buildActivity(MainAcitvity.class).setup().get();
        // the loading overlay gives way to the tabs after two seconds
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        UiTestSupport.tap(main.findViewById(R.id.radio_shopcart));
        // cartTab() can still be null right after the tap, so it is checked before its adapter is
        // read.
        idleUntil(() -> cartTab() != null && cartTab().adapter.items.size() == 2);
        cart = cartTab();
    }

    /**
     * The preferences outlive a test in this process; once the replies still on their way have
     * landed, the next test starts signed out.
     */
    @After
    public void signOut() throws Exception {
        // Waits on the activity built in setup before wiping the sign-in it relied on.
        AppTestSupport.idleUntil(() -> UiTestSupport.tabsAnswered(main));
        AppTestSupport.clearPreferences();
    }

    private ShopCartFragment cartTab() {
        // The tag has the form FragmentPagerAdapter gives its pages, android:switcher:<pager
        // id>:<position>; position 3 is the cart tab.
        return (ShopCartFragment) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vpContent + ":3");
    }

    private ListView rows() {
        return ((PullToRefreshListView) main.findViewById(R.id.lvContent)).getRefreshableView();
    }

    @Test
    public void listsTheCartAndOpensAnItem() throws Exception {
        assertEquals(2, cart.adapter.items.size());
        ShopCartBean first = cart.adapter.items.get(0);
        // the list's first row is the pull header
        UiTestSupport.tap(rows().getChildAt(1));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        // The opened detail page receives the goods_sn of the first adapter item as its extra.
        assertEquals(first.goods_sn, next.getStringExtra("extras_goods_sn"));
    }

    @Test
    public void changesAQuantityAndRemovesALine() throws Exception {
        // The SKU is captured before any tap, because the rows may be redrawn while the change is
        // saved.
        final String sku = cart.adapter.items.get(0).sku_sn;
        // Setup added each line with quantity 1, so one tap on add should leave 2 on the server.
        UiTestSupport.tap(rows().getChildAt(1).findViewById(R.id.imgbAdd));
        // the server holds the new quantity (a reload may redraw the row meanwhile)
        idleUntil(() -> serverCart().stream().anyMatch(line -> line.sku_sn.equals(sku) && line.goods_number == 2));

        // Deleting asks for confirmation; the positive button of the latest AlertDialog confirms
        // it.
        UiTestSupport.tap(rows().getChildAt(1).findViewById(R.id.imgbDelete));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        UiTestSupport.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        idleUntil(() -> cart.adapter.items.size() == 1);
        // Once the screen shows one line, the server must also hold exactly one, and it must be
        // the other SKU.
        List<ShopCartBean> left = serverCart();
        assertEquals(1, left.size());
        assertTrue(!left.get(0).sku_sn.equals(sku));
    }

    @Test
    public void aCartEmptiedOnTheServerHidesTheSubmitBarAndTheCount() throws Exception {
        // The lines are deleted through the API directly, not through the fragment's buttons.
        for (ShopCartBean line : cart.adapter.items) {
            ApiRequests.deleteCartItem(context, line.sku_sn, new ApiCallback(context));
        }
        idleUntil(() -> serverCart().isEmpty());
        // initViews makes the fragment load the cart again, and the wait covers its reply.
        cart.initViews();
        idleUntil(() -> cart.adapter.items.isEmpty());
        // isShown is false if the bar or any of its parents is not visible.
        assertFalse(main.findViewById(R.id.linSubmit).isShown());
        assertEquals(0, ShopCartHelper.getShopCartNum());
    }

    @Test
    public void selectsAllAndGoesToCheckout() throws Exception {
        UiTestSupport.tap(main.findViewById(R.id.imgbSelectAll));
        // The expected total is summed in float and formatted to two decimals; lines of quantity 1
        // at 199.0 and 299.0, for example, give "￥498.00".
        float total = 0;
        for (ShopCartBean line : cart.adapter.items) {
            total += line.goods_number * line.transaction_price;
        }
        assertEquals("￥" + String.format("%.2f", total),
                ((TextView) main.findViewById(R.id.tvPriceAll)).getText().toString());

        UiTestSupport.tap(main.findViewById(R.id.btnSubmit));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderSubmitActivity.class.getName(), next.getComponent().getClassName());
        // The checkout intent carries the selected cart_ids joined by a comma, in adapter order.
        assertEquals(cart.adapter.items.get(0).cart_id + "," + cart.adapter.items.get(1).cart_id,
                next.getStringExtra("extras_shop_cart_id"));
    }
}
