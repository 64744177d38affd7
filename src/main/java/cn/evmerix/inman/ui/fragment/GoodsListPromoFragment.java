/*
 * Shows the goods of one promotion, identified by proId and sorted by order, as a paged view that
 * can switch between a list adapter and a grid adapter holding the same items. Goods come either
 * from JSON passed in the arguments or from ApiRequests.getProductsByPromotion, whose
 * ProductListHandler replaces or extends both adapters' lists. Scroll positions, the view type and
 * the loaded goods are reported to the host activity's GoodsListCallback under the order value. A
 * fragment can be restored by passing these back through newInstance arguments.
 */
package cn.evmerix.inman.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.adapter.GoodsListAdapter;
import cn.evmerix.inman.adapter.SmallGoodsAdapter;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.bean.GoodsListBean;
import cn.evmerix.inman.e.GoodsHelper;
import cn.evmerix.inman.util.Logger;
import cn.evmerix.inman.view.ListState;
import cn.evmerix.inman.view.LoadNextListView;
import cn.evmerix.inman.view.LoadNextListener;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsListPromoFragment extends GoodListBaseFragment implements SwipeRefreshLayout.OnRefreshListener, LoadNextListener {

    public static final String EXTRA_CAT_DATA = "extras_cat_data";
    public static final String EXTRA_KEYWORD = "extras_keyword";
    public static final String EXTRA_SMALL_SELECTION = "extras_small_selection";
    public static final String EXTRA_BIG_SELECTION = "extras_big_selection";
    public static final String EXTRA_TYP = "extras_typ";

    public static final int TYPE_LIST = 1;
    public static final int TYPE_GRID = 2;

    public static final String EXTRA_MODE = "extras_mode";
    public static final int MODE_4 = 4;
    public static final int MODE_3 = 3;
    public static final int MODE_2 = 2;
    public static final int MODE_1 = 1;
    public static final int MODE_5 = 5;
    public static final int MODE_6 = 6;
    public static final String EXTRA_PRO_ID = "extras_pro_id";
    public static final String EXTRA_ORDER = "extras_order";


    /**
     * Set in onAttach from the host activity; setPosition, onScroll and every response use it, so
     * it must be set before onCreateView runs.
     */
    private GoodsListFragment.GoodsListCallback listener;
    private long proId;
    private View rootView;
    private LoadNextListView listView;
    private TextView emptyView;
    private ImageView typeImageView;
    private GoodsListAdapter listAdapter;
    private SmallGoodsAdapter gridAdapter;

    /**
     * Each ProductListHandler reads this once, when it is constructed, to decide whether its
     * response replaces the lists or is appended to them.
     */
    private boolean isRefreshing = true;
    private int page = 1;
    /**
     * Also the end-of-data threshold: a page shorter than this marks the list as having no more
     * items.
     */
    private int pageSize = 20;
    private int order;
    private String keyword;
    private boolean noMoreData = false;

    /**
     * Last first-visible row for each view type, so setPosition can scroll back to it when that
     * adapter is shown again.
     */
    private int listPosition = 0;
    private int gridPosition = 0;
    private boolean gridMode = GoodsHelper.LIST_MODE_DEFAULT;
    private int viewType = TYPE_LIST;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public GoodsListPromoFragment() {
    }

    public static GoodsListPromoFragment newInstance(long proId, int order) {
        GoodsListPromoFragment fragment = new GoodsListPromoFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_PRO_ID, proId);
        bundle.putInt(EXTRA_ORDER, order);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static GoodsListPromoFragment newInstance(long proId, int order, boolean gridMode) {
        GoodsListPromoFragment fragment = new GoodsListPromoFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_PRO_ID, proId);
        bundle.putInt(EXTRA_ORDER, order);
        bundle.putBoolean(EXTRA_MODE, gridMode);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Restoring variant: catData is the goods JSON shown instead of a fetch, smallSelectin becomes
     * the grid position, bigSelection the list position, and type the view type to reopen.
     */
    public static GoodsListPromoFragment newInstance(long proId, int order, String catData, int smallSelectin, int bigSelection,int type) {
        GoodsListPromoFragment fragment = new GoodsListPromoFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_PRO_ID, proId);
        bundle.putInt(EXTRA_ORDER, order);
        bundle.putString(EXTRA_CAT_DATA, catData);
        bundle.putInt(EXTRA_BIG_SELECTION, bigSelection);
        bundle.putInt(EXTRA_SMALL_SELECTION, smallSelectin);
        bundle.putInt(EXTRA_TYP, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The root view is kept across view recreation: an existing one is detached from its old
        // parent and returned unchanged, so adapters, goods and positions are not rebuilt.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.base_push_refresh_list, container, false);
            bindViews();

            listAdapter = new GoodsListAdapter(getActivity());
            gridAdapter = new SmallGoodsAdapter(getActivity());

            if (viewType == TYPE_GRID) {
                listView.setAdapter(gridAdapter);
            } else {
                listView.setAdapter(listAdapter);
            }

            listView.setLoadNextListener(this);


            // Goods passed in as JSON replace any network fetch.
            if (getArguments().containsKey(EXTRA_CAT_DATA)) {
                listAdapter.goods = new Gson().fromJson(getArguments().getString(EXTRA_CAT_DATA), new GoodsListPromoFragmentTypeToken(this).getType());
                // The grid gets its own copy of the list, so every later change must be applied to
                // both lists, as ProductListHandler does.
                gridAdapter.goods = new java.util.ArrayList<GoodsListBean>(listAdapter.goods);
                // A size that is not a whole number of pages means the last page was short, e.g.
                // 35 goods gives 35 % 20 = 15, so no next page is offered; 40 goods leaves loading
                // open.
                if (listAdapter.goods.size() % pageSize != 0) listView.setState(ListState.LoadState.NO_MORE);
            } else {
                loadFirstPage();
            }

            // Restores the saved positions before setPosition, which scrolls the chosen adapter to
            // its stored position.
            if (getArguments().containsKey(EXTRA_TYP)) {
                gridPosition = getArguments().getInt(EXTRA_SMALL_SELECTION);
                listPosition = getArguments().getInt(EXTRA_BIG_SELECTION);
                viewType = getArguments().getInt(EXTRA_TYP);
                setViewType(viewType);
                setPosition(viewType);
            }

            if (getArguments().containsKey(EXTRA_MODE)) {
                gridMode = getArguments().getBoolean(EXTRA_MODE);
                // A mode equal to the default selects the list (type 1); any other value selects
                // the grid (type 2).
                if (gridMode == GoodsHelper.LIST_MODE_DEFAULT) {
                    setPosition(1);
                } else {
                    setPosition(2);
                }
            }
        }
        return rootView;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement GoodsListCallback; any other activity fails here
            // with a ClassCastException.
            listener = (GoodsListFragment.GoodsListCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("need to interface GoodListFragmentCallBack");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are always read here, so the fragment must be made through one of the
        // newInstance methods.
        order = getArguments().getInt(EXTRA_ORDER);
        proId = getArguments().getLong(EXTRA_PRO_ID);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void bindViews() {
        listView = (LoadNextListView) rootView.findViewById(R.id.loadlvContent);
        emptyView = (TextView) rootView.findViewById(R.id.tvEmpty);
        typeImageView = (ImageView) rootView.findViewById(R.id.imgvType);
    }
    private void loadFirstPage() {
        isRefreshing = true;
        page = 1;
        // Clears any earlier no-more state so loading can resume after a refresh.
        listView.setState(ListState.LoadState.NORMAL);
        Logger.info("proid"+proId);
        addRequestHandle(ApiRequests.getProductsByPromotion(getActivity(), proId, order, page, pageSize, new ProductListHandler(getActivity())));
    }

    private void loadNextPage() {
        isRefreshing = false;
        // next page number follows from the items already loaded
        page = listAdapter.getCount() / pageSize + 1;
        addRequestHandle(ApiRequests.getProductsByPromotion(getActivity(), proId, order, page, pageSize, new ProductListHandler(getActivity())));
    }

    @Override
    public void onRefresh() {
        loadFirstPage();
    }

    @Override
    public void onLoadNext() {
        Logger.info("onloadnext");
        loadNextPage();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Keeps the position for the view type currently shown and reports it under this
        // fragment's order.
        if (viewType == TYPE_LIST) {
            listPosition = firstVisibleItem;
            listener.saveListPosition(order, firstVisibleItem);
        } else {
            gridPosition = firstVisibleItem;
            listener.saveGridPosition(order, firstVisibleItem);
        }
    }

    @Override
    public void setPosition(int position) {
        // The argument is a view type: 1 shows the list adapter, and any other value shows the
        // grid.
        if (position == TYPE_LIST) {
            viewType = position;
            listView.setAdapter(listAdapter);
            listView.setSelection(listPosition);
        } else {
            viewType = position;
            listView.setAdapter(gridAdapter);
            listView.setSelection(gridPosition);
        }
        listener.onViewTypeChanged(order, position);
    }

    /**
     * Handles one promotion page response, updating both adapters and the host activity's saved
     * state.
     */
    class ProductListHandler extends ApiCallback {

        // Captured when the request is made, so a later next-page request does not change it.
        private final boolean refresh = isRefreshing;

        ProductListHandler(Context context) {
            super(context);
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onDo(JSONObject response) {
            super.onDo(response);

            try {
                List<GoodsListBean> response_goods;
                // A response without a product_list string throws JSONException, which is only
                // printed, leaving the lists unchanged.
                response_goods = new Gson().fromJson((response).getString("product_list"), new GoodsListPromoCallbackTypeToken(this).getType());
                // A first-page response drops all earlier goods and resets the saved grid position
                // to 0.
                if (refresh) {
                    listAdapter.goods.clear();
                    gridAdapter.goods.clear();
                    listener.onViewTypeChanged(order, viewType);
                    listener.saveGridPosition(order, 0);
                }
                // Fewer items than a full page ends paging, e.g. 12 of 20 sets NO_MORE, while a
                // full 20 keeps loading open.
                if (response_goods.size() == 0 || response_goods.size() < pageSize) {
                    noMoreData = true;
                    listView.setState(ListState.LoadState.NO_MORE);
                } else {
                    listView.setState(ListState.LoadState.NORMAL);
                }

                listAdapter.goods.addAll(response_goods);
                gridAdapter.goods.addAll(response_goods);
                gridAdapter.notifyDataSetChanged();
                listAdapter.notifyDataSetChanged();
                // The whole accumulated list, not just this page, is saved as JSON so it can later
                // be passed back as catData.
                listener.saveProductList(order, new Gson().toJson(listAdapter.goods));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
