/*
 * Signs in, collects twenty-two goods through the API, then opens the favourites list from the
 * account tab and checks its paging against the expected order. The first page shows twenty, a
 * pull up at the end adds the last two, and a repeated pull changes nothing. Un-collecting the
 * first goods on its detail screen, then pulling down and up again, must leave the other
 * twenty-one in order. Drags are built from raw touch events so the pull-to-refresh widget reacts
 * as to a finger.
 */
package cn.evmerix.inman.ui;

import static cn.evmerix.inman.ui.UiTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import cn.evmerix.inman.AppTestSupport;
import cn.evmerix.inman.R;
import cn.evmerix.inman.ShopServerRule;
import cn.evmerix.inman.adapter.CollectAdapter;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.bean.CollectBean;
import cn.evmerix.inman.e.GoodsHelper;
import cn.evmerix.inman.ui.goods.GoodsDetailActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * From the account tab: the collected goods are listed a page at a time, the second page is
 * added once, and after an un-collect from a goods' detail the reloaded list holds the others.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountListsTest {
    @ClassRule
    public static ShopServerRule server = new ShopServerRule();

    /**
     * Clearing the shared preferences afterwards leaves the next test in this process with an
     * empty set.
     */
    @After
    public void signOut() {
        AppTestSupport.clearPreferences();
    }

    /**
     * The h2000dp qualifier gives a screen 2000dp tall, so the list can lay out many rows at once.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void twentyTwoFavouritesLoadTheSecondPageOnceAndAnUncollectLeavesTheOthers() throws Exception {
        UiTestSupport.signIn("13800000001");
        Application app = RuntimeEnvironment.getApplication();
        final AtomicInteger collected = new AtomicInteger();
        List<String> favourites = new ArrayList<>();
        // IM1001 through IM1022 are collected in turn, so the expected list ends as IM1022 down to
        // IM1001.
        for (int i = 1; i <= 22; i++) {
            favourites.add(0, String.format("IM10%02d", i));   // the newest is listed first
            ApiRequests.collectGoods(app, favourites.get(0), new ApiCallback(app) {
                @Override
                public void onDo(JSONObject response) {
                    collected.incrementAndGet();
                }
            });
            // Waiting for each reply before the next request keeps the server's collection order
            // the same as the loop order.
            AppTestSupport.idleUntil(() -> collected.get() == favourites.size());
        }

        MainAcitvity main = Robolectric.buildActivity(MainAcitvity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        tap(main.findViewById(R.id.radio_person));
        // Earlier starts are cleared so the next started activity read below is the one the
        // collect button opened.
        shadowOf(main).clearNextStartedActivities();
        tap(main.findViewById(R.id.btnCollect));
        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        final PullToRefreshListView pull = (PullToRefreshListView) collect.findViewById(R.id.plvContent);
        final ListView list = pull.getRefreshableView();
        // The list's adapter is a header and footer wrapper around the CollectAdapter holding the
        // loaded beans.
        final CollectAdapter adapter = (CollectAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The first page holds twenty, so IM1022 down to IM1003 are expected.
        AppTestSupport.idleUntil(() -> adapter.getCount() == 20 && !pull.isRefreshing() && list.getChildCount() > 0);
        assertEquals(favourites.subList(0, 20), goods(adapter));

        // pulling up at the end adds the last two; a second pull after the short page asks for nothing
        for (int pulls = 0; pulls < 2; pulls++) {
            drag(pull, list, false);
            AppTestSupport.idleUntil(() -> !pull.isRefreshing());
            assertEquals(favourites, goods(adapter));
        }

        // the first row's goods is un-collected on its detail
        list.setSelection(0);
        tap(UiTestSupport.row(list, 0).findViewById(R.id.imgvContent));
        Intent toDetail = shadowOf(collect).getNextStartedActivity();
        assertEquals(favourites.get(0), toDetail.getStringExtra(GoodsDetailActivity.EXTRAS_GOODS_SN));
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, toDetail).setup().get();
        final TextView title = (TextView) detail.findViewById(R.id.tvTitle);
        AppTestSupport.idleUntil(() -> title.getText().length() > 0);
        tap(detail.findViewById(R.id.imgbCollect));
        // The collection-change broadcast shows the un-collect went through before the detail
        // screen is closed.
        AppTestSupport.idleUntil(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(sent ->
                GoodsHelper.ACTION_COLLECTION_CHANGE.equals(sent.getAction())));
        detail.finish();
        favourites.remove(0);

        // pulled down, the list reloads without it, and pulling up adds the one left once
        drag(pull, list, true);
        AppTestSupport.idleUntil(() -> !pull.isRefreshing() && adapter.getCount() == 20);
        assertEquals(favourites.subList(0, 20), goods(adapter));
        drag(pull, list, false);
        // The second page now holds one goods, bringing the count to twenty-one.
        AppTestSupport.idleUntil(() -> !pull.isRefreshing() && adapter.getCount() == 21);
        assertEquals(favourites, goods(adapter));
        assertFalse(pull.isRefreshing());
    }

    /**
     * Reads the goods numbers in the adapter's order, for comparing with the expected list.
     */
    private static List<String> goods(CollectAdapter adapter) {
        List<String> sns = new ArrayList<>();
        for (CollectBean bean : adapter.collects) {
            sns.add(bean.goods_sn);
        }
        return sns;
    }

    /** Scrolls to the list's end (or start) and drags it up from its bottom (or down from its top) with a finger, then lets go. */
    private static void drag(PullToRefreshListView pull, ListView list, boolean down) {
        // Selects the last position before the footer views for an upward drag, or the first
        // position for a downward one, so the widget sees the list at that edge.
        list.setSelection(down ? 0 : list.getCount() - list.getFooterViewsCount() - 1);
        ShadowLooper.idleMainLooper();
        float x = pull.getWidth() / 2f;
        float y = down ? 5 : pull.getHeight() - 5;
        // Ten moves of 40 px drag the finger 400 px, downward from 5 px below the top or upward
        // from 5 px above the bottom.
        int step = down ? 40 : -40;
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + 10 * step, 0));
        // Idling lets the widget handle the release and start its refresh before the caller waits
        // on it.
        ShadowLooper.idleMainLooper();
    }
}
