/*
 * Lists shipping addresses, using the server as the source and a local address database as a
 * cache. onCreate requests the list. On success the callback replaces every local row with the
 * server's items and shows them from the database, while an unparsable reply falls back to the
 * cached rows through onSyncFailed. Set-default and delete actions from the adapter go to the
 * server and, on success, update both the adapter's list and the database. Add and edit results
 * reload the list from the database.
 */
package cn.evmerix.inman.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.adapter.AddressAdapter;
import cn.evmerix.inman.address.AddressDao;
import cn.evmerix.inman.address.AddressSyncTask;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.bean.AddressBean;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址列表
 */
public class AddressActivity extends BaseHeadActivity implements AddressAdapter.AddressActionListener,
        AddressSyncTask.AddressSyncListener{
    /** 添加地址请求代码 */
    public static final int REQUEST_ADD = 1124;
    /** 编辑地址请求代码 */
    public static final int REQUEST_EDIT = 1125;

    private ListView listView;
    /**地址数据库操作类*/
    AddressDao addressDb;
    /** 列表视图适配器 */
    AddressAdapter adapter;
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("收货地址列表");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("收货地址列表");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_address);
        setHeadButtonLeftWithDrawable(getString(R.string.title_activity_address),new AddressBackListener(this));
        setHeadImageButonRight(R.drawable.btn_add_circle,new AddressAddClickListener(this));
        bindListView();
        // The loading view shown here is hidden by hideLoading, either in onSyncFailed or after a
        // successful sync.
        showLoading();
        ApiRequests.getAddresses(mContext,new AddressListCallback(mContext));
    }
    private void  bindListView(){
        listView = (ListView) findViewById(R.id.lvContent);
    }

    @Override
    public void onItemClick(int i) {
    }

    /**
     * Shows whatever addresses are cached locally; the list callback also calls this when the
     * server's list cannot be parsed.
     */
    @Override
    public void onSyncFailed() {
        hideLoading();
        addressDb = new AddressDao(mContext);
        adapter = new AddressAdapter(mContext,this);
        adapter.addresses = addressDb.getAllAddresses();
        listView.setAdapter(adapter);
    }

    @Override
    public void onSyncSucceeded() {
    }

    @Override
    public void onSetDefault(int position) {
        // The position is stored in the callback and used again to index adapter.addresses when
        // the response arrives.
        addRequestHandle(ApiRequests.setDefaultAddress(mContext,
                adapter.addresses.get(position).address_id,new SetDefaultCallback(mContext,position)));
    }

    @Override
    public void onEdit(int position) {
        Intent intent = new Intent(mContext,EditeAddressActivity.class);
        // The edit screen receives the address as Gson JSON, and its result comes back to
        // onActivityResult under REQUEST_EDIT.
        intent.putExtra("extras_address_bean",new com.google.gson.Gson().toJson(adapter.addresses.get(position)));
        startActivityForResult(intent,REQUEST_EDIT);
    }

    @Override
    public void onDelete(int position) {
        addRequestHandle(ApiRequests.deleteAddress(mContext,adapter.addresses.get(position).address_id,
                new DeleteAddressCallback(mContext,position)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After an add, the list is reloaded from the database and its last row is moved to the
        // front, so [A, B, New] becomes [New, A, B]. This relies on getAllAddresses returning the
        // newest row last. adapter and addressDb are always assigned together, so the null check
        // on adapter covers both.
        if(requestCode==REQUEST_ADD){
            if(resultCode==RESULT_OK&&adapter!=null){
                adapter.addresses = addressDb.getAllAddresses();
                AddressBean bean = adapter.addresses.get(adapter.addresses.size()-1);
                adapter.addresses.remove(adapter.addresses.size()-1);
                adapter.addresses.add(0,bean);
                adapter.notifyDataSetChanged();
            }
        }
        // An edit simply reloads all rows in database order.
        if(requestCode==REQUEST_EDIT){
            if(resultCode==RESULT_OK&&adapter!=null){
                adapter.addresses = addressDb.getAllAddresses();
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 获取地址回调事件
     */
    class AddressListCallback extends ApiCallback{
        public AddressListCallback(Context context) {
            super(context);
        }

        @Override
        public void onDo(JSONObject resultObj) {
            super.onDo(resultObj);
            List<AddressBean> items = null;
            try {
                // The outer catch stops any other failure, such as one from the database, from
                // escaping the callback.
                try {
                    com.google.gson.Gson g = new com.google.gson.Gson();
                    // Gson parses address_list with AddressTypeToken's type; a missing key or
                    // malformed JSON is caught and leaves items null.
                    items = g.fromJson(resultObj.getString("address_list").toString(),
                            new AddressTypeToken(this).getType());
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (com.google.gson.JsonParseException e) {
                    e.printStackTrace();
                }
                // A null list means the server data was unusable, so the cached rows are shown
                // instead and the database is left untouched.
                if (items == null) {
                    AddressActivity.this.onSyncFailed();
                    return;
                }

                // The local table is cleared and refilled so that it mirrors the server's list.
                // This handle is closed, and a fresh dao is kept in addressDb for later actions.
                AddressDao db = new AddressDao(mContext);
                db.deleteAllAddresses();
                for (int i = 0; i < items.size(); i++) {
                    db.insertAddress(items.get(i));
                }
                db.close();
                hideLoading();
                addressDb = new AddressDao(mContext);
                adapter = new AddressAdapter(mContext,AddressActivity.this);
                adapter.addresses = addressDb.getAllAddresses();
                listView.setAdapter(adapter);
            } catch (Exception e) {
               e.printStackTrace();
            }
        }
    }
    class SetDefaultCallback extends ApiCallback{
        private int position;
        public SetDefaultCallback(Context context,int position) {
            super(context);
            setShowProgressDialog(getString(R.string.message_submiting));
            this.position = position;
        }

        @Override
        public void onDo(JSONObject resultObj) {
            super.onDo(resultObj);
            // Every default flag in memory is cleared before the chosen one is set, so at most one
            // address shows as default. The database is then updated through setDefaultAddress.
            for(int i=0;i<adapter.addresses.size();i++){
                if(adapter.addresses.get(i).is_default){
                    adapter.addresses.get(i).is_default = false;
                }
            }
            adapter.addresses.get(position).is_default = true;
            addressDb.setDefaultAddress(adapter.addresses.get(position).address_id);
            adapter.notifyDataSetChanged();
        }
    }
    class DeleteAddressCallback extends ApiCallback{
        private int position;
        public DeleteAddressCallback(Context context,int position) {
            super(context);
            this.setShowProgressDialog(getString(R.string.message_submiting));
            this.position = position;
        }

        @Override
        public void onStart() {
            super.onStart();
            // The full loading view is shown only when no list is on screen; otherwise only the
            // progress dialog set in the constructor is requested.
            if(adapter==null||adapter.addresses==null||adapter.addresses.size()<=0) {
                showLoading();
            }
        }

        @Override
        public void onDo(JSONObject resultObj) {
            super.onDo(resultObj);
            // The database row is deleted first, because its id is read from the list item at this
            // position, which is removed next.
            addressDb.deleteAddressById(adapter.addresses.get(position).address_id);
            adapter.addresses.remove(position);
            adapter.notifyDataSetChanged();

            hideLoading();
        }

        @Override
        public void onFail(String errInfo) {
            super.onFail(errInfo);
            // The error replaces the screen only when no list is shown; with a list present, only
            // the base class's handling of the failure applies.
            if(adapter==null||adapter.addresses==null||adapter.addresses.size()<=0) {
                showEmptyView(errInfo);
            }
        }
    }
}
