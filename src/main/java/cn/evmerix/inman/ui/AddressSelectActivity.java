/*
 * Lists the saved delivery addresses from the local AddressDao and lets the user pick, edit,
 * delete or make one the default. The adapter owns the list (adapter.addresses), which is reloaded
 * from the DAO in onResume and after a successful edit. Picking a row returns that address as JSON
 * through EXTRA_ADDRESS and closes the screen. Default and delete actions go to the server first,
 * and only their success callbacks change the list and the DAO, so the row index passed in must
 * still point at the same address when the reply arrives.
 */
package cn.evmerix.inman.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.address.AddressDao;
import cn.evmerix.inman.address.AddressSyncTask;
import cn.evmerix.inman.adapter.AddressAdapter;
import cn.evmerix.inman.adapter.OrderAddressAdapter;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class AddressSelectActivity extends BaseHeadActivity implements AddressAdapter.AddressActionListener, OrderAddressAdapter.OrderAddressActionListener, AddressSyncTask.AddressSyncListener {
    /**
     * Intent extra key under which onItemClick puts the chosen address, serialized as JSON with
     * Gson.
     */
    public static final String EXTRA_ADDRESS = "extrase_address";
    AddressAdapter adapter;
    AddressDao addressManager;
    private ListView listView;


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("选择收货地址");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        setContentView(R.layout.activity_address_select);
        setHeadButtonLeftWithDrawable(getString(R.string.title_activity_address_select), new AddressSelectBackListener(this));
        setHeadImageButonRight(R.drawable.btn_add_circle, new AddressSelectAddClickListener(this));
        // initViews must run before the adapter is attached, because listView stays null until
        // then.
        initViews();
        addressManager = new AddressDao(mContext);
        adapter = new AddressAdapter(mContext, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AddressSelectItemClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("选择收货地址");
        MobclickAgent.onResume(this);
        // Reloaded on every resume, so the list also reflects changes made by screens this one
        // started; if the DAO throws, the stack trace is printed and the previously loaded list
        // stays shown.
        try {
            adapter.addresses = addressManager.getAllAddresses();
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.lvContent);
    }

    @Override
    public void onSyncSucceeded() {

    }

    @Override
    public void onSyncFailed() {

    }

    /**
     * The request handle is registered so BaseActivity cancels it if the screen is destroyed
     * before the reply; nothing changes locally until SetDefaultHandler.onDo runs.
     */
    @Override
    public void onSetDefault(int position) {
        // The handler reads adapter.addresses at this position when the reply arrives. This assumes the
        // list is not reloaded or reordered while the request is running.
        addRequestHandle(ApiRequests.setDefaultAddress(mContext, adapter.addresses.get(position).address_id, new SetDefaultHandler(mContext, position)));
    }

    @Override
    public void onEdit(int position) {
        // The address travels as Gson JSON under the key "extras_address_bean"; request code 1125
        // is the one onActivityResult checks before reloading.
        Intent intent = new Intent(mContext, EditeAddressActivity.class);
        intent.putExtra("extras_address_bean", new com.google.gson.Gson().toJson(adapter.addresses.get(position)));
        startActivityForResult(intent, 1125);
    }

    /**
     * As with set-default, the row is removed only after the server confirms, by
     * DeleteAddressHandler using the same position.
     */
    @Override
    public void onDelete(int position) {
        // 删除地址
        addRequestHandle(ApiRequests.deleteAddress(mContext, adapter.addresses.get(position).address_id, new DeleteAddressHandler(mContext, position)));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the edit screen reloads here; onResume, which runs right
        // after a returned result, reloads the list again in any case.
        if (requestCode == 1125 && resultCode == RESULT_OK) {
            if (adapter != null) {
                adapter.addresses = addressManager.getAllAddresses();
                adapter.notifyDataSetChanged();
            }
        }
    }

    class SetDefaultHandler extends ApiCallback {
        private int position;

        public SetDefaultHandler(Context context, int position) {
            super(context);
            setShowProgressDialog(getString(R.string.message_submiting));
            this.position = position;
        }

        /**
         * Clears the flag on every address and then sets it on the chosen row, so exactly one
         * address is marked default in memory; the DAO is updated too so a later reload agrees.
         * Example: [A default, B, C] with position 2 becomes [A, B, C default].
         */
        @Override
        public void onDo(JSONObject object) {
            super.onDo(object);
            for (int i = 0; i < adapter.addresses.size(); i++) {
                if (adapter.addresses.get(i).is_default) {
                    adapter.addresses.get(i).is_default = false;
                }
            }
            adapter.addresses.get(position).is_default = true;
            addressManager.setDefaultAddress(adapter.addresses.get(position).address_id);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_ADDRESS, new com.google.gson.Gson().toJson(adapter.addresses.get(position)));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    class DeleteAddressHandler extends ApiCallback {
        private int position;

        public DeleteAddressHandler(Context context, int position) {
            super(context);
            setShowProgressDialog(getString(R.string.message_submiting));
            this.position = position;
        }

        @Override
        public void onDo(JSONObject object) {
            super.onDo(object);
            // The DAO delete reads the id from the list before the row is removed; in the other
            // order the id would come from the next address, or go out of range for the last row.
            // Example: [A, B, C] at position 1 deletes B's id, then the list becomes [A, C].
            addressManager.deleteAddressById(adapter.addresses.get(position).address_id);
            adapter.addresses.remove(position);
            adapter.notifyDataSetChanged();
            hideLoading();
        }

        @Override
        public void onStart() {
            super.onStart();
            if (adapter == null || adapter.addresses == null || adapter.addresses.size() <= 0) {
                showLoading();
            }
        }

        @Override
        public void onFail(String error) {
            super.onFail(error);
            if (adapter == null || adapter.addresses == null || adapter.addresses.size() <= 0) {
                showEmptyView(error);
            }
        }
    }
}
