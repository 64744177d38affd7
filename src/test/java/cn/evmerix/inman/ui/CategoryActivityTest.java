/*
 * A Robolectric test walks from the main screen to the category page and then into a category and
 * its goods list. At each step it checks the intent that was started and builds the next activity
 * from it. The server's seed data and empty preferences are set up first. The title helper reads a
 * row's label by its flat position in the expandable list.
 */
package cn.evmerix.inman.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.evmerix.inman.AppTestSupport;
import cn.evmerix.inman.R;
import cn.evmerix.inman.ShopServerRule;
import cn.evmerix.inman.adapter.GoodsListAdapter;
import cn.evmerix.inman.bean.GoodsListBean;
import cn.evmerix.inman.ui.goods.GoodsListActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The home tab's category button opens the full category page: its search box opens the
 * search screen, a top category opens to its children, and a leaf lists its goods.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {
    /**
     * One fake shop server for the class; the test resets its data itself.
     */
    @ClassRule
    public static ShopServerRule server = new ShopServerRule();

    /**
     * Reads the tvTitle label of the row at a flat position, where groups and their expanded
     * children are counted together.
     */
    private static String title(ExpandableListView tree, int position) {
        return ((TextView) UiTestSupport.row(tree, position).findViewById(R.id.tvTitle)).getText().toString();
    }

    @Test
    public void theCategoryPageLeadsFromATopCategoryToTheGoodsOfALeaf() throws Exception {
        ShopServerRule.reset();
        AppTestSupport.clearPreferences();
        MainAcitvity main = Robolectric.buildActivity(MainAcitvity.class).setup().get();
        // Advances the main looper two seconds so the main screen's delayed startup work has run
        // before the tap.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Drops intents the main screen started on its own, so the next one read comes from the
        // category button.
        shadowOf(main).clearNextStartedActivities();
        UiTestSupport.tap(main.findViewById(R.id.btnCategory));
        Intent toCategories = shadowOf(main).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), toCategories.getComponent().getClassName());

        CategoryActivity categories = Robolectric.buildActivity(CategoryActivity.class, toCategories).setup().get();
        UiTestSupport.tap(categories.findViewById(R.id.autoTvSearch));
        Intent toSearch = shadowOf(categories).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), toSearch.getComponent().getClassName());

        // 裤裙, the third top category, opens to its three children
        final ExpandableListView tree = (ExpandableListView) categories.findViewById(R.id.elvContent);
        final CategoryActivity page = categories;
        // The category tree loads from the server; the rows are read only after the adapter holds
        // categories.
        AppTestSupport.idleUntil(() -> page.categoryAdapter.categories.size() > 0);
        assertEquals("裤裙", title(tree, 2));
        // Expanding the group at flat position 2 puts its children directly after it, at flat
        // positions 3 to 6.
        UiTestSupport.tap(UiTestSupport.row(tree, 2));
        assertEquals("休闲裤 牛仔裤 半身裙 配饰", title(tree, 3) + " " + title(tree, 4) + " " + title(tree, 5) + " " + title(tree, 6));

        // Flat position 4 is the second child, 牛仔裤, a leaf, so the tap opens the goods list
        // instead of expanding.
        UiTestSupport.tap(UiTestSupport.row(tree, 4));
        Intent toList = shadowOf(categories).getNextStartedActivity();
        // The list screen gets the leaf's category id and name through these extras.
        assertEquals(56L, toList.getLongExtra("extras_cat_id", -1));
        assertEquals("牛仔裤", toList.getStringExtra("extras_name"));
        GoodsListActivity list = Robolectric.buildActivity(GoodsListActivity.class, toList).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.loadlvContent);
        // Waits until the goods list has an adapter holding more than one row.
        AppTestSupport.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1);
        List<String> names = new ArrayList<>();
        for (GoodsListBean goods : ((GoodsListAdapter) ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter()).goods) {
            names.add(goods.goods_sn);
        }
        // A TreeSet sorts the article numbers and drops repeats, so the check ignores list order;
        // [IM1019, IM1013] prints as [IM1013, IM1019].
        assertEquals("[IM1013, IM1019]", new java.util.TreeSet<>(names).toString());
    }
}
