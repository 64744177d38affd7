package cn.evmerix.inman.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import cn.evmerix.inman.AppTestSupport;
import cn.evmerix.inman.InManApplication;
import cn.evmerix.inman.R;
import cn.evmerix.inman.ShopServerRule;
import cn.evmerix.inman.adapter.ArticleAdapter;
import cn.evmerix.inman.adapter.CategoryAdapter2;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * A1 and A2: the app starts from its launcher, MainAcitvity.
 */
@RunWith(RobolectricTestRunner.class)
public class MainAcitvityTest {

    @ClassRule
    public static ShopServerRule server = new ShopServerRule();

    @Before
    @After
    public void freshInstall() {
        ShopServerRule.reset();
        AppTestSupport.clearPreferences();
    }

    @Test
    public void startShowsTheFiveTabsWithServerDataAndBackAsksBeforeExit() throws Exception {
        // the guide of this version has been seen already
        InManApplication.getPreferences().edit().putInt("versionCode", Integer.MAX_VALUE).commit();
        MainAcitvity activity = Robolectric.buildActivity(MainAcitvity.class).setup().get();
        assertEquals(View.VISIBLE, activity.loadingView.getVisibility());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.GONE, activity.loadingView.getVisibility());
        assertEquals(View.VISIBLE, activity.contentLayout.getVisibility());

        // home: the three slides of Home/index
        final ViewPager banner = (ViewPager) activity.findViewById(R.id.vpHomePromo);
        AppTestSupport.idleUntil(() -> banner.getAdapter().getCount() == 3);
        assertEquals(3, banner.getAdapter().getCount());

        // community: the party list of Articles/articles
        activity.communityRadio.performClick();
        assertEquals(1, activity.viewPager.getCurrentItem());
        ListView partyList = (ListView) activity.findViewById(R.id.plvContent);
        final ArticleAdapter party = (ArticleAdapter) ((HeaderViewListAdapter) partyList.getAdapter()).getWrappedAdapter();
        AppTestSupport.idleUntil(() -> party.articles.size() > 0);
        assertEquals("圣诞会员聚会报名", party.articles.get(0).title);

        // category: the tree of Product/getCategory
        activity.categoryRadio.performClick();
        assertEquals(2, activity.viewPager.getCurrentItem());
        ExpandableListView categoryList = (ExpandableListView) activity.findViewById(R.id.elvContent);
        final CategoryAdapter2 tree = (CategoryAdapter2) categoryList.getExpandableListAdapter();
        AppTestSupport.idleUntil(() -> tree.categories.size() > 0);
        assertEquals("女装", tree.categories.get(0).cat_name);

        // shop cart and account, logged out: the empty cart and the login prompt
        activity.shopCartRadio.performClick();
        assertEquals(3, activity.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linEmpty).getVisibility());
        activity.personRadio.performClick();
        assertEquals(4, activity.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linLoginNow).getVisibility());

        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(!activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void guideOpensOnTheFirstStartOfAVersionOnly() {
        MainAcitvity first = Robolectric.buildActivity(MainAcitvity.class).setup().get();
        Intent guide = shadowOf(first).getNextStartedActivity();
        assertEquals(FirstLoadingGuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(View.VISIBLE, first.contentLayout.getVisibility());

        MainAcitvity second = Robolectric.buildActivity(MainAcitvity.class).setup().get();
        assertNull(shadowOf(second).getNextStartedActivity());
    }
}
