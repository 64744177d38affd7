/*
 * Shows a two-level list of categories fetched from the server, with a search field that acts as a
 * button, loading lazily once the view is built and the fragment is visible. loadCategories sends
 * the request and CategoryListCallback puts the response into the adapter's groups, showing a
 * loading view while the list is empty and an empty message on failure.
 */
package cn.evmerix.inman.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.adapter.CategoryAdapter2;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONObject;

public class CategoryFragment extends BaseHeadLazyFragment implements SwipeRefreshLayout.OnRefreshListener {

    public static final int TYPE_PARTY = 1;
    public static final int TYPE_NEAR = 2;
    public static final String EXTRAS_ANIMATION = "extras_animation";

    private View cachedRootView;

    Context context;
    private TextView emptyView;
    private ExpandableListView categoryList;
    private AutoCompleteTextView searchView;
    private ImageView typeIcon;

    private boolean refreshing = true;
    CategoryAdapter2 adapter;

    private int defaultMode = TYPE_NEAR;
    private boolean loaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A reused root view is detached from its old parent before being returned; only a first
        // build calls super.onCreateView and sets everything up.
        if (cachedRootView != null) {
            ViewGroup parent = (ViewGroup) cachedRootView.getParent();
            if (parent != null) {
                parent.removeView(cachedRootView);
            }
        } else {
            super.onCreateView(inflater, container, savedInstanceState);
            cachedRootView = inflater.inflate(R.layout.activity_category, container, false);
            cachedRootView = addContentView(cachedRootView);
            context = getActivity();
            initViews();
            adapter = new CategoryAdapter2(context);
            categoryList.setAdapter(adapter);
            showHeadLeftButton(getString(R.string.title_activity_category), null);
            categoryList.setOnItemClickListener(new CategoryItemClickListener(this));
            categoryList.setOnChildClickListener(new CategoryChildClickListener(this));
            // Not focusable, so a tap goes to the click listener instead of placing a cursor and
            // opening the keyboard.
            searchView.setFocusable(false);
            searchView.setOnClickListener(new CategorySearchClickListener(this));
            loaded = true;
            loadData();
        }
        return cachedRootView;
    }

    private void initViews() {
        categoryList = (ExpandableListView) cachedRootView.findViewById(R.id.elvContent);
        emptyView = (TextView) cachedRootView.findViewById(R.id.tvEmpty);
        searchView = (AutoCompleteTextView) cachedRootView.findViewById(R.id.autoTvSearch);
        typeIcon = (ImageView) cachedRootView.findViewById(R.id.imgvType);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("类目");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("类目");
    }

    private void loadCategories() {
        // Every load here sets refreshing and nothing in this class clears it, so each response
        // replaces the whole list rather than appending to it.
        refreshing = true;
        addRequestHandle(ApiRequests.getCategories(context, new CategoryListCallback(context)));
    }

    @Override
    public void onRefresh() {
        loadCategories();
    }

    @Override
    protected void loadData() {
        // Requests categories only after the view is built, while the inherited isUserVisible flag
        // is set and no groups are shown yet.
        if (loaded && isUserVisible) {
            if (adapter.getGroupCount() <= 0)
                loadCategories();
        }
    }

    class CategoryListCallback extends ApiCallback {

        CategoryListCallback(Context context) {
            super(context);
        }

        @Override
        public void onDo(JSONObject data) {
            super.onDo(data);
            try {
                // Any exception here, such as a missing category_list key or a parse failure, is
                // caught below before clear and hideLoading run, so the old groups and the loading
                // view stay as they were.
                List categories = (List) new com.google.gson.Gson().fromJson(data.getString("category_list"), new CategoryListType(this).getType());
                if (refreshing) {
                    adapter.categories.clear();
                }
                adapter.categories.addAll(categories);
                adapter.notifyDataSetChanged();
                hideLoading();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(String message) {
            super.onFail(message);
            // Passes the failure message to showEmptyMessage whatever the list currently holds.
            showEmptyMessage(message);
        }

        @Override
        public void onStart() {
            super.onStart();
            // The loading view appears only when the list is empty, so a reload over existing
            // groups shows none.
            if (refreshing && (adapter == null || adapter.categories == null || adapter.categories.size() < 1)) {
                showLoading();
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    }
}
