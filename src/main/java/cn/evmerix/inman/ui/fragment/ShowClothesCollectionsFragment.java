/*
 * Shows shared-outfit entries in a staggered grid that can be pulled both ways, with an ad header
 * above the entries. Pages of pageSize entries come from getShareList: loadFirstPage resets the
 * list, day tracking and ad visibility, and loadNextPage derives the page index from the current
 * count. One LoadShareListTask handles both cases, told apart by the isFirstPage flag.
 * markFirstOfDay flags the first entry of each run of equal date_time values, carrying the last
 * date across pages. The root view is built once and reused.
 */
package cn.evmerix.inman.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.adapter.ShowClothesCollectionsAdapter;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.bean.LocationBean;
import cn.evmerix.inman.bean.ShowClothesCollectionsListBean;
import cn.evmerix.inman.location.LocationHelper;
import cn.evmerix.inman.util.AppConstants;
import cn.evmerix.inman.util.ImageLoaderHelper;

import com.etsy.android.grid.StaggeredGridView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.extras.listfragment.PullToRefreshStaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

import org.json.JSONObject;

/**
 * 晒衣服首页
 */ 
public class ShowClothesCollectionsFragment extends BaseLazyFragment {

	private View rootView;
	private PullToRefreshStaggeredGridView gridView;
	private ShowClothesCollectionsAdapter adapter;

	/**
	 * Date of the last entry processed; carried across pages so a day that continues onto the next
	 * page is not flagged again, and reset when the first page loads.
	 */
	private String lastDateTime = "";

	/**
	 * Used as the request size, to derive the next page index and to detect the last page.
	 */
	private int pageSize = 40;
	private boolean viewCreated;
	private View adHeaderView;

	private ImageView adImage;
	private ImageButton closeButton;
	private LocationBean location;

	/**
	 * Set by the last load method called and read in onDo, so the most recent request decides how
	 * a response is handled.
	 */
	private boolean isFirstPage = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
			return rootView;
		} else {
			super.onCreateView(inflater, container, savedInstanceState);
			rootView = inflater.inflate(
					R.layout.fragment_show_clothes_collections, container,
					false);
			adHeaderView = inflater.inflate(R.layout.include_show_clothes_list_ad, null);
			initAdView(adHeaderView);

			location = LocationHelper.getSavedLocation();

			initGridView(rootView);
			initList();
			viewCreated = true;
			loadData();
			return rootView;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Hides the ad on every resume while the global hidden flag is set.
		if (AppConstants.SHARE_APPLY_AD_HIDDEN) {
			hideAd();
		}
	}

	private void initList() {
		adapter = new ShowClothesCollectionsAdapter(getActivity());
		((StaggeredGridView)gridView.getRefreshableView()).addHeaderView(adHeaderView);
		((StaggeredGridView)gridView.getRefreshableView()).setAdapter(adapter);
		gridView.setMode(PullToRefreshBase.Mode.BOTH);
		gridView.setOnRefreshListener(new ShowClothesRefreshListener(this));
		closeButton.setOnClickListener(new ShowClothesCollectionsClickListener(this));

		adImage.setOnClickListener(new ShowClothesApplyClickListener(this));
		
		// The ad stays hidden until a first-page response says to show it.
		hideAd();
	}

	final void hideAd() {
		adImage.setVisibility(View.GONE);
		closeButton.setVisibility(View.GONE);
	}

	private void showAd() {
		adImage.setVisibility(View.VISIBLE);
		closeButton.setVisibility(View.VISIBLE);
	}

	private void loadAdImage(String urlAdImage) {
		ImageLoaderHelper.display(urlAdImage, adImage);
	}

	final void loadFirstPage() {
		isFirstPage = true;
		addRequestHandle(ApiRequests.getShareList(getActivity(), 1, pageSize,
				new LoadShareListTask(getActivity())));
	}

	final void loadNextPage() {
		isFirstPage = false;
		// Integer division of the current count: 80 entries give 80 / 40 + 1 = 3.
		int pageIndex = adapter.getCount() / pageSize + 1;
		addRequestHandle(ApiRequests.getShareList(getActivity(), pageIndex,
				pageSize, new LoadShareListTask(getActivity())));
	}

	@Override
	protected void loadData() {
		if (viewCreated && isUserVisible) {
			// Loads only when the grid is empty, so showing the tab again does not refetch.
			if (adapter.getCount() <= 0) {
				loadFirstPage();
			}
		}
	}

	private void markFirstOfDay(List<ShowClothesCollectionsListBean> items) {
		for (int i = 0; i < items.size(); i++) {
			// With lastDateTime A from the previous page, dates A, A, B give isFirst false, false,
			// true.
			if (lastDateTime.equals(items.get(i).getDate_time())) {
				items.get(i).isFirst = false;
			} else {
				items.get(i).isFirst = true;
				lastDateTime = items.get(i).getDate_time();
			}
		}
	}

	class LoadShareListTask extends ApiCallback {

		public LoadShareListTask(Context context) {
			super(context);
		}

		@Override
		public void onDo(JSONObject response) {
			super.onDo(response);
			try {
				Gson gson = new Gson();
				
				List<ShowClothesCollectionsListBean> items = (List<ShowClothesCollectionsListBean>) gson
						.fromJson(
								response.getString("share_list"),
								new ShowClothesListTypeToken(this).getType());
				
				
				// A first page clears the list and switches back to both pull directions, which a
				// short later page may have narrowed.
				if (isFirstPage) {
					lastDateTime = "";
					adapter.collections.clear();
					adapter.notifyDataSetChanged();
					gridView.onRefreshComplete();
					// allow loading next page
					gridView.setMode(PullToRefreshBase.Mode.BOTH);

					String urlAdImage = "";
					// The ad image loads whenever the key exists. Visibility changes only when the
					// boolean key is present; it needs that value true and the global hidden flag
					// off.
					if (response.has("apply_image")) {
						urlAdImage = response
								.getString("apply_image");
						loadAdImage(urlAdImage);
					}
					if (response.has("can_reply_yinyuejia")) {
						if (response.getBoolean("can_reply_yinyuejia") && !AppConstants.SHARE_APPLY_AD_HIDDEN) {
							showAd();
						} else {
							hideAd();
						}
					}
				} else if (items.size() < pageSize) {
					gridView.onRefreshComplete();
					gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}

				if (items.size() > 0) {
					markFirstOfDay(items);
					// While fewer than pageSize entries are held, the list is cleared before
					// appending; appends accumulate only once a full page is held.
					if (adapter.collections.size() < pageSize) {
						adapter.collections.clear();
					} 
					adapter.collections.addAll(items);
					adapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				// Parse errors are only printed, and the list stays as it was.
				e.printStackTrace();
			}
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Every request ends any visible refresh, whatever the outcome.
			gridView.onRefreshComplete();
		}
	}

	private void initAdView(View view) {
		adImage = (ImageView) view.findViewById(R.id.image);
		closeButton = (ImageButton) view.findViewById(R.id.close);
	}
	
	private void initGridView(View view) {
		gridView = (PullToRefreshStaggeredGridView) view.findViewById(R.id.list);
	}
}
