/*
 * Drives the launcher activity under Robolectric against the class-wide shop server. It checks the
 * switch from loading to content, each of the five tabs, the exit confirmation, the signed-in
 * badge counts and the one-time guide. freshInstall resets the server and clears the preferences
 * around every test, so carts, orders, addresses and a stored login do not carry from one test to
 * the next. Server data is seeded through ApiRequests calls wrapped by AppTestSupport.ask before
 * the activity is built. The checks then poll with idleUntil because the activity's requests
 * answer asynchronously.
 */
package cn.evmerix.inman.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.evmerix.inman.AppTestSupport;
import cn.evmerix.inman.InManApplication;
import cn.evmerix.inman.R;
import cn.evmerix.inman.ShopServerRule;
import cn.evmerix.inman.adapter.ArticleAdapter;
import cn.evmerix.inman.adapter.CategoryAdapter2;
import cn.evmerix.inman.api.ApiRequests;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app starts from its launcher, MainAcitvity; a signed-in user's tabs count the
 * cart and the orders from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class MainAcitvityTest {

    /**
     * One server is started for the whole class rather than per test, which is why freshInstall
     * resets it explicitly.
     */
    @ClassRule
    public static ShopServerRule server = new ShopServerRule();

    /**
     * Runs both before and after each test, so every test starts from a fresh install and leaves
     * nothing behind for the next.
     */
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
        // setup() takes the activity through create, start, resume and visible, so its start-up
        // requests are already in flight when the loading view is checked.
        MainAcitvity activity = Robolectric.buildActivity(MainAcitvity.class).setup().get();
        assertEquals(View.VISIBLE, activity.loadingView.getVisibility());
        // Advancing the main looper by two seconds lets delayed main-thread work and the server
        // answers run, after which the loading view is gone and the content shows.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.GONE, activity.loadingView.getVisibility());
        assertEquals(View.VISIBLE, activity.contentLayout.getVisibility());

        // home: the three slides of Home/index
        final ViewPager banner = (ViewPager) activity.findViewById(R.id.vpHomePromo);
        // The banner adapter fills only after the home request answers, so its count is polled
        // rather than read once.
        AppTestSupport.idleUntil(() -> banner.getAdapter().getCount() == 3);
        assertEquals(3, banner.getAdapter().getCount());

        // community: the party list of Articles/articles
        UiTestSupport.tap(activity.communityRadio);
        // Tapping a tab radio moves the pager to that tab's page; community is page 1, category 2,
        // cart 3 and account 4.
        assertEquals(1, activity.viewPager.getCurrentItem());
        ListView partyList = (ListView) activity.findViewById(R.id.plvContent);
        // The list has header views, so its adapter is a HeaderViewListAdapter and the article
        // adapter is the one it wraps.
        final ArticleAdapter party = (ArticleAdapter) ((HeaderViewListAdapter) partyList.getAdapter()).getWrappedAdapter();
        AppTestSupport.idleUntil(() -> party.articles.size() > 0);
        assertEquals("圣诞会员聚会报名", party.articles.get(0).title);

        // category: the tree of Product/getCategory
        UiTestSupport.tap(activity.categoryRadio);
        assertEquals(2, activity.viewPager.getCurrentItem());
        ExpandableListView categoryList = (ExpandableListView) activity.findViewById(R.id.elvContent);
        final CategoryAdapter2 tree = (CategoryAdapter2) categoryList.getExpandableListAdapter();
        AppTestSupport.idleUntil(() -> tree.categories.size() > 0);
        assertEquals("女装", tree.categories.get(0).cat_name);

        // shop cart and account, logged out: the empty cart and the login prompt
        UiTestSupport.tap(activity.shopCartRadio);
        // No user is stored, so the cart page shows its empty layout and the account page shows
        // its login prompt.
        assertEquals(3, activity.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linEmpty).getVisibility());
        UiTestSupport.tap(activity.personRadio);
        assertEquals(4, activity.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linLoginNow).getVisibility());

        // Back does not finish the activity at once; it shows an alert dialog, and the activity
        // finishes only after that dialog's positive button is tapped.
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(!activity.isFinishing());
        UiTestSupport.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // Idling the main looper runs whatever the button posted before isFinishing is read.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSignedInUsersTabsCountTheCartAndTheOrdersToPay() throws Exception {
        // The user is signed in before any request, so the seeded cart and order belong to the
        // same user the activity reads later.
        UiTestSupport.signIn("13800000001");
        final Application app = RuntimeEnvironment.getApplication();
        // two of one sku in the cart, and one order bought at once, not paid yet
        AppTestSupport.ask("adding to the cart", callback -> ApiRequests.addToCart(app, "IM1003-04-2", 2, callback));
        // The address_id taken from the server's answer is passed on to the direct order below.
        String address = AppTestSupport.ask("a new address", callback -> ApiRequests.addAddress(app, "小茵", "13800000001",
                "天河路1号", 19, 1601, 3633, "510000", callback)).getString("address_id");
        AppTestSupport.ask("buying at once", callback -> ApiRequests.submitDirectOrder(app, "IM1001-01-1", 1, address,
                "alipay", 0, "", "", callback));
        // The largest possible version code marks the guide as seen, so this start launches no
        // guide.
        InManApplication.getPreferences().edit().putInt("versionCode", Integer.MAX_VALUE).commit();

        final MainAcitvity activity = Robolectric.buildActivity(MainAcitvity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        final TextView cart = (TextView) activity.findViewById(R.id.tvShopCartCount);
        // The cart badge appears only after the count request answers; it reads 2 because the
        // seeded cart holds two of one sku.
        AppTestSupport.idleUntil(cart::isShown);
        assertEquals("2", cart.getText().toString());
        UiTestSupport.tap(activity.personRadio);
        final TextView toPay = (TextView) activity.findViewById(R.id.orderToBepayNum);
        // One unpaid order was submitted, so the to-pay badge reads 1, while the to-be-shipped
        // badge stays invisible because nothing was paid.
        AppTestSupport.idleUntil(() -> toPay.isShown() && "1".equals(toPay.getText().toString()));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.orderToBeShippedNum).getVisibility());
        // Polls tabsAnswered before the test returns, so the activity's outstanding answers land
        // before freshInstall resets the server.
        AppTestSupport.idleUntil(() -> UiTestSupport.tabsAnswered(activity));
    }

    @Test
    public void guideOpensOnTheFirstStartOfAVersionOnly() {
        // The preferences were cleared, so no version code is stored; the first start launches the
        // guide and still shows its own content behind it.
        MainAcitvity first = Robolectric.buildActivity(MainAcitvity.class).setup().get();
        Intent guide = shadowOf(first).getNextStartedActivity();
        assertEquals(FirstLoadingGuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(View.VISIBLE, first.contentLayout.getVisibility());

        // The first start stored the version, so a second activity in the same test starts no
        // further activity.
        MainAcitvity second = Robolectric.buildActivity(MainAcitvity.class).setup().get();
        assertNull(shadowOf(second).getNextStartedActivity());
    }
}
