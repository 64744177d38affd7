/*
 * Follows the paths from MainAcitvity's home and category tabs into the goods lists they open,
 * under Robolectric against the class's shop server. Each test clears the preferences, builds the
 * activity and idles past its loading overlay. A tap yields the next started Intent, which is used
 * to build the following activity. The test then idles until that screen's adapter holds the
 * server's data. unwrap strips the HeaderViewListAdapter around lists that have headers or
 * footers. row maps an adapter position to its on-screen child. Assertions compare goods_sn values
 * and Intent extras with the seeded data.
 */
package cn.evmerix.inman.ui.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.evmerix.inman.AppTestSupport;
import cn.evmerix.inman.R;
import cn.evmerix.inman.ShopServerRule;
import cn.evmerix.inman.adapter.CategoryAdapter;
import cn.evmerix.inman.adapter.CategoryAdapter2;
import cn.evmerix.inman.adapter.GoodsListAdapter;
import cn.evmerix.inman.adapter.HotGoodsAdapter;
import cn.evmerix.inman.adapter.SmallGoodsAdapter;
import cn.evmerix.inman.bean.GoodsListBean;
import cn.evmerix.inman.ui.MainAcitvity;
import cn.evmerix.inman.ui.SearchActivity;
import cn.evmerix.inman.ui.UiTestSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The home icons, banner, tiles and the category tree open goods lists
 * filled from the server, a listed goods item opens its detail page, and a sort shown again from
 * what it loaded lists each goods once.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsListScreensTest {
    @ClassRule
    public static ShopServerRule server = new ShopServerRule();

    private MainAcitvity main;

    @Before
    public void startTheApp() {
        // Clears any sign-in left by another test class in this process, so every test starts
        // signed out.
        AppTestSupport.clearPreferences();
        main = Robolectric.buildActivity(MainAcitvity.class).setup().get();
        // the loading overlay gives way to the tabs after two seconds
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    private static Adapter unwrap(ListView list) {
        Adapter adapter = list.getAdapter();
        // Lists with header or footer views return a HeaderViewListAdapter; other lists return
        // their own adapter, which is passed through unchanged.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The row the list shows for the adapter's position, once laid out. */
    static View row(ListView list, int position) {
        ShadowLooper.idleMainLooper();
        // The child index is the position plus the header count minus the first visible position:
        // position 0 with one header and nothing scrolled is child 1. It is null for a row off
        // screen.
        return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    @Test
    public void hotSellersOpenTheirDetail() throws Exception {
        UiTestSupport.tap(main.findViewById(R.id.imgbHot));
        Intent toHot = shadowOf(main).getNextStartedActivity();
        HotGoodsActivity hot = Robolectric.buildActivity(HotGoodsActivity.class, toHot).setup().get();
        // The adapter is read once, before loading; the wait then watches its goods list fill in
        // place.
        final HotGoodsAdapter goods = (HotGoodsAdapter) unwrap((ListView) hot.findViewById(R.id.loadlvContent));
        AppTestSupport.idleUntil(() -> goods.goods.size() > 0);

        // The first row's first image opens that goods item, so the extra must match the adapter's
        // first goods_sn.
        UiTestSupport.tap(row((ListView) hot.findViewById(R.id.loadlvContent), 0).findViewById(R.id.imgvContent1));
        Intent toDetail = shadowOf(hot).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        assertEquals(goods.goods.get(0).goods_sn, toDetail.getStringExtra("extras_goods_sn"));
    }

    @Test
    public void newArrivalsOpenTheGoodsOfTheirMonth() throws Exception {
        UiTestSupport.tap(main.findViewById(R.id.imgbNew));
        NewGoodCategoryActivity months = Robolectric.buildActivity(NewGoodCategoryActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        final CategoryAdapter tiles = months.categoryAdapter;
        AppTestSupport.idleUntil(() -> tiles.categories.size() > 0);
        // The month tiles come in the server's order, with the seed's first month first.
        assertEquals("12月新品", tiles.categories.get(0).name);

        UiTestSupport.tap(row(months.categoryList, 0).findViewById(R.id.imgvContent1));
        Intent toGoods = shadowOf(months).getNextStartedActivity();
        // A default of -1 makes a missing extra fail instead of passing as zero.
        assertEquals(1201L, toGoods.getLongExtra("extras_cat_id", -1));
        final NewGoodsDetailActivity newGoods = Robolectric.buildActivity(NewGoodsDetailActivity.class, toGoods)
                .setup().get();
        // goodsList stays null until the month's goods reply has been applied.
        AppTestSupport.idleUntil(() -> newGoods.goodsList != null);
        assertEquals(3, newGoods.goodsList.size());
        assertEquals("IM1001", newGoods.goodsList.get(0).goods_sn);
    }

    @Test
    public void aCategoryListsItsGoods() throws Exception {
        UiTestSupport.tap(main.findViewById(R.id.radio_category));
        ExpandableListView tree = (ExpandableListView) main.findViewById(R.id.elvContent);
        final CategoryAdapter2 categories = (CategoryAdapter2) tree.getExpandableListAdapter();
        AppTestSupport.idleUntil(() -> categories.categories.size() > 0);

        // 女装 > 连衣裙
        tree.expandGroup(0);
        // With group 0 expanded, flat position 1 in the ExpandableListView is that group's first
        // child.
        UiTestSupport.tap(row(tree, 1));
        Intent toList = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsListActivity.class.getName(), toList.getComponent().getClassName());
        assertEquals(10L, toList.getLongExtra("extras_cat_id", -1));

        GoodsListActivity list = Robolectric.buildActivity(GoodsListActivity.class, toList).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.loadlvContent);
        // The list may have no adapter at all until its first reply arrives, hence the null check.
        AppTestSupport.idleUntil(() -> rows.getAdapter() != null && unwrap(rows).getCount() > 0);
        List<String> names = new ArrayList<>();
        for (GoodsListBean goods : ((GoodsListAdapter) unwrap(rows)).goods) {
            names.add(goods.goods_sn);
        }
        assertTrue(names.toString(), names.contains("IM1001") && names.contains("IM1002"));
    }

    @Test
    public void eachHomeIconOpensTheGoodsOfItsCategory() throws Exception {
        // the server's tiles come with its banner
        final ViewPager banner = (ViewPager) main.findViewById(R.id.vpHomePromo);
        AppTestSupport.idleUntil(() -> banner.getAdapter().getCount() > 0);
        // icons and goodsOfIcon are parallel arrays: icon i must list the goods in goodsOfIcon[i],
        // written as the sorted goods_sn list, a space and the list's title extra.
        int[] icons = {R.id.imgbT_home_1, R.id.imgbT_home_2, R.id.imgbT_home_3, R.id.imgbT_home_4, R.id.imgbT_home_5,
                R.id.imgbT_home_6, R.id.imgbT_home_7, R.id.imgbT_home_8, R.id.imgbT_home_9, R.id.imgbT_home_10,
                R.id.imgbT_home_11, R.id.imgbT_home_12};
        String[] goodsOfIcon = {"[IM1004, IM2002] 衬衫", "[IM1003, IM1015] T恤", "[IM1008, IM1016] 针织衫",
                "[IM1007, IM2001] 外套", "[IM1006, IM1017] 风衣", "[IM1001, IM1002] 连衣裙", "[IM1011, IM1014] 雪纺/蕾丝衫",
                "[IM1012, IM1018] 休闲裤", "[IM1013, IM1019] 牛仔裤", "[IM1005, IM1020] 半身裙", "[IM1010, IM1021] 鞋/包",
                "[IM1009, IM1022] 饰品"};
        for (int i = 0; i < icons.length; i++) {
            UiTestSupport.tap(main.findViewById(icons[i]));
            Intent toList = shadowOf(main).getNextStartedActivity();
            GoodsListActivity list = Robolectric.buildActivity(GoodsListActivity.class, toList).setup().get();
            final ListView rows = (ListView) list.findViewById(R.id.loadlvContent);
            AppTestSupport.idleUntil(() -> rows.getAdapter() != null && unwrap(rows).getCount() > 0);
            List<String> names = new ArrayList<>();
            for (GoodsListBean goods : ((GoodsListAdapter) unwrap(rows)).goods) {
                names.add(goods.goods_sn);
            }
            // Sorting removes any dependence on the server's ordering, so a list such as [IM1004,
            // IM2002] matches however it arrived.
            java.util.Collections.sort(names);
            assertEquals(goodsOfIcon[i], names + " " + toList.getStringExtra("extras_name"));
        }
    }

    @Test
    public void aBannerTapOpensThePromotionsGoods() throws Exception {
        final ViewPager banner = (ViewPager) main.findViewById(R.id.vpHomePromo);
        AppTestSupport.idleUntil(() -> banner.getAdapter().getCount() > 0);
        // a finger's tap on the first slide, a promotion: it comes up where it went down, inside the banner
        ShadowLooper.idleMainLooper();
        // Touch coordinates are only meaningful once the banner is laid out with a real size.
        assertTrue(banner.isShown() && banner.getWidth() > 0 && banner.getHeight() > 0);
        long now = SystemClock.uptimeMillis();
        int x = banner.getWidth() / 2, y = banner.getHeight() / 2;
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up arrive 50 ms apart and one pixel apart, a move too small to read as a swipe,
        // so the pager handles them as a tap.
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x + 1, y, 0));
        Intent toList = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsListActivity.class.getName(), toList.getComponent().getClassName());

        final GoodsListActivity list = Robolectric.buildActivity(GoodsListActivity.class, toList).setup().get();
        AppTestSupport.idleUntil(() -> shown(list).size() > 0);
        List<String> sns = new ArrayList<>();
        for (GoodsListBean goods : shown(list)) {
            sns.add(goods.goods_sn);
        }
        java.util.Collections.sort(sns);
        // 满300减30 holds these four goods of the seed
        assertEquals(List.of("IM1001", "IM1002", "IM1005", "IM1008"), sns);
    }

    /** The goods the list shows, whichever of its two views is on. */
    private static List<GoodsListBean> shown(GoodsListActivity list) {
        Adapter adapter = unwrap((ListView) list.findViewById(R.id.loadlvContent));
        // The list shows either a GoodsListAdapter or a SmallGoodsAdapter depending on the chosen
        // view; any other adapter type would fail the cast.
        return adapter instanceof GoodsListAdapter ? ((GoodsListAdapter) adapter).goods : ((SmallGoodsAdapter) adapter).goods;
    }

    @Test
    public void aSortShownAgainHoldsEachOfItsGoodsOnce() throws Exception {
        // a search for 裙 from the home tab's box
        UiTestSupport.tap(main.findViewById(R.id.autoTvSearch));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((TextView) search.findViewById(R.id.autoTvSearch)).setText("裙");
        // With text in the box, this tap starts the search results screen, whose Intent is built
        // next.
        UiTestSupport.tap(search.findViewById(R.id.tvCancel));
        final GoodsListActivity list = Robolectric.buildActivity(GoodsListActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        AppTestSupport.idleUntil(() -> shown(list).size() > 0);
        // The results are copied, because the adapter's list may be replaced or refilled when the
        // sort changes.
        List<GoodsListBean> found = new ArrayList<>(shown(list));

        // Sorting by price reloads the list; the wait covers that reply.
        UiTestSupport.tap(list.findViewById(R.id.linPrice));
        AppTestSupport.idleUntil(() -> shown(list).size() > 0);
        // back to sales, shown from what was loaded, which is a short page: its end asks for no more
        UiTestSupport.tap(list.findViewById(R.id.linSale));
        ShadowLooper.idleMainLooper();
        ListView rows = (ListView) list.findViewById(R.id.loadlvContent);
        // The list is scrolled a screen at a time until its last row is visible, at most 20 times,
        // idling 100 ms after each scroll.
        for (int i = 0; i < 20 && rows.getLastVisiblePosition() < rows.getCount() - 1; i++) {
            rows.scrollListBy(rows.getHeight());
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // The last adapter row is the load-more footer; its first child is the text that reports
        // whether more can load.
        final TextView footer = (TextView) ((ViewGroup) rows.getAdapter().getView(rows.getCount() - 1, null, rows)).getChildAt(0);
        AppTestSupport.idleUntil(() -> "没有更多了".equals(footer.getText().toString()));
        // Back on sales, the list must show the same goods in the same order as the first load,
        // with no row repeated.
        assertEquals(names(found), names(shown(list)));
    }

    private static List<String> names(List<GoodsListBean> goods) {
        // Reduces goods to their goods_sn values, so lists can be compared by equals and printed
        // readably.
        List<String> names = new ArrayList<>();
        for (GoodsListBean each : goods) {
            names.add(each.goods_sn);
        }
        return names;
    }
}
