/*
 * Checks both address paths on the checkout screen: a signed-in user with no address adds one
 * through the add form, then a second address is created on the server and chosen from the
 * selection list. The region table has to be filled first, so the main activity is started and the
 * region service it requests is run by hand. OrderSubmitActivity is built in buy-now mode. Each
 * child screen's result is fed back to it with receiveResult, and then the shown consignee name is
 * checked.
 */
package cn.evmerix.inman.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.evmerix.inman.AppTestSupport;
import cn.evmerix.inman.R;
import cn.evmerix.inman.ShopServerRule;
import cn.evmerix.inman.address.AddressDao;
import cn.evmerix.inman.address.AddressSyncTask;
import cn.evmerix.inman.address.InsertAllRegionService;
import cn.evmerix.inman.address.RegionDao;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.ui.AddAddressActivity;
import cn.evmerix.inman.ui.AddressSelectActivity;
import cn.evmerix.inman.ui.MainAcitvity;
import cn.evmerix.inman.ui.UiTestSupport;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * At checkout a user without an address adds one, and with two picks the other one.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutAddressTest {

    @ClassRule
    public static ShopServerRule server = new ShopServerRule();

    @After
    public void signOut() {
        // Clears the preferences after the test so its sign-in state does not carry into later
        // tests.
        AppTestSupport.clearPreferences();
    }

    @Test
    public void anAddressIsAddedAndAnotherPickedAtCheckout() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        Orders.signIn();
        // the app's first start fills the region table that the add form's pickers read
        Robolectric.buildActivity(MainAcitvity.class).setup();
        // Robolectric records started services without running them, so the intent the main
        // activity sent is taken and run through create and startCommand with flags 0 and start id
        // 1.
        Robolectric.buildService(InsertAllRegionService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        final RegionDao regions = new RegionDao(app);
        // The wait passes once any top-level region exists, which is what the add form's pickers
        // need.
        AppTestSupport.idleUntil(() -> regions.getTopLevelRegions().size() > 0);
        assertTrue(regions.getTopLevelRegions().size() > 0);

        // buy now, as the goods page's sheet does
        Intent buy = new Intent(app, OrderSubmitActivity.class).putExtra("extras_mode", 2)
                .putExtra("extras_sku", "IM1003-02-1").putExtra("extras_number", 1);
        // The controller's activity is the one that receives the results of both child screens
        // below.
        ActivityController<OrderSubmitActivity> controller = Robolectric.buildActivity(OrderSubmitActivity.class, buy).setup();
        OrderSubmitActivity submit = controller.get();
        final TextView needPay = (TextView) submit.findViewById(R.id.tvNeedPay);
        // A non-empty amount to pay shows the checkout data has loaded before the address area is
        // used.
        AppTestSupport.idleUntil(() -> needPay.getText().length() > 0);
        assertTrue(needPay.getText().length() > 0);
        TextView name = (TextView) submit.findViewById(R.id.tvAddressName);

        // With no address yet the add button is visible, and it starts the add form for a result.
        View add = submit.findViewById(R.id.btnSeleteAdress);
        assertEquals(View.VISIBLE, add.getVisibility());
        UiTestSupport.tap(add);
        Intent toAdd = shadowOf(submit).getNextStartedActivityForResult().intent;
        assertEquals(AddAddressActivity.class.getName(), toAdd.getComponent().getClassName());
        final AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class, toAdd).setup().get();
        ((EditText) form.findViewById(R.id.edtName)).setText("小茵");
        ((EditText) form.findViewById(R.id.edtPhone)).setText("13800000001");
        ((EditText) form.findViewById(R.id.edtAddress)).setText("天河路1号");
        UiTestSupport.tap(form.findViewById(R.id.btnSend));
        AppTestSupport.idleUntil(form::isFinishing);
        assertTrue(form.isFinishing());
        // The form's result code and intent are handed to the checkout screen, which then shows
        // the new consignee.
        shadowOf(submit).receiveResult(toAdd, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        assertEquals("小茵", name.getText().toString());

        // a second address, kept in the local table as the app's sync keeps it
        Orders.call(c -> ApiRequests.addAddress(app, "林晓", "13800000002", "中山路8号", 19, 1601, 3633, "510000", c));
        final AddressDao local = new AddressDao(app);
        new AddressSyncTask(app, null).execute();
        // Waits until the local table holds both the address from the form and the one just added.
        AppTestSupport.idleUntil(() -> local.getAllAddresses().size() == 2);
        assertEquals(2, local.getAllAddresses().size());

        UiTestSupport.tap(submit.findViewById(R.id.rltAddress));
        Intent toSelect = shadowOf(submit).getNextStartedActivityForResult().intent;
        assertEquals(AddressSelectActivity.class.getName(), toSelect.getComponent().getClassName());
        AddressSelectActivity select = Robolectric.buildActivity(AddressSelectActivity.class, toSelect).setup().get();
        ListView list = (ListView) select.findViewById(R.id.lvContent);
        assertEquals(2, list.getAdapter().getCount());
        // The list is taken to follow the table's order: if the first stored address belongs to
        // the API-added consignee the row to tap is 0, otherwise 1.
        int other = "林晓".equals(local.getAllAddresses().get(0).consignee) ? 0 : 1;
        // Idling lets the list lay out its rows so getChildAt returns a view.
        ShadowLooper.idleMainLooper();
        UiTestSupport.tap(list.getChildAt(other).findViewById(R.id.linContent));
        // A row tap finishes the selection screen at once, so no wait is needed before the check.
        assertTrue(select.isFinishing());
        shadowOf(submit).receiveResult(toSelect, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("林晓", name.getText().toString());
    }
}
