/*
 * Shows paged product search results for a keyword in one view that swaps between a list adapter
 * and a grid adapter over the same goods. A static factory stores the keyword, order and optional
 * extras in the arguments Bundle, which onCreate and onCreateView read back. The fragment either
 * shows a JSON snapshot of goods passed in, or requests page 1 through ApiRequests.searchProducts.
 * Each response is handled by a KeywordProductCallback that appends the page to both adapters. The
 * callback then reports the whole list, the scroll positions and the view type to the host
 * activity through GoodsListFragment.GoodsListCallback, in the same shapes that createWithCatData
 * accepts.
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
import cn.evmerix.inman.e.GoodsHelper;
import cn.evmerix.inman.util.Logger;
import cn.evmerix.inman.view.ListState;
import cn.evmerix.inman.view.LoadNextListView;
import cn.evmerix.inman.view.LoadNextListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsLisKeyWordtFragment extends GoodListBaseFragment implements SwipeRefreshLayout.OnRefreshListener, LoadNextListener {

    public static final String EXTRA_CAT_ID = "extras_cat_id";
    public static final String EXTRA_ORDER = "extras_order";
    public static final String EXTRA_CAT_DATA = "extras_cat_data";
    public static final String EXTRA_KEYWORD = "extras_keyword";
    public static final String EXTRA_SMALL_SELECTION = "extras_small_selection";
    public static final String EXTRA_BIG_SELECTION = "extras_big_selection";
    public static final String EXTRA_TYP = "extras_typ";

    /**
     * setPosition treats any value other than VIEW_TYPE_LIST as the grid type.
     */
    public static final int VIEW_TYPE_LIST=1;
    public static final int VIEW_TYPE_GRID=2;
    public static final String EXTRA_MODE = "extras_mode";
    public static final int ORDER_FOUR = 4;
    public static final int ORDER_THREE = 3;
    public static final int ORDER_TWO = 2;
    public static final int ORDER_ONE = 1;
    public static final int ORDER_FIVE = 5;
    public static final int ORDER_SIX = 6;

    private String keyword;
    private long spareId;
    private int order;
    private GoodsListFragment.GoodsListCallback listCallback;
    private View rootView;
    private LoadNextListView listView;
    private TextView emptyView;
    private ImageView typeView;
    private GoodsListAdapter productAdapter;
    private SmallGoodsAdapter gridAdapter;
    /**
     * Each KeywordProductCallback copies this flag when it is built, which decides whether its
     * response replaces or appends; loadFirstPage sets it true and loadNextPage sets it false.
     */
    private boolean refreshing = true;
    private int pageIndex=1;
    /**
     * A response shorter than this marks the end of results. A cached list whose size is not a
     * multiple of it is also treated as complete.
     */
    private int pageSize = 20;
    private boolean noMoreData = false;

    /**
     * First visible positions are kept separately for grid (small) and list (big) modes, so
     * switching modes can restore each one.
     */
    private int smallSelection=0;
    private int bigSelection=0;
    /**
     * Holds the EXTRA_MODE flag. Only its equality with GoodsHelper.LIST_MODE_DEFAULT is used, and
     * equality selects the list view.
     */
    private boolean useGridMode=GoodsHelper.LIST_MODE_DEFAULT;
    private int viewType=VIEW_TYPE_LIST;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * No EXTRA_MODE, EXTRA_TYP or EXTRA_CAT_DATA is stored, so onCreateView fetches page 1 and
     * keeps the list adapter.
     */
    public static GoodsLisKeyWordtFragment createWithKeyword(String keyword, int order){
        GoodsLisKeyWordtFragment fragment = new GoodsLisKeyWordtFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_KEYWORD, keyword);
        args.putInt(EXTRA_ORDER, order);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * useList is stored under EXTRA_MODE. onCreateView shows the list when it equals
     * GoodsHelper.LIST_MODE_DEFAULT and the grid otherwise.
     */
    public static GoodsLisKeyWordtFragment createWithKeywordMode(String keyword, int order,boolean useList){
        GoodsLisKeyWordtFragment fragment = new GoodsLisKeyWordtFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_KEYWORD, keyword);
        args.putInt(EXTRA_ORDER, order);
        args.putBoolean(EXTRA_MODE, useList);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * The cached list in catData is shown without a network request.
     */
    public static GoodsLisKeyWordtFragment createWithCatData(String keyword, int order, String catData, int smallSelection, int bigSelection, int typ){
        // typ is the view type to restore; both selections are stored so setPosition can scroll
        // the chosen adapter back to its saved position.
        GoodsLisKeyWordtFragment fragment = new GoodsLisKeyWordtFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_KEYWORD, keyword);
        args.putInt(EXTRA_ORDER, order);
        args.putString(EXTRA_CAT_DATA, catData);
        args.putInt(EXTRA_BIG_SELECTION, bigSelection);
        args.putInt(EXTRA_SMALL_SELECTION, smallSelection);
        args.putInt(EXTRA_TYP, typ);
        fragment.setArguments(args);
        return fragment;
    }
    public GoodsLisKeyWordtFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is built only once. On later calls it is detached from its old parent and
        // returned as is, so the adapters and loaded goods carry over.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.base_push_refresh_list, container, false);
            initViews();
            productAdapter = new GoodsListAdapter(getActivity());
            gridAdapter = new SmallGoodsAdapter(getActivity());

            if (getViewType()==VIEW_TYPE_GRID) {
                listView.setAdapter(gridAdapter);
            }else{
                listView.setAdapter(productAdapter);
            }
            listView.setLoadNextListener(this);
            // The grid adapter gets its own copy, so clear and addAll act on each list separately.
            // A size that is not a multiple of pageSize means the last page was short: 45 % 20 = 5
            // gives NO_MORE, while 40 leaves load-next on.
            if (getArguments().containsKey(EXTRA_CAT_DATA)) {
                productAdapter.goods = (List) new com.google.gson.Gson().fromJson(getArguments().getString(EXTRA_CAT_DATA), new KeywordCatDataType(this).getType());
                gridAdapter.goods = new java.util.ArrayList<cn.evmerix.inman.bean.GoodsListBean>(productAdapter.goods);
                if (productAdapter.goods.size() % pageSize != 0) listView.setState(ListState.LoadState.NO_MORE);
            } else {
                loadFirstPage();
            }
            // Only createWithCatData puts EXTRA_TYP, together with both selections; setPosition
            // then swaps in the matching adapter and scrolls to its saved position.
            if (getArguments().containsKey(EXTRA_TYP)){
                smallSelection=getArguments().getInt(EXTRA_SMALL_SELECTION);
                bigSelection=getArguments().getInt(EXTRA_BIG_SELECTION);
                viewType=getArguments().getInt(EXTRA_TYP);
                setViewType(viewType);
                setPosition(viewType);
            }
            // This runs after the EXTRA_TYP block, so EXTRA_MODE would decide the view if both
            // keys were present.
            if (getArguments().containsKey(EXTRA_MODE)){
                useGridMode=getArguments().getBoolean(EXTRA_MODE);
                if (useGridMode == GoodsHelper.LIST_MODE_DEFAULT) {
                    setPosition(VIEW_TYPE_LIST);
                } else {
                    setPosition(VIEW_TYPE_GRID);
                }
            }
        }
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement the callback, because onScroll, setPosition and every
            // response call into it.
            listCallback = (GoodsListFragment.GoodsListCallback) activity;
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
        // These are read here, before onCreateView runs loadFirstPage, which sends keyword and
        // order with the request.
        order = getArguments().getInt(EXTRA_ORDER);
        keyword = getArguments().getString(EXTRA_KEYWORD);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initViews() {
        listView = (LoadNextListView) rootView.findViewById(R.id.loadlvContent);
        emptyView = (TextView) rootView.findViewById(R.id.tvEmpty);
        typeView = (ImageView) rootView.findViewById(R.id.imgvType);
    }




    /**
     * Resets to page 1 and clears NO_MORE. refreshing must be set before the callback is
     * constructed, since the callback copies it in its field initializer.
     */
    private void loadFirstPage() {
        refreshing = true;
        pageIndex=1;
        listView.setState(ListState.LoadState.NORMAL);
        addRequestHandle(ApiRequests.searchProducts(getActivity(), keyword, order, pageIndex, pageSize, new KeywordProductCallback(getActivity())));
    }

    /**
     * The page number comes from productAdapter.getCount(). For example, 40 items with pageSize 20
     * requests page 40 / 20 + 1 = 3.
     */
    private void loadNextPage() {
        refreshing = false;
        pageIndex=(productAdapter.getCount()/ pageSize)+1;
        addRequestHandle(ApiRequests.searchProducts(getActivity(), keyword, order, pageIndex, pageSize, new KeywordProductCallback(getActivity())));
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

    /**
     * Records the first visible position under the current view type, both in this fragment and in
     * the host, keyed by order.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (viewType==VIEW_TYPE_LIST){
            bigSelection=firstVisibleItem;
            listCallback.saveListPosition(order,firstVisibleItem);
        }else{
            smallSelection=firstVisibleItem;
            listCallback.saveGridPosition(order, firstVisibleItem);
        }


    }
    /**
     * Setting the adapter again resets the scroll, so the saved selection for that type is
     * reapplied right after, and the host is then told the new type.
     */
    @Override
    public void setPosition(int i) {
        if (i==VIEW_TYPE_LIST){
            viewType=i;
            listView.setAdapter(productAdapter);
            listView.setSelection(bigSelection);
        }else{
            viewType=i;
            listView.setAdapter(gridAdapter);
            listView.setSelection(smallSelection);
        }
        listCallback.onViewTypeChanged(order,i);
    }

    /**
     * One instance is made per request; its refresh copy keeps a later loadNextPage from turning a
     * pending first-page reply into an append.
     */
    class KeywordProductCallback extends ApiCallback {

        // Captured when the request is made, so a later next-page request does not change it.
        private final boolean refresh = refreshing;

        KeywordProductCallback(Context context) {
            super(context);
        }

        @Override
        public void onDo(JSONObject response) {
            super.onDo(response);
            try {
                List goodsList = (List) new com.google.gson.Gson().fromJson(response.getString("product_list"), new KeywordProductListType(this).getType());
                // On a refresh, both lists are emptied before the new page is added, and the
                // host's grid position is reset to 0.
                if (refresh) {
                    productAdapter.goods.clear();
                    gridAdapter.goods.clear();
                    listCallback.onViewTypeChanged(order,viewType);
                    listCallback.saveGridPosition(order, 0);
                }
                // Fewer items than requested, such as 12 of 20, means no further page exists, so
                // load-next is switched off.
                if (goodsList.size() == 0 || goodsList.size() < pageSize) {
                    noMoreData = true;
                    listView.setState(ListState.LoadState.NO_MORE);
                } else {
                    listView.setState(ListState.LoadState.NORMAL);
                }
                productAdapter.goods.addAll(goodsList);
                gridAdapter.goods.addAll(goodsList);
                gridAdapter.notifyDataSetChanged();
                productAdapter.notifyDataSetChanged();
                // The full accumulated list is serialized, not just this page, so the host holds
                // everything shown so far.
                listCallback.saveProductList(order,new com.google.gson.Gson().toJson(productAdapter.goods));
            } catch (JSONException e) {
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
        }
    }
}
