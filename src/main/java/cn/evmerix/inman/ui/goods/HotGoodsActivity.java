/*
 * Shows the hot-selling products in a list that requests another page when the list calls
 * onLoadNext. loadFirstPage and loadNextPage send the same request, each with a new
 * ProductListCallback. Each one sets isRefreshing just before sending. The callback reads that
 * flag to decide whether to replace or append the adapter's items and whether to show the loading
 * overlay.
 */
package cn.evmerix.inman.ui.goods;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.adapter.HotGoodsAdapter;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.bean.HotGoodsBean;
import cn.evmerix.inman.ui.BaseHeadActivity;
import cn.evmerix.inman.util.Logger;
import cn.evmerix.inman.view.ListState;
import cn.evmerix.inman.view.LoadNextListView;
import cn.evmerix.inman.view.LoadNextListener;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HotGoodsActivity extends BaseHeadActivity implements LoadNextListener  {
	private View headerView;

	private LoadNextListView listView;
	private TextView emptyText;
	private RelativeLayout emptyLayout;
	private ImageView typeImage;

	private HotGoodsAdapter productAdapter;

	/**
	 * True while the request in flight is a first-page load. Every callback step reads it, so it
	 * must be set before the request is sent.
	 */
	private boolean isRefreshing = true;

	/**
	 * The page size also marks the last page: any response shorter than 20 items ends paging.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;
	private boolean noMoreData = false;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("热款爆销"); 
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("热款爆销");
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.base_push_refresh_list);
		mContext = this;

		initViews();
		listView.setLoadNextListener(this);
		productAdapter = new HotGoodsAdapter(mContext);
		listView.setAdapter(productAdapter);
		setHeadButtonLeftWithDrawable("热销爆款", new HotGoodsCloseListener(this));
		loadFirstPage();
	}

	private void initViews() {
		listView = (LoadNextListView) findViewById(R.id.loadlvContent);
		emptyText = (TextView) findViewById(R.id.tvEmpty);
		emptyLayout = (RelativeLayout) findViewById(R.id.rltEmpty);
		typeImage = (ImageView) findViewById(R.id.imgvType);
	}

	private void loadFirstPage() {
		isRefreshing = true;
		pageIndex = 1;
		addRequestHandle(ApiRequests.getHotGoods(mContext, pageIndex, pageSize, new ProductListCallback(mContext)));
	}

	private void loadNextPage() {
		isRefreshing = false;
		// The page number comes from how many items the adapter holds. Example: with 40 items, 40
		// / 20 + 1 requests page 3.
		int nextPage = (productAdapter.goods.size() / pageSize) + 1;
		addRequestHandle(ApiRequests.getHotGoods(mContext, nextPage, pageSize, new ProductListCallback(mContext)));
	}
	
	class ProductListCallback extends ApiCallback {
		ProductListCallback(Context context) {
			super(context);
		}

		@Override
		public void onDo(JSONObject json) {
			super.onDo(json);
			List<HotGoodsBean> goods;
			try {
				// Parses the product_list array into beans. A missing key throws JSONException,
				// which is caught below and leaves the adapter unchanged.
				goods = new Gson().fromJson(json.getString("product_list"), new HotGoodsToken(this).getType());
				// A first-page response replaces the items instead of appending to them.
				if (isRefreshing) {
					productAdapter.goods.clear();
				}

				// Fewer than 20 items marks the last page, so the list is set to NO_MORE. A full
				// next page increments pageIndex and sets the list back to NORMAL. A full first
				// page leaves the list state unchanged.
				if (goods.size() == 0 || goods.size() < pageSize) {
					noMoreData = true;
					listView.setState(ListState.LoadState.NO_MORE);
				} else {
					if (!isRefreshing) {
						pageIndex++;
						listView.setState(ListState.LoadState.NORMAL);
					}
				}

				productAdapter.goods.addAll(goods);
				productAdapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		/**
		 * A failed request shows the empty view with the failure message.
		 */
		@Override
		public void onFail(String message) {
			super.onFail(message);
			HotGoodsActivity.this.showEmptyView(message);
		}

		@Override
		public void onStart() {
			super.onStart();
			// The loading overlay is shown only for first-page loads; next-page loads change only
			// the list's load state.
			if (isRefreshing) {
				HotGoodsActivity.this.showLoading();
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			if (isRefreshing) {
				HotGoodsActivity.this.hideLoading();
			}
		}
	}
	
	@Override
	public void onLoadNext() {
		Logger.info("onloadnext");
		loadNextPage();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

}
