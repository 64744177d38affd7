/*
 * Covers two after-sale paths against the shop server: reviewing goods from a received order and
 * applying for a refund on a paid, unshipped order. Each test builds its order on the server
 * through Orders and ShopServerRule. It then opens the screen directly with the extras the app
 * passes, taps through it, and checks the outcome by reading the order back from the server. Both
 * forms are first submitted empty to show they stay open with a toast. Preferences are cleared
 * after each test so one test's state does not leak into the next.
 */
package cn.evmerix.inman.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.evmerix.inman.AppTestSupport;
import cn.evmerix.inman.R;
import cn.evmerix.inman.ShopServerRule;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.ui.SendGoogsCommentActivity;
import cn.evmerix.inman.ui.UiTestSupport;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A received order's goods are reviewed with text and photos; a paid order not yet
 * shipped is refunded with the reason chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class AfterSaleTest {

    /**
     * One server serves both tests; each places its own order, so neither depends on the other's
     * data.
     */
    @ClassRule
    public static ShopServerRule server = new ShopServerRule();

    @After
    public void signOut() {
        // Runs after every test, passed or failed, so anything a test left in the app's
        // preferences is gone before the next one starts.
        AppTestSupport.clearPreferences();
    }

    /** A photo on the phone, as the album hands it on. */
    private static String photo(String name) throws Exception {
        // Writes a real 64 by 48 RGB PNG into the app's cache directory, all pixels zero, so
        // whatever reads the returned path finds an image file there.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getPath();
    }

    @Test
    public void aReviewWithTextAndPhotosReachesTheServerAndAnEmptyOneIsRefused() throws Exception {
        // Places, pays, ships and confirms receipt of the order in that sequence, bringing it to
        // the state the review list reads.
        final String orderSn = Orders.place("IM1003-02-1", "alipay", Orders.signInWithAnAddress());
        ShopServerRule.markPaid(orderSn);
        ShopServerRule.markShipped(orderSn);
        Orders.call(c -> ApiRequests.confirmReceipt(RuntimeEnvironment.getApplication(), orderSn, c));

        // the to-review row's button opens the order's goods to review
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderReturnListActivity.class)
                .putExtra("extras_order_sn", orderSn).putExtra("extras_type", 2);
        OrderReturnListActivity goods = Robolectric.buildActivity(OrderReturnListActivity.class, intent).setup().get();
        ListView list = (ListView) goods.findViewById(R.id.list);
        // A ListView wraps its adapter in a HeaderViewListAdapter when it has header or footer
        // views; unwrapping counts only the order's goods lines, here exactly one.
        final ListAdapter lines = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        AppTestSupport.idleUntil(() -> lines.getCount() == 1);
        assertEquals(1, lines.getCount());
        // Row 0 is the single goods line; its right button starts the review screen checked on the
        // next lines.
        UiTestSupport.tap(UiTestSupport.row(list, 0).findViewById(R.id.rightButton));
        Intent toReview = shadowOf(goods).getNextStartedActivity();
        assertEquals(SendGoogsCommentActivity.class.getName(), toReview.getComponent().getClassName());
        final SendGoogsCommentActivity review = Robolectric.buildActivity(SendGoogsCommentActivity.class, toReview).setup().get();

        // Sending with no text must show the empty-review toast and leave the screen open.
        UiTestSupport.tap(review.findViewById(R.id.btnSend));
        assertEquals("请写下您的评价~", ShadowToast.getTextOfLatestToast());
        assertFalse(review.isFinishing());

        final GridView grid = (GridView) review.findViewById(R.id.gvPhoto);
        // Grid cells exist only after layout, so the test waits for the first cell before tapping
        // its image to open the album.
        AppTestSupport.idleUntil(() -> grid.getChildAt(0) != null);
        UiTestSupport.tap(grid.getChildAt(0).findViewById(R.id.image));
        // The started intent is kept because receiveResult matches it to the request code the
        // review screen used.
        Intent album = shadowOf(review).getNextStartedActivityForResult().intent;
        // The album's answer is a JSON array of two objects with a localUrl each, so two photos
        // come back; the count of two is checked on the server below.
        shadowOf(review).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("imagethumbs_localPhotoBeans",
                "[{\"localUrl\":\"" + photo("front.png") + "\"},{\"localUrl\":\"" + photo("back.png") + "\"}]"));
        ((EditText) review.findViewById(R.id.edtContent)).setText("版型很好，颜色也正");
        UiTestSupport.tap(review.findViewById(R.id.btnSend));
        AppTestSupport.idleUntil(review::isFinishing);
        assertTrue(review.isFinishing());

        // Reads the first goods line from the server: user_comment must hold the text and both
        // images, and can_comment must now be false.
        JSONObject line = Orders.detail(orderSn).getJSONArray("order_goods_list").getJSONObject(0);
        JSONObject comment = line.getJSONObject("user_comment");
        assertEquals("版型很好，颜色也正", comment.getString("content"));
        assertEquals(2, comment.getJSONArray("img_list").length());
        assertFalse(line.getBoolean("can_comment"));
    }

    @Test
    public void aRefundNeedsItsReasonAndReachesTheServerWithIt() throws Exception {
        // Paid but not shipped, so the order sits in the to-ship list, where the refund button is.
        final String orderSn = Orders.place("IM1003-02-1", "alipay", Orders.signInWithAnAddress());
        ShopServerRule.markPaid(orderSn);

        // the to-ship list's refund button
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderAllListActivity.class)
                .putExtra(OrderAllListActivity.EXTRAS_INDEX, 1);
        OrderAllListActivity list = Robolectric.buildActivity(OrderAllListActivity.class, intent).setup().get();
        // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>, so with
        // EXTRAS_INDEX 1 the page is found under position 1; the two numbers must change together.
        final OrderFragment page = (OrderFragment) list.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vpContent + ":1");
        AppTestSupport.idleUntil(() -> page.adapter.getCount() == 1);
        // OrderPaths.row is given the order serial, so the row is looked up by order rather than
        // by position.
        UiTestSupport.tap(OrderPaths.row(page, orderSn).findViewById(R.id.btnRight));
        Intent toRefund = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderReturnMoneyApplyActivity.class.getName(), toRefund.getComponent().getClassName());
        final OrderReturnMoneyApplyActivity refund = Robolectric.buildActivity(OrderReturnMoneyApplyActivity.class, toRefund)
                .setup().get();

        // Submitting before a reason is chosen must toast and keep the form open.
        UiTestSupport.tap(refund.findViewById(R.id.submit));
        assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast());
        assertFalse(refund.isFinishing());

        UiTestSupport.tap(refund.findViewById(R.id.reason));
        AlertDialog reasons = ShadowAlertDialog.getLatestAlertDialog();
        // The test takes the view reason1 to stand for index 1 of select_return_money_reason,
        // which is the expected reason read on the next line; the two must stay in step.
        UiTestSupport.tap(reasons.findViewById(R.id.reason1));
        String reason = refund.getResources().getStringArray(R.array.select_return_money_reason)[1];
        ((EditText) refund.findViewById(R.id.content)).setText("拍错了尺码");
        UiTestSupport.tap(refund.findViewById(R.id.submit));
        AppTestSupport.idleUntil(refund::isFinishing);
        assertTrue(refund.isFinishing());

        // The refund is found through the return_sn the server now stores on the order's first
        // goods line, then checked for reason, description and return_type 1.
        final String returnSn = Orders.detail(orderSn).getJSONArray("order_goods_list").getJSONObject(0)
                .getJSONObject("return_info").getString("return_sn");
        JSONObject applied = Orders.call(c -> ApiRequests.getReturnGoodsDetail(RuntimeEnvironment.getApplication(), orderSn, returnSn, c));
        assertEquals(reason, applied.getString("return_reason"));
        assertEquals("拍错了尺码", applied.getString("return_desc"));
        assertEquals(1, applied.getInt("return_type"));
    }
}
