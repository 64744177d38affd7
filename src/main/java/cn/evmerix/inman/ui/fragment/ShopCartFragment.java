/*
 * Shows the logged-in user's cart in a pull-to-refresh list and lets the user change quantities,
 * delete rows, select rows and send the selected ones to order submission. The root view is built
 * once and reused. The cart is fetched on the first visible load, on every resume while logged in,
 * and after a successful order. LoadCartTask replaces adapter.items and restores each row's
 * selection from a local record keyed by cart_id. Quantity and delete callbacks send a request and
 * change the local list only in the task's onDo, then recount the total quantity and broadcast it.
 * A row counts as valid only when available_number is above zero and not below goods_number, and
 * that rule gates selection, select-all, the total price and submission.
 */
package cn.evmerix.inman.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.adapter.ShopCartAdapter;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.bean.ShopCartBean;
import cn.evmerix.inman.e.GoodsHelper;
import cn.evmerix.inman.e.ShopCartHelper;
import cn.evmerix.inman.session.UserManager;
import cn.evmerix.inman.ui.account.LoginActitvity;
import cn.evmerix.inman.ui.order.OrderSubmitActivity;
import cn.evmerix.inman.util.AppUtils;
import cn.evmerix.inman.util.Logger;
import cn.evmerix.inman.util.ToastUtils;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 购物车
 */
