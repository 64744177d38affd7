/*
 * Robolectric tests drive the address list, add and edit screens against a fake shop server and
 * check both the on-screen adapter and the address list the server returns. The first test seeds
 * two addresses through ApiRequests. It then taps the default and delete buttons in the list rows.
 * The second test fills the local region table with InsertAllRegionService before opening the add
 * and edit forms, because their pickers read from that table. Each step that starts server or
 * background work is followed by AppTestSupport.idleUntil with a condition, so the test waits for
 * the outcome rather than for a fixed time.
 */
package cn.evmerix.inman.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import cn.evmerix.inman.AppTestSupport;
import cn.evmerix.inman.R;
import cn.evmerix.inman.ShopServerRule;
import cn.evmerix.inman.address.InsertAllRegionService;
import cn.evmerix.inman.address.RegionDao;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The address list sets another address as default and deletes one, on the server too.
 * A new address is added with the region pickers (a missing name is refused) and then edited.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    /**
     * A class rule, so one server instance serves both tests; this class makes no reset call
     * between them.
     */
    @ClassRule
    public static ShopServerRule server = new ShopServerRule();

    @Test
    public void setsDefaultAndDeletes() throws Exception {
        // Signs in as the account that owns the addresses; the same number is also used as the
        // contact phone of each address.
        UiTestSupport.signIn("13800000002");
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array lets the anonymous callback count completions, since a captured
        // local must be effectively final.
        final int[] added = new int[1];
        // Both add requests are sent before any waiting, one per street, giving two distinct
        // addresses.
        for (String street : new String[] {"天河路1号", "深南大道2号"}) {
            ApiRequests.addAddress(app, "阿悦", "13800000002", street, 13, 14, 15, "510000", new ApiCallback(app) {
                @Override
                public void onDo(JSONObject response) {
                    added[0]++;
                }
            });
        }
        // Waits until both callbacks have run, so the list screen finds two addresses when it
        // loads.
        AppTestSupport.idleUntil(() -> added[0] == 2);

        AddressActivity list = Robolectric.buildActivity(AddressActivity.class).setup().get();
        // The adapter field stays null until the list has loaded; waiting for a count of two also
        // ensures both rows exist.
        AppTestSupport.idleUntil(() -> list.adapter != null && list.adapter.getCount() == 2);
        // Chooses the row that is not yet default: if position 0 is default, second is 1,
        // otherwise 0, and 1 - second is then the other row.
        int second = list.adapter.addresses.get(0).is_default ? 1 : 0;
        // Kept to match the server's single remaining address after the delete.
        String secondId = list.adapter.addresses.get(second).address_id;
        UiTestSupport.tap(row(list, second).findViewById(R.id.btnDefault));
        // The flag flips only after the server answers, hence the wait before asserting.
        AppTestSupport.idleUntil(() -> list.adapter.addresses.get(second).is_default);
        assertTrue(list.adapter.addresses.get(second).is_default);
        // Making one address default must clear the flag on the other.
        assertFalse(list.adapter.addresses.get(1 - second).is_default);

        // Deletes the former default, leaving only the address just made default.
        UiTestSupport.tap(row(list, 1 - second).findViewById(R.id.btnDelete));
        AppTestSupport.idleUntil(() -> list.adapter.getCount() == 1);
        // Read back from the server rather than the adapter, so the delete and the default flag
        // are checked where they are stored.
        JSONArray onServer = serverAddresses();
        assertEquals(1, onServer.length());
        assertEquals(secondId, onServer.getJSONObject(0).getString("address_id"));
        assertTrue(onServer.getJSONObject(0).getBoolean("is_default"));
    }

    @Test
    public void addsWithThePickersAndEdits() throws Exception {
        UiTestSupport.signIn("13800000002");
        // Runs AsyncTask work inline on the calling thread, so the region import completes without
        // a background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Creates the region-import service and delivers one start command with flags 0 and start
        // id 1.
        Robolectric.buildService(InsertAllRegionService.class).create().startCommand(0, 1);
        // The pickers read regions from the local table, so the form must not open before it holds
        // rows.
        AppTestSupport.idleUntil(() -> new RegionDao(RuntimeEnvironment.getApplication()).countRegions() > 0);

        AddressActivity list = Robolectric.buildActivity(AddressActivity.class).setup().get();
        AppTestSupport.idleUntil(() -> list.adapter != null);
        // The header's right button starts the add form; UiTestSupport.started returns that intent
        // so the form can be built from it.
        UiTestSupport.tap(list.findViewById(R.id.imgbHeadRight));
        Intent toAdd = UiTestSupport.started(AddAddressActivity.class);
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class, toAdd).setup().get();
        type(add, R.id.edtPhone, "13800000002");
        type(add, R.id.edtAddress, "深南大道2号");
        // No name has been typed yet, so the send is refused with a toast and the form stays open.
        UiTestSupport.tap(add.findViewById(R.id.btnSend));
        assertEquals("请填写收货人姓名", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        type(add, R.id.edtName, "阿悦");
        // Positions index each picker's list; choosing a province refills the city picker and a
        // city refills the district picker, so the order province, city, district matters.
        pick(add, R.id.spiProvince, 2);   // 广东
        pick(add, R.id.spiCity, 1);       // 深圳市
        pick(add, R.id.spiDistrict, 1);   // 南山区
        UiTestSupport.tap(add.findViewById(R.id.btnSend));
        AppTestSupport.idleUntil(add::isFinishing);
        // Hands the add form's result code and data back to the list screen as if the form had
        // returned, which lets the list take in the new address.
        shadowOf(list).receiveResult(toAdd, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertEquals(1, list.adapter.getCount());
        JSONObject added = serverAddresses().getJSONObject(0);
        assertEquals("南山区", added.getString("district_name"));

        // Opens the edit form for the only address, through the row's btnEdite button.
        UiTestSupport.tap(row(list, 0).findViewById(R.id.btnEdite));
        Intent toEdit = UiTestSupport.started(EditeAddressActivity.class);
        EditeAddressActivity edit = Robolectric.buildActivity(EditeAddressActivity.class, toEdit).setup().get();
        type(edit, R.id.edtAddress, "科技园3号");
        // Only the district changes; the province and city stay as the form loaded them.
        pick(edit, R.id.spiDistrict, 2);  // 罗湖区
        UiTestSupport.tap(edit.findViewById(R.id.btnSend));
        AppTestSupport.idleUntil(edit::isFinishing);
        // RESULT_OK with no data is what the list receives here when the edit form returns.
        shadowOf(list).receiveResult(toEdit, Activity.RESULT_OK, null);
        assertEquals("科技园3号", list.adapter.addresses.get(0).address);
        JSONObject edited = serverAddresses().getJSONObject(0);
        assertEquals("科技园3号", edited.getString("address"));
        assertEquals("罗湖区", edited.getString("district_name"));
    }

    /** The row the list shows for an address, once laid out. */
    private static View row(AddressActivity screen, int position) {
        // Runs pending main-looper work so the ListView has laid out its rows before getChildAt is
        // used.
        ShadowLooper.idleMainLooper();
        ListView rows = (ListView) screen.findViewById(R.id.lvContent);
        // getChildAt counts only laid-out children starting at the first visible row, so an
        // adapter position becomes a child index by subtracting that row; position 1 with first
        // visible 0 gives child 1.
        return rows.getChildAt(position - rows.getFirstVisiblePosition());
    }

    /**
     * Sets the text directly, with no key events or focus change.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Picks a region in a picker; the next picker fills with its children. */
    private static void pick(Activity screen, int id, int position) throws Exception {
        Spinner spinner = (Spinner) screen.findViewById(id);
        spinner.setSelection(position);
        // setSelection does not take effect at once; waiting until the spinner reports the
        // position also lets the queued selection work, such as refilling the next picker, run
        // first.
        AppTestSupport.idleUntil(() -> spinner.getSelectedItemPosition() == position);
    }

    private static JSONArray serverAddresses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Holds the server's answer; it stays null until the callback runs.
        final JSONArray[] answer = new JSONArray[1];
        ApiRequests.getAddresses(app, new ApiCallback(app) {
            @Override
            public void onDo(JSONObject response) {
                // optJSONArray gives null when address_list is absent, so such a response leaves
                // the wait below running.
                answer[0] = response.optJSONArray("address_list");
            }
        });
        AppTestSupport.idleUntil(() -> answer[0] != null);
        return answer[0];
    }
}
