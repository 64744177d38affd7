/*
 * Exercises the points store and the daily check-in screens against the shared shop server,
 * reaching each one from a tile on the home tab. Each next screen is built from the intent the
 * previous one started. Coupon rows are read through the pull-to-refresh list's wrapped adapter.
 * Results travel back by handing a finished screen's result code and intent to the caller's
 * receiveResult. The media player shadow is primed before each test because the check-in screen
 * plays a raw resource.
 */
package cn.evmerix.inman.ui;

import static cn.evmerix.inman.ui.UiTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.evmerix.inman.AppTestSupport;
import cn.evmerix.inman.R;
import cn.evmerix.inman.ShopServerRule;
import cn.evmerix.inman.adapter.PointCouponAdapter;
import cn.evmerix.inman.ui.account.LoginActitvity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The home tab's points store tile opens the store, which sends a logged-out user to login and
 * shows a user's points, coupons and rules. A coupon is redeemed for points; one that costs
 * more points than the user has is refused. The daily check-in, and the fifteenth day that
 * completes the score with its reward.
 */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {
    /**
     * Started once for the whole class and never reset between these tests.
     */
    @ClassRule
    public static ShopServerRule server = new ShopServerRule();

    /** The check-in screen plays its score (res/raw/kanong): Robolectric needs to know the media. */
    @Before
    public void checkInSound() {
        Application app = RuntimeEnvironment.getApplication();
        // The resource uri is built from the package name and the raw id; the media info gives a
        // 60000 ms duration and no preparation delay, so the player can prepare and play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.kanong),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @Test
    public void storeNeedsLoginAndShowsPointsCouponsAndRules() throws Exception {
        // With the preferences cleared there is no stored login, so the store opened next has no
        // user.
        AppTestSupport.clearPreferences();
        MainAcitvity main = Robolectric.buildActivity(MainAcitvity.class).setup().get();
        tap(main.findViewById(R.id.imgvFeedBack));
        // The captured store intent is reused after signing in, so the second store starts exactly
        // as the tile asked.
        Intent toStore = UiTestSupport.started(PointStoreActivity.class);
        // Built while logged out, the store toasts a login request and starts the login activity;
        // the built instance is not kept.
        Robolectric.buildActivity(PointStoreActivity.class, toStore).setup();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        UiTestSupport.started(LoginActitvity.class);

        UiTestSupport.signIn("13800000001");
        PointStoreActivity store = Robolectric.buildActivity(PointStoreActivity.class, toStore).setup().get();
        // The store fills homeData and the coupon list from server answers, so both are polled
        // together.
        AppTestSupport.idleUntil(() -> store.homeData != null && coupons(store).getCount() == 3);
        assertEquals(3, coupons(store).getCount());
        // The label shows the account's balance of 1200, which the redeem test lowers.
        assertEquals("1200", ((TextView) store.findViewById(R.id.userPoints)).getText().toString());
        tap(store.findViewById(R.id.rule));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // a discount coupon's row shows its own amount and hides the cash one, a cash coupon's the other way
        ListView list = ((PullToRefreshListView) store.findViewById(R.id.list)).getRefreshableView();
        // Scrolling past the header views puts the first coupon row on screen, so row returns a
        // laid-out child and isShown reflects its children.
        list.setSelection(list.getHeaderViewsCount());
        View discount = UiTestSupport.row(list, 0);
        View cash = UiTestSupport.row(list, 1);
        assertTrue(discount.findViewById(R.id.discountMoney).isShown() && !discount.findViewById(R.id.cashCouponMoney).isShown());
        assertTrue(cash.findViewById(R.id.cashCouponMoney).isShown() && !cash.findViewById(R.id.discountMoney).isShown());
    }

    @Test
    public void redeemsWhenThePointsSuffice() throws Exception {
        UiTestSupport.signIn("13800000001");
        PointStoreActivity store = Robolectric.buildActivity(PointStoreActivity.class).setup().get();
        AppTestSupport.idleUntil(() -> store.homeData != null && coupons(store).getCount() == 3);
        assertEquals(3, coupons(store).getCount());

        submit(store, 2);   // 5000 points
        // 5000 exceeds the 1200 balance, so the store only toasts and starts no screen for a
        // result.
        assertEquals("不够积分兑换,快去赚积分吧~", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(store).getNextStartedActivityForResult());

        submit(store, 0);   // 300 points
        // 300 fits within the balance, so the store starts the confirm screen, built here from
        // that intent.
        Intent toSubmit = UiTestSupport.started(PointStoreSubmitActivity.class);
        PointStoreSubmitActivity confirm = Robolectric.buildActivity(PointStoreSubmitActivity.class, toSubmit).setup().get();
        tap(confirm.findViewById(R.id.submit));
        AppTestSupport.idleUntil(confirm::isFinishing);
        // The finished confirm screen's result is handed to the store by hand; the store then
        // reloads, and 1200 minus 300 leaves the 900 the label shows.
        shadowOf(store).receiveResult(toSubmit, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        TextView points = (TextView) store.findViewById(R.id.userPoints);
        AppTestSupport.idleUntil(() -> "900".equals(points.getText().toString()));
        assertEquals("900", points.getText().toString());
    }

    @Test
    public void checksInDaily() throws Exception {
        UiTestSupport.signIn("13800000001");
        PuquActivity puqu = checkIn();
        // An ordinary day's check-in gives 5 points and shows one of fifteen days done, and the
        // check-in button stays disabled afterwards.
        assertEquals("签到成功，获得5积分", ShadowToast.getTextOfLatestToast());
        assertEquals("本轮已签到1天，共15天", ((TextView) puqu.findViewById(R.id.tvInfo)).getText().toString());
        Button signIn = (Button) puqu.findViewById(R.id.btnSignIn);
        assertFalse(signIn.isEnabled());
    }

    @Test
    public void fifteenthDayCompletesTheScore() throws Exception {
        UiTestSupport.signIn("13800000002");   // checked in on the fourteen days before today
        PuquActivity puqu = checkIn();
        // The fifteenth check-in pays 50 points and starts the reward dialog activity.
        assertEquals("签到成功，获得50积分", ShadowToast.getTextOfLatestToast());
        Intent toReward = UiTestSupport.started(PuquCompleteDialogActivity.class);
        PuquCompleteDialogActivity reward = Robolectric.buildActivity(PuquCompleteDialogActivity.class, toReward).setup().get();
        assertEquals("恭喜您完成了整首曲谱！获得50积分", ((TextView) reward.findViewById(R.id.tvContent)).getText().toString());

        tap(reward.findViewById(R.id.btnConfirm));
        // The reward screen returns no intent, so null is passed; the check-in screen answers this
        // result by starting the share dialog.
        shadowOf(puqu).receiveResult(toReward, shadowOf(reward).getResultCode(), null);
        UiTestSupport.started(PuquShareDialogActivity.class);
    }

    /** Opens the check-in from the home tab and checks in. */
    private static PuquActivity checkIn() throws Exception {
        MainAcitvity main = Robolectric.buildActivity(MainAcitvity.class).setup().get();
        // The check-in tile starts the check-in activity, which is then built from that started
        // intent.
        tap(main.findViewById(R.id.imgvPuqu));
        PuquActivity puqu = Robolectric.buildActivity(PuquActivity.class, UiTestSupport.started(PuquActivity.class)).setup().get();
        Button signIn = (Button) puqu.findViewById(R.id.btnSignIn);
        // The button is disabled until the screen's status answer arrives, so the tap waits for it
        // to be enabled.
        AppTestSupport.idleUntil(signIn::isEnabled);
        tap(signIn);
        // A finished check-in disables the button again, so the answer is handled before the
        // caller reads the toast.
        AppTestSupport.idleUntil(() -> !signIn.isEnabled());
        return puqu;
    }


    private static PointCouponAdapter coupons(PointStoreActivity store) {
        // The pull-to-refresh widget wraps an inner ListView, whose adapter wraps the coupon
        // adapter behind the header views.
        ListView list = ((PullToRefreshListView) store.findViewById(R.id.list)).getRefreshableView();
        return (PointCouponAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** Taps the exchange button of a coupon row. */
    private static void submit(PointStoreActivity store, int position) {
        ListView list = ((PullToRefreshListView) store.findViewById(R.id.list)).getRefreshableView();
        // Adding the header count to position scrolls that coupon row into view, so row returns a
        // laid-out child whose button can be tapped.
        list.setSelection(list.getHeaderViewsCount() + position);
        tap(UiTestSupport.row(list, position).findViewById(R.id.submit));
    }
}