public class ShopCartFragment extends BaseHeadLazyFragment implements
		View.OnClickListener, ShopCartAdapter.ShopCartListener {
	/**
	 * Request code for the order submission screen; onActivityResult reloads the cart only for
	 * this code with RESULT_OK.
	 */
	public static final int REQUEST_SUBMIT_ORDER = 111;
	/**
	 * Request code for the login screen, which is opened from the submit button when no user is
	 * logged in.
	 */
	public static final int REQUEST_LOGIN = 100;

	/**
	 * Kept after the first inflation so later onCreateView calls return the same view instead of
	 * rebuilding the list and listeners.
	 */
	private View cachedRootView;
	private PullToRefreshListView listView;
	private ImageButton selectAllButton;
	private TextView priceText;
	private Button submitButton;
	private Button viewOtherButton;
	private LinearLayout emptyLayout;
	private LinearLayout submitLayout;

	ShopCartAdapter adapter;

	/**
	 * Set once views are bound; until then loadData does nothing.
	 */
	private boolean viewCreated;
	private LoginReceiver loginReceiver;
	/**
	 * Selection state by cart_id, read from the local record; select-all writes into it and saves
	 * it, and LoadCartTask reloads it.
	 */
	private HashMap<String, Boolean> selectionMap;

	@Override
	protected void loadData() {
		// Runs only after the view exists and while the fragment is visible, so the cart is not
		// fetched for a hidden tab.
		if (viewCreated && isUserVisible) {
			initViews();
			updateSubmitVisibility();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (cachedRootView != null) {
			ViewGroup parent = (ViewGroup) cachedRootView.getParent();
			// A view can have only one parent, so the cached view is detached from its old
			// container before being returned, or adding it again would throw
			// IllegalStateException.
			if (parent != null) {
				parent.removeView(cachedRootView);
			}
			return cachedRootView;
		} else {
			super.onCreateView(inflater, container, savedInstanceState);

			selectionMap = ShopCartHelper.getLocalSelectRecord();

			adapter = new ShopCartAdapter(getActivity(), this);

			cachedRootView = inflater.inflate(R.layout.fragment_shop_cart,
					container, false);
			// The view returned by addContentView replaces the cached root, and bindViews searches
			// inside it.
			cachedRootView = addContentView(cachedRootView);
			bindViews();

			listView.setAdapter(adapter);

			showHeadLeftButton(
					getString(R.string.title_shop_cart), null);

			viewOtherButton.setOnClickListener(this);
			selectAllButton.setOnClickListener(this);
			submitButton.setOnClickListener(this);
			
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// The refreshable list's first row is its header, so adapter position arg2
					// maps to items[arg2 - 1]; row 1 opens items[0].
					GoodsHelper.openGoodsDetail(getActivity(),
							adapter.items.get(arg2-1).goods_sn);
				}
			});
			
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			listView.setOnRefreshListener(new ShopCartRefreshListener(this));

			// Registered only in this branch, which runs once per cached view, and unregistered in
			// onDestroy.
			loginReceiver = new LoginReceiver();
			getActivity().registerReceiver(loginReceiver,
					new IntentFilter("cn.evmerix.inman.action.login"));

			viewCreated = true;
			loadData();
			return cachedRootView;
		}
	}

	class LoginReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A login broadcast empties the rows shown for the previous state; the new cart
			// arrives with the next initViews call.
			if ("cn.evmerix.inman.action.login".equals(intent.getAction())) {
				// clear my cart
				if (adapter != null && adapter.items != null
						&& adapter.items.size() > 0) {
					adapter.items.clear();
					adapter.notifyDataSetChanged();
				}
			}
		}
	};

	/**
	 * When true and the list already has rows, LoadCartTask.onStart shows the list's pull
	 * indicator instead of the full loading view; onFinish clears it.
	 */
	boolean pullRefreshing = false;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("购物车"); // 统计页面
		initViews();
		updateSubmitVisibility();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("购物车"); // 统计页面
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// getActivity() is null once detached, so unregistering is skipped then.
		if (getActivity() != null) {
			if (loginReceiver != null) {
				getActivity().unregisterReceiver(loginReceiver);
			}
		}
	}

	/**
	 * Logged in: requests the cart through LoadCartTask. Logged out: no request is made; any pull
	 * refresh is ended and the empty view is shown.
	 */
	final void initViews() {
		if (UserManager.isLoggedIn()) {
			addRequestHandle(ApiRequests.getCart(getActivity(),
					new LoadCartTask(getActivity())));
		} else {
			listView.onRefreshComplete();
			showEmptyView();
		}
	}

	private void bindViews() {
		listView = (PullToRefreshListView) cachedRootView
				.findViewById(R.id.lvContent);
		selectAllButton = (ImageButton) cachedRootView
				.findViewById(R.id.imgbSelectAll);
		priceText = (TextView) cachedRootView.findViewById(R.id.tvPriceAll);
		submitButton = (Button) cachedRootView.findViewById(R.id.btnSubmit);
		viewOtherButton = (Button) cachedRootView.findViewById(R.id.btnViewOther);
		emptyLayout = (LinearLayout) cachedRootView
				.findViewById(R.id.linEmpty);
		submitLayout = (LinearLayout) cachedRootView
				.findViewById(R.id.linSubmit);
	}

	@Override
	public void onDelete(final int position) {
		// Asks before deleting; on confirm ShopCartDeleteListener receives this fragment and the
		// row position, and cancel just closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("要删除该商品吗？");
		builder.setPositiveButton(getString(R.string.action_sure),
				new ShopCartDeleteListener(this, position));
		builder.setNegativeButton(getString(R.string.action_cancel), null);
		builder.show();
	}

	@Override
	public void onAdd(int position) {
		// Only for a logged-in user; sends the old count plus one (2 becomes 3) and leaves the row
		// unchanged until UpdateNumberTask.onDo.
		if (UserManager.isLoggedIn()) {
			Logger.info("position" + position);
			int oldNumber = adapter.items.get(position).goods_number;
			int newNumber = oldNumber + 1;
			addRequestHandle(ApiRequests
					.updateCartItem(getActivity(),
							adapter.items.get(position).sku_sn,
							newNumber,
							new UpdateNumberTask(getActivity(), position,
									oldNumber, newNumber)));
		}
	}

	@Override
	public void onReduce(int position) {
		Logger.info("position" + position);
		int oldNumber = adapter.items.get(position).goods_number;
		// more than in stock: reduce to the available number
		int newNumber = adapter.items.get(position).available_number >= oldNumber ? oldNumber - 1
				: adapter.items.get(position).available_number;
		addRequestHandle(ApiRequests.updateCartItem(getActivity(),
				adapter.items.get(position).sku_sn, newNumber,
				new UpdateNumberTask(getActivity(), position, oldNumber,
						newNumber)));
	}

	@Override
	public void onSelect(int position) {
		// Only valid, on-sale rows toggle; for any other row nothing toggles, but the list, price
		// and select-all icon are still refreshed.
		if (adapter.items.get(position).available_number > 0
				&& adapter.items.get(position).available_number >= adapter.items
						.get(position).goods_number
				&& adapter.items.get(position).is_on_sell) {
			adapter.items.get(position).isSelete = !adapter.items
					.get(position).isSelete;
			// A failure saving the record is only printed; the in-memory toggle stays.
			try {
				ShopCartHelper.updateLocalSelectRecord(
						adapter.items.get(position).cart_id,
						adapter.items.get(position).isSelete);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		adapter.notifyDataSetChanged();
		updateTotalPrice();
		updateSelectAllState();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSubmit:
			// sum all selected items
			if (UserManager.isLoggedIn()) {
				Intent intent = new Intent(getActivity(),
						OrderSubmitActivity.class);
				String shopCarts = "";
				for (int i = 0; i < adapter.items.size(); i++) {
					int availableNumber = adapter.items.get(i).available_number;
					int goodsNumber = adapter.items.get(i).goods_number;
					if (adapter.items.get(i).isSelete
							&& availableNumber > 0
							&& goodsNumber <= availableNumber) {
						if (adapter.items.get(i).available_number <= 0) {
							return;
						}
						shopCarts = shopCarts
								+ adapter.items.get(i).cart_id + ",";
					}
				}

				// Empty means no row passed the check, so a toast asks for at least one item and
				// nothing opens.
				if (TextUtils.isEmpty(shopCarts)) {
					ToastUtils.showToast("请至少选择1件商品",
							getActivity());
				} else {
					int index = shopCarts.lastIndexOf(",");
					// Drops the trailing comma: in "12,15," the last comma is at index 5, which is
					// length - 1, so the extra becomes "12,15".
					if (index > 1 && index == (shopCarts.length() - 1)) {
						shopCarts = shopCarts.substring(0, index);
					}
					intent.putExtra(
							"extras_shop_cart_id",
							shopCarts);

					startActivityForResult(intent, REQUEST_SUBMIT_ORDER );
				}

			} else {
				ToastUtils.showToast("请先登录",
						getActivity());
				Intent intent = new Intent(getActivity(), LoginActitvity.class);
				startActivityForResult(intent, REQUEST_LOGIN);
			}

			break;
		case R.id.imgbSelectAll:
			// toggle selection of all items
			if (adapter.items == null)
				return;

			boolean allChecked;
			if (isAllSelected()) {
				allChecked = false;
				selectAllButton.setImageResource(R.drawable.icon_select_disable);
			} else {
				selectAllButton.setImageResource(R.drawable.icon_select);
				allChecked = true;
			}
			for (int i = 0; i < adapter.items.size(); i++) {
				adapter.items.get(i).isSelete = allChecked && adapter.items.get(i).is_on_sell;
				try {
					selectionMap.put(adapter.items.get(i).cart_id, allChecked && adapter.items.get(i).is_on_sell);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			adapter.notifyDataSetChanged();
			// Saves the whole map so the next LoadCartTask restores these selections.
			ShopCartHelper.saveLocalSelectRecord(selectionMap);
			updateTotalPrice();
			break;

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.info("requestCode" + requestCode);
		Logger.info("resultCode" + resultCode);
		// After a successful order the list is emptied first, so LoadCartTask.onStart sees no rows
		// and shows the full loading view while the cart reloads.
		if (requestCode == REQUEST_SUBMIT_ORDER &&
				resultCode == Activity.RESULT_OK) {
			// after submit order success, should clear the list
			adapter.items.clear();
			adapter.notifyDataSetChanged();
			initViews();
		} 
	}

	private void updateSelectAllState() {
		if (isAllSelected()) {
			selectAllButton.setImageResource(R.drawable.icon_select);
		} else {
			selectAllButton.setImageResource(R.drawable.icon_select_disable);
		}
	}

	private void updateSubmitVisibility() {
		// The submit bar appears only when there is at least one row.
		if (adapter != null && adapter.items != null
				&& adapter.items.size() >= 1) {
			submitLayout.setVisibility(View.VISIBLE);
		} else {
			submitLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * True only when at least one valid item exists and every valid item is selected; out-of-stock,
	 * short or off-sale items are ignored. An empty list, or one with only invalid items, counts as not all
	 * selected.
	 */
	private boolean isAllSelected() {
		boolean checkedFlag = true;
		if (adapter.items != null && adapter.items.size() > 0) {
			int noSelectedNumber = 0;
			for (int i = 0; i < adapter.items.size(); i++) {
				// skip failed items that have no stock, not enough stock or are off sale
				if (adapter.items.get(i).available_number <= 0
						|| !adapter.items.get(i).is_on_sell
						|| adapter.items.get(i).available_number < adapter.items
								.get(i).goods_number) {
					noSelectedNumber = noSelectedNumber + 1;
					continue;
				} else if (!adapter.items.get(i).isSelete) {
					// all of valid item be check means all selected
					// break when one of them does not be check
					checkedFlag = false;
					break;
				}
			}
			// check if all failed item list
			if (noSelectedNumber == adapter.items.size()) {
				checkedFlag = false;
			}
		} else {
			checkedFlag = false;
		}
		return checkedFlag;
	}

	private void updateTotalPrice() {
		// Sums goods_number times transaction_price over selected valid rows; 2 at 39.5 plus 1 at
		// 20 gives 99.0.
		float totalPrice = 0.0f;
		if (adapter != null && adapter.items != null) {
			for (int i = 0; i < adapter.items.size(); i++) {
				if (adapter.items.get(i).isSelete
						&& adapter.items.get(i).available_number > 0
						&& adapter.items.get(i).goods_number <= adapter.items
								.get(i).available_number) {
					totalPrice = totalPrice
							+ adapter.items.get(i).goods_number
							* adapter.items.get(i).transaction_price;
				}
			}
			priceText.setText(AppUtils.formatPriceWithColors(totalPrice, 12, 18, 18, getResources().getColor(R.color.red1)));
		}
	}

	class LoadCartTask extends ApiCallback {
		public LoadCartTask(Context context) {
			super(context);
		}

		@Override
		public void onStart() {
			super.onStart();
			// No rows: the full loading view is shown. Rows present: only the pull indicator, and
			// only when a pull refresh started the load.
			if (adapter == null || adapter.items == null
					|| adapter.items.size() < 1) {
				showLoading();
			} else {
				if (pullRefreshing) {
					listView.setRefreshing(true);
				}
			}
		}

		@Override
		public void onDo(JSONObject response) {
			super.onDo(response);
			try {
				int cartNum = 0;
				// Replaces the list with the parsed "cart_list" array. A missing key or bad JSON
				// falls to the catch, which clears the rows and shows the empty view.
				adapter.items = (List<ShopCartBean>) (new Gson()).fromJson(
						response.get("cart_list").toString(),
						new ShopCartListTypeToken(this).getType());
				if (adapter.items != null && adapter.items.size() > 0) {
					// Re-reads the record so earlier selections are reapplied; rows without an
					// entry keep the parsed value.
					selectionMap = ShopCartHelper.getLocalSelectRecord();
					for (int i = 0; i < adapter.items.size(); i++) {
						// Counts units, not rows: rows with 3 and 1 give 4. The count is stored
						// and broadcast below.
						cartNum = cartNum + adapter.items.get(i).goods_number;
						try {
							if (selectionMap.containsKey(adapter.items.get(i).cart_id)) {
								adapter.items.get(i).isSelete = selectionMap.get(adapter.items.get(i).cart_id);
							} 
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					ShopCartHelper.setShopCartNum(cartNum);
					ShopCartHelper.sendShopCartChanged(getActivity());
					updateSelectAllState();
					hideEmptyView();
					updateTotalPrice();
					updateSubmitVisibility();
				} else {
					ShopCartHelper.setShopCartNum(0);
					ShopCartHelper.sendShopCartChanged(getActivity());
					showEmptyView();
					updateSubmitVisibility();
				}
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
				if (adapter != null && adapter.items != null) {
					adapter.items.clear();
					adapter.notifyDataSetChanged();
				}
				showEmptyView();
				e.printStackTrace();
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			hideLoading();
			// Ends the pull refresh only if one is running, and only then resets pullRefreshing.
			if (listView.isRefreshing()) {
				listView.onRefreshComplete();
				pullRefreshing = false;
			}
		}
	}

	private void showEmptyView() {
		emptyLayout.setVisibility(View.VISIBLE);
	}

	private void hideEmptyView() {
		// INVISIBLE keeps the empty layout's space, unlike GONE.
		emptyLayout.setVisibility(View.INVISIBLE);
	}

	/**
	 * Deletes the row at the index captured when the request was made, then recounts units and
	 * broadcasts them.
	 */
	class DeleteGoodsTask extends ApiCallback {

		private int position;

		public DeleteGoodsTask(Context context, int position) {
			super(context);
			this.position = position;
			setShowProgressDialog(ShopCartFragment.this
					.getString(R.string.message_submiting));
		}

		@Override
		public void onDo(JSONObject response) {
			super.onDo(response);
			adapter.items.remove(position);
			adapter.notifyDataSetChanged();

			updateSelectAllState();
			updateTotalPrice();

			// With no rows left, the empty view is shown and the submit bar hidden; otherwise the
			// bar stays as it was.
			if (adapter.items.size() < 1) {
				showEmptyView();
				updateSubmitVisibility();
			}
			int cartNum = 0;
			for (int i = 0; i < adapter.items.size(); i++) {
				cartNum = cartNum + adapter.items.get(i).goods_number;
			}
			ShopCartHelper.setShopCartNum(cartNum);
			ShopCartHelper.sendShopCartChanged(getActivity());
		}
	}

	class UpdateNumberTask extends ApiCallback {

		int position;
		int goodsNumber;
		int newNumber;

		public UpdateNumberTask(Context context, int position, int goodsNumber,
				int newNumber) {
			super(context);
			this.goodsNumber = goodsNumber;
			this.newNumber = newNumber;
			this.position = position;
			setShowProgressDialog(ShopCartFragment.this
					.getString(R.string.message_submiting));
		}

		@Override
		public void onDo(JSONObject response) {
			super.onDo(response);
			// The row's count changes only here, to the value sent in the request, followed by a
			// fresh unit total and price.
			adapter.items.get(position).goods_number = newNumber;
			adapter.notifyDataSetChanged();

			int cartNum = 0;
			for (int i = 0; i < adapter.items.size(); i++) {
				cartNum = cartNum + adapter.items.get(i).goods_number;
			}
			ShopCartHelper.setShopCartNum(cartNum);
			ShopCartHelper.sendShopCartChanged(getActivity());

			updateTotalPrice();
		}
	}
}
