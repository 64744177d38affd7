/*
 * Shows the category tree in an expandable list that one server request fills. The search box only
 * opens the search screen, and the back button closes this screen. onCreate builds the views,
 * hands row and child taps to separate listeners, and starts the load. The callback replaces the
 * adapter's list on success; on failure it shows the empty view with the server's message.
 */
package cn.evmerix.inman.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.adapter.CategoryAdapter2;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.bean.CategoryBean;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONObject;

/**
 * Category tree as a screen of its own, opened from the home tab. Tapping a subcategory opens its
 * goods list.
 */
public class CategoryActivity extends BaseHeadActivity {

	CategoryAdapter2 categoryAdapter;
	private ExpandableListView categoryList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_category);
		categoryList = (ExpandableListView) findViewById(R.id.elvContent);
		AutoCompleteTextView searchView = (AutoCompleteTextView) findViewById(R.id.autoTvSearch);
		// The search box only opens the search screen, as on the category tab.
		searchView.setFocusable(false);
		searchView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext, SearchActivity.class));
			}
		});
		setHeadButtonLeftWithDrawable(getString(R.string.title_activity_category), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		categoryAdapter = new CategoryAdapter2(mContext);
		categoryList.setAdapter(categoryAdapter);
		categoryList.setOnItemClickListener(new CategoryItemClickListener(this));
		categoryList.setOnChildClickListener(new CategoryChildClickListener(this));
		loadCategories();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("类目");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("类目");
		MobclickAgent.onPause(this);
	}

	final void loadCategories() {
		addRequestHandle(ApiRequests.getCategories(mContext, new CategoryListCallback(mContext)));
	}

	class CategoryListCallback extends ApiCallback {

		CategoryListCallback(Context context) {
			super(context);
		}

		@Override
		public void onStart() {
			super.onStart();
			// The loading view appears only when the list is empty, so a reload keeps the
			// categories already shown.
			if (categoryAdapter.categories.size() < 1) {
				showLoading();
			}
		}

		@Override
		public void onDo(JSONObject data) {
			super.onDo(data);
			try {
				// category_list holds the JSON array as a string, parsed into beans through a
				// generic type token. A missing field or bad JSON throws and is only logged, and
				// the old list stays in place.
				List<CategoryBean> categories = new Gson().fromJson(data.getString("category_list"), new CategoryListTypeAlt(this).getType());
				// Clearing and refilling the adapter's own list keeps the same list instance while
				// replacing its contents.
				categoryAdapter.categories.clear();
				categoryAdapter.categories.addAll(categories);
				categoryAdapter.notifyDataSetChanged();
				hideLoading();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFail(String message) {
			super.onFail(message);
			showEmptyView(message);
		}
	}
}
