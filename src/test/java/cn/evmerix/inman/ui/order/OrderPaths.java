package cn.evmerix.inman.ui.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.evmerix.inman.AppTestSupport;
import cn.evmerix.inman.InManApplication;
import cn.evmerix.inman.R;
import cn.evmerix.inman.ui.MainAcitvity;
import cn.evmerix.inman.ui.UiTestSupport;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The order screens as a signed-in user reaches them: the app's start, the account tab, one of its
 * order buttons, the rows as the list lays them out, and the screens a row opens.
 */
final class OrderPaths {

    /**
     * Only static helpers; never instantiated.
     */
    private OrderPaths() {
    }

    /**
     * Starts the app, taps the account tab and then its order button (an id of the account tab's
     * layout); returns the list page that opens, once it lists the given number of orders.
     */
    static OrderFragment fromAccountTab(int button, int orders) throws Exception {
        // the guide of this version has been seen already: the start screen shows for two seconds
        InManApplication.getPreferences().edit().putInt("versionCode", Integer.MAX_VALUE).commit();
        // setup() takes the main screen through create, start and resume before the start screen's
        // two seconds are run.
        final MainAcitvity main = Robolectric.buildActivity(MainAcitvity.class).setup().get();
        // Advances the main looper's clock by the two seconds the start screen shows, so the tabs
        // are up before the first tap.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        UiTestSupport.tap(main.findViewById(R.id.radio_person));
        // The order button is tapped only once tabsAnswered holds for the main screen.
        AppTestSupport.idleUntil(() -> UiTestSupport.tabsAnswered(main));
        UiTestSupport.tap(main.findViewById(button));
        // The started screen is only queued, not run, so it is built by hand from the intent; this
        // takes it off the queue.
        Intent toList = shadowOf(main).getNextStartedActivity();
        // The class comes from the intent, so whichever list screen the button opens is built;
        // asSubclass throws if it is not a FragmentActivity.
        FragmentActivity screen = Robolectric.buildActivity(Class.forName(toList.getComponent().getClassName())
                .asSubclass(FragmentActivity.class), toList).setup().get();
        // With EXTRAS_INDEX the page is a tab of the pager and has the pager adapter's tag, e.g.
        // index 2 gives "android:switcher:" + R.id.vpContent + ":2"; without it, the page sits in
        // R.id.content.
        final OrderFragment page = (OrderFragment) (toList.hasExtra(OrderAllListActivity.EXTRAS_INDEX)
                ? screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vpContent + ":"
                        + toList.getIntExtra(OrderAllListActivity.EXTRAS_INDEX, 0))
                : screen.getSupportFragmentManager().findFragmentById(R.id.content));
        // The wait can end without the count reached; the assert below then fails with both
        // counts.
        AppTestSupport.idleUntil(() -> page.adapter.getCount() == orders);
        assertEquals(orders, page.adapter.getCount());
        return page;
    }

    /** The row of the order, as the page lays it out. */
    static View row(OrderFragment page, String orderSn) throws Exception {
        // The index in adapter.orders is used as the list position; the first order with the
        // serial wins.
        for (int i = 0; i < page.adapter.orders.size(); i++) {
            if (page.adapter.orders.get(i).order_sn.equals(orderSn)) {
                return UiTestSupport.row(list(page), i);
            }
        }
        // An unlisted serial fails the test rather than returning null.
        throw new AssertionError(orderSn + " is not listed");
    }

    /** The page's list. */
    static ListView list(OrderFragment page) {
        // The pull-to-refresh view wraps the ListView that holds the rows.
        return ((PullToRefreshListView) page.getView().findViewById(R.id.plvContent)).getRefreshableView();
    }

    /** Taps the order's row and returns the screen it starts. */
    static Intent open(OrderFragment page, String orderSn) throws Exception {
        UiTestSupport.tap(row(page, orderSn).findViewById(R.id.linParent));
        // Null if the tap started nothing.
        return shadowOf(page.getActivity()).getNextStartedActivity();
    }

    /**
     * Opens the shipped order's detail from the to-receive list and taps its after-sale button;
     * returns the after-sale list it opens, once it lists the order's goods.
     */
    static OrderReturnListActivity afterSale(String orderSn, int goods) throws Exception {
        // The to-receive list must hold exactly this order, so callers start from a server with
        // only this order shipped.
        Intent toDetail = open(fromAccountTab(R.id.orderToBeReceover, 1), orderSn);
        final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, toDetail).setup().get();
        // The detail loads from the server; the after-sale button is tapped only once it has.
        AppTestSupport.idleUntil(() -> detail.orderDetail != null);
        UiTestSupport.tap(detail.findViewById(R.id.middleButton));
        Intent toList = shadowOf(detail).getNextStartedActivity();
        assertEquals(OrderReturnListActivity.class.getName(), toList.getComponent().getClassName());
        OrderReturnListActivity list = Robolectric.buildActivity(OrderReturnListActivity.class, toList).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.list);
        // Footer views count in getCount, so they are taken off to compare with the goods.
        AppTestSupport.idleUntil(() -> rows.getCount() - rows.getFooterViewsCount() == goods);
        return list;
    }

    /**
     * Taps the button of the after-sale list's row, fills the return or exchange form it opens with
     * the first reason and the courier's name and number, and sends it; returns once the server has
     * accepted it.
     */
    static void apply(OrderReturnListActivity list, int row, int button, String company,
            String shippingSn) throws Exception {
        // row is a position in the after-sale list; button is an id inside that row, such as
        // R.id.rightButton.
        UiTestSupport.tap(UiTestSupport.row((ListView) list.findViewById(R.id.list), row).findViewById(button));
        Intent toForm = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderReturnGoodsApplyActivity.class.getName(), toForm.getComponent().getClassName());
        final OrderReturnGoodsApplyActivity form = Robolectric.buildActivity(OrderReturnGoodsApplyActivity.class, toForm)
                .setup().get();
        // The reason field opens a dialog; reason1 is picked in the latest one shown.
        UiTestSupport.tap(form.findViewById(R.id.reason));
        UiTestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.reason1));
        ((EditText) form.findViewById(R.id.company)).setText(company);
        ((EditText) form.findViewById(R.id.shippingSn)).setText(shippingSn);
        UiTestSupport.tap(form.findViewById(R.id.submit));
        // The form finishes on the server's acceptance, which is the point this waits for.
        AppTestSupport.idleUntil(form::isFinishing);
    }
}
