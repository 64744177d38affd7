/*
 * Pulls the logged-in user's address list from the shop API on a background thread and replaces
 * the local address table with it. doInBackground makes a blocking SyncHttpClient request, so the
 * response handler runs and sets the shared status field before doInBackground returns it. A
 * response without error_code is parsed with Gson, then the table is emptied and each address
 * inserted through AddressDao. onPostExecute then reports success or failure to the optional
 * listener on the UI thread.
 */
package cn.evmerix.inman.address;

import android.content.Context;
import android.os.AsyncTask;

import cn.evmerix.inman.session.UserManager;
import cn.evmerix.inman.bean.AddressBean;
import cn.evmerix.inman.api.ApiUrlBuilder;
import cn.evmerix.inman.util.Logger;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步地址
 */
public class AddressSyncTask extends AsyncTask<Void, Void, Integer> {

	public interface AddressSyncListener {
		public void onSyncSucceeded();

		public void onSyncFailed();
	}

	/**
	 * Optional; when it is null the result is simply not reported.
	 */
	private AddressSyncListener listener;

	private Context context;

	public static final int STATUS_SUCCESS = 1;
	public static final int STATUS_FAILURE = 2;

	/**
	 * Stays at failure unless the address list is synced successfully.
	 */
	private int status = STATUS_FAILURE;

	public AddressSyncTask(Context context, AddressSyncListener addressSyncListener) {
		this.context = context;
		this.listener = addressSyncListener;
	}

	@Override
	protected Integer doInBackground(Void... v) {
		requestAddressList();
		return status;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		if (result == STATUS_SUCCESS) {
			if (listener != null) {
				listener.onSyncSucceeded();
			}
		} else if (result == STATUS_FAILURE) {
			if (listener != null) {
				listener.onSyncFailed();
			}
		}
	}

	private void requestAddressList() {
		RequestParams params = new RequestParams();
		// Without a logged-in user no request is made, and the task ends with STATUS_FAILURE.
		if (UserManager.isLoggedIn() == true) {
			params.put("sid", UserManager.getUser().sid);
			// SyncHttpClient runs the request and its handler on this background thread before get
			// returns, which is what lets doInBackground read status right afterwards.
			AsyncHttpClient client = new SyncHttpClient();
			client.get(ApiUrlBuilder.shopUrl("Address/getList"), params,
					new AddressResponseHandler());
		}
	}

	/**
	 * Inner, non-static class so onSuccess can use the task's context and set its status.
	 */
	class AddressResponseHandler extends AsyncHttpResponseHandler {
		private AddressResponseHandler() {
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String content) {
			super.onSuccess(statusCode, headers, content);
			try {
				JSONObject result = new JSONObject(content);
				Logger.info(result.toString());
				// A response carrying error_code leaves status at failure and the local table
				// untouched.
				if (result.has("error_code") == false) {
					com.google.gson.Gson gson = new com.google.gson.Gson();
					List<AddressBean> addresses = null;
					try {
						// If address_list is missing, the sync stops here and local addresses are
						// kept.
						addresses = gson
								.fromJson(result.getString("address_list"),
										new AddressListToken(this).getType());
					} catch (JSONException e) {
						e.printStackTrace();
						return;
					}
					AddressDao addressDao = new AddressDao(context);
					// All local addresses are removed before the server's list is inserted, so an
					// empty server list leaves the table empty and still counts as success.
					addressDao.deleteAllAddresses();
					for (int i = 0; i < addresses.size(); i++) {
						addressDao.insertAddress(addresses.get(i));
					}
					addressDao.close();
					status = STATUS_SUCCESS;
				}
			} catch (JSONException e) {
				// A body that is not valid JSON also leaves status at failure.
				e.printStackTrace();
			}
		}
	}
}
