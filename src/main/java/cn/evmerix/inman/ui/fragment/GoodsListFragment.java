/*
 * Shows the paged products of one category in a single view that switches between a list adapter
 * and a grid adapter over the same goods. onCreateView reads the factory's Bundle arguments and
 * fills the adapters from a JSON snapshot, or requests page 1 through
 * ApiRequests.getProductsByCategory. It then applies the view type and scroll position. Each
 * ProductListCallback appends a page to both adapters and reports the accumulated list, positions
 * and view type to the host activity through GoodsListCallback. A broadcast receiver, registered
 * in onAttach and unregistered in onDestroy, updates the collected state of a shown item.
 */
package cn.evmerix.inman.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

public class GoodsListFragment extends GoodListBaseFragment implements SwipeRefreshLayout.OnRefreshListener, LoadNextListener {


    public static final String EXTRA_CAT_ID = "extras_cat_id";
    public static final String EXTRA_ORDER = "extras_order";
    public static final String EXTRA_CAT_DATA = "extras_cat_data";
    public static final String EXTRA_KEYWORD = "extras_keyword";
    public static final String EXTRA_SMALL_SELECTION = "extras_small_selection";
    public static final String EXTRA_BIG_SELECTION = "extras_big_selection";
    public static final String EXTRA_TYP = "extras_typ";

    public static final int VIEW_TYPE_LIST=1;
    public static final int VIEW_TYPE_GRID=2;
    public static final String EXTRA_MODE = "extras_mode";
    public static final int ORDER_FOUR = 4;
    public static final int ORDER_THREE = 3;
    public static final int ORDER_TWO = 2;
    public static final int ORDER_ONE = 1;
    public static final int ORDER_FIVE = 5;
    public static final int ORDER_SIX = 6;
    /**
     * Created and registered in onAttach and unregistered in onDestroy; it stays null if the cast
     * in onAttach throws.
     */
    private CollectionChangeReceiver collectionReceiver;

    private String keyword;
    private long catId;
    private int order;
    private GoodsListCallback callback;
    private int spareInt1,spareInt2,spareInt3,spareInt4;

    private View rootView;
    private LoadNextListView listView;
    private TextView emptyView;
    private ImageView typeView;

    private GoodsListAdapter productAdapter;
    private SmallGoodsAdapter gridAdapter;

    /**
     * Each ProductListCallback copies this flag when it is built: true replaces the lists, false
     * appends to them.
     */
    private boolean refreshing = true;
    private int pageIndex=1;
    /**
     * A page shorter than this ends paging. A cached list whose size is not a multiple of it is
     * marked complete.
     */
    private int pageSize = 20;
    private boolean noMoreData = false;
    private boolean useGridMode=GoodsHelper.LIST_MODE_DEFAULT;
    /**
     * Separate positions for grid (small) and list (big), so each mode returns to where it was
     * left.
     */
    private int smallSelection=0;
    private int bigSelection=0;
    private int viewType=VIEW_TYPE_LIST;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * With only catId and order stored, onCreateView loads page 1 and applies the default view
     * type.
     */
    public static GoodsListFragment createWithCatId(long catId, int order){
        GoodsListFragment fragment = new GoodsListFragment();
        Bundle args = new Bundle();
        args.putLong(EXTRA_CAT_ID, catId);
        args.putInt(EXTRA_ORDER, order);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * useList goes under EXTRA_MODE; equality with GoodsHelper.LIST_MODE_DEFAULT selects the list
     * view, and any other value selects the grid.
     */
    public static GoodsListFragment createWithCatIdMode(long catId, int order,boolean useList){
        GoodsListFragment fragment = new GoodsListFragment();
        Bundle args = new Bundle();
        args.putLong(EXTRA_CAT_ID, catId);
        args.putInt(EXTRA_ORDER, order);
        args.putBoolean(EXTRA_MODE, useList);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Takes the snapshot JSON, both saved positions and the view type typ, matching what
     * GoodsListCallback hands to the host.
     */
    public static GoodsListFragment createWithCatData(long catId, int order, String catData, int smallSelection, int bigSelection, int typ){
        GoodsListFragment fragment = new GoodsListFragment();
        Bundle args = new Bundle();
        args.putLong(EXTRA_CAT_ID, catId);
        args.putInt(EXTRA_ORDER, order);
        args.putString(EXTRA_CAT_DATA, catData);
        args.putInt(EXTRA_BIG_SELECTION, bigSelection);
        args.putInt(EXTRA_SMALL_SELECTION, smallSelection);
        args.putInt(EXTRA_TYP, typ);
        fragment.setArguments(args);
        return fragment;
    }
    public GoodsListFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is built only once. Later calls detach it from its old parent and return
        // it unchanged, keeping the adapters and their goods.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // order and catId are read here because loadFirstPage, called further down, sends
            // both.
            order = getArguments().getInt(EXTRA_ORDER);
            catId = getArguments().getLong(EXTRA_CAT_ID);
            // Here EXTRA_MODE sets only viewType; the adapter itself is attached later by
            // setPosition.
            if (getArguments().containsKey(EXTRA_MODE)){
                useGridMode=getArguments().getBoolean(EXTRA_MODE);
                if (useGridMode == GoodsHelper.LIST_MODE_DEFAULT) {
                    setViewType(VIEW_TYPE_LIST);
                } else {
                    setViewType(VIEW_TYPE_GRID);
                }
            }

            rootView = inflater.inflate(R.layout.base_push_refresh_list, container, false);
            initViews();


            productAdapter = new GoodsListAdapter(getActivity());
            gridAdapter = new SmallGoodsAdapter(getActivity());
            listView.setLoadNextListener(this);
            // A null parse result, as Gson returns for a null string, becomes an empty list. That
            // empty list gives 0 % 20 = 0, so no NO_MORE is set and loadFirstPage is called. A
            // snapshot of 33 items gives 13 and is marked NO_MORE.
            if (getArguments().containsKey(EXTRA_CAT_DATA)) {
                productAdapter.goods = (List) new com.google.gson.Gson().fromJson(getArguments().getString(EXTRA_CAT_DATA), new CatDataType(this).getType());
                if (productAdapter.goods == null) productAdapter.goods = new java.util.ArrayList<cn.evmerix.inman.bean.GoodsListBean>();
                gridAdapter.goods = new java.util.ArrayList<cn.evmerix.inman.bean.GoodsListBean>(productAdapter.goods);
                if (productAdapter.goods.size() % pageSize != 0) listView.setState(ListState.LoadState.NO_MORE);
                if (productAdapter.goods==null||productAdapter.goods.size()==0){
                    loadFirstPage();
                }
            }else{
                loadFirstPage();
            }
            // Restores both saved scroll positions, then applies the one for the restored type.
            // This also sets the adapter; without EXTRA_TYP or EXTRA_MODE the default type is applied.
            if (getArguments().containsKey(EXTRA_TYP)){
                smallSelection=getArguments().getInt(EXTRA_SMALL_SELECTION);
                bigSelection=getArguments().getInt(EXTRA_BIG_SELECTION);
                viewType=getArguments().getInt(EXTRA_TYP);
                setViewType(viewType);
                setPosition(viewType);
            } else if (!getArguments().containsKey(EXTRA_MODE)) {
                setPosition(viewType);
            }
            // When present, EXTRA_MODE is applied last and decides the adapter and the view type.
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
            // The host must implement GoodsListCallback, since scrolling, setPosition and every
            // response call into it.
            callback = (GoodsListCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("need to interface GoodListFragmentCallBack");
        }
        collectionReceiver = new CollectionChangeReceiver();
        // Registered on the activity, so onDestroy must unregister it from that same activity.
        getActivity().registerReceiver(collectionReceiver, new IntentFilter("action_goods_collection_change"));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is null when onAttach threw at the cast before creating it.
        if (collectionReceiver != null) {
            getActivity().unregisterReceiver(collectionReceiver);
        }
    }

    private void loadFirstPage() {
        refreshing = true;
        pageIndex=1;
        listView.setState(ListState.LoadState.NORMAL);
        Logger.info("firstload order:"+order);
        // refreshing is already true here, so the callback built on this line will replace both
        // lists.
        addRequestHandle(ApiRequests.getProductsByCategory(getActivity(), catId,order, pageIndex, pageSize, new ProductListCallback(getActivity())));
    }

    private void loadNextPage() {
        refreshing = false;
        // Derived from how many goods are loaded: 60 goods with pageSize 20 requests page 60 / 20
        // + 1 = 4.
        pageIndex=(productAdapter.goods.size()/ pageSize)+1;
        addRequestHandle(ApiRequests.getProductsByCategory(getActivity(), catId, order, pageIndex, pageSize, new ProductListCallback(getActivity())));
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
     * Stores the first visible position under the active view type, both here and in the host,
     * keyed by order.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (viewType==VIEW_TYPE_LIST){
            bigSelection=firstVisibleItem;
            callback.saveListPosition(order,firstVisibleItem);
        }else{
            smallSelection=firstVisibleItem;
            callback.saveGridPosition(order, firstVisibleItem);
        }


    }
    /**
     * Any value other than VIEW_TYPE_LIST selects the grid. Setting the adapter resets the scroll,
     * so the saved selection is applied right after, and then the host is told the type.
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
        callback.onViewTypeChanged(order,i);

    }
    // 收藏变化广播接收器
    class CollectionChangeReceiver extends BroadcastReceiver {
        /**
         * It acts only when the action matches and both extras are present. It updates the first
         * item in the list adapter whose goods_sn equals the extra, then returns.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.info(intent.getAction());
            if (intent.getAction().equals("action_goods_collection_change") && intent.hasExtra("extras_goods_sn") && intent.hasExtra("extras_goods_collect")) {
                String goodsSn = intent.getExtras().getString("extras_goods_sn");
                boolean collected = intent.getExtras().getBoolean("extras_goods_collect");
                if (productAdapter != null && productAdapter.goods != null) {
                    for (int i = 0; i < productAdapter.goods.size(); i++) {
                        if (productAdapter.goods.get(i).goods_sn.equals(goodsSn)) {
                            productAdapter.updateCollectState(i, collected);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Only logs the request and result codes and whether data is present; nothing in the fragment
     * changes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.info("requestCode:"+requestCode);
        Logger.info("resultCode:"+resultCode);
        if (data==null){
            Logger.info("data is null");
        }else{
            Logger.info("data is not null");
        }

    }
    /**
     * Implemented by the host activity; every method is keyed by the fragment's order value.
     */
    public interface GoodsListCallback {
        /**
         * goodList is the Gson JSON of every item loaded so far, in the form createWithCatData
         * accepts as catData.
         */
        void saveProductList(int order,String goodList);
        void saveListPosition(int order,int position);
        void saveGridPosition(int order,int position);
        void onViewTypeChanged(int order, int viewType);
    }

    /**
     * One instance is made per request; refresh is fixed when the callback is built, so it
     * reflects the request that created it.
     */
    class ProductListCallback extends ApiCallback {



        // Captured when the request is made, so a later next-page request does not change it.
        private final boolean refresh = refreshing;

        ProductListCallback(Context context) {
            super(context);
        }

        @Override
        public void onDo(JSONObject response) {
            super.onDo(response);
            try {
                List goodsList = (List) new com.google.gson.Gson().fromJson(response.getString("product_list"), new ProductListType(this).getType());
                // On a refresh, both lists are cleared first, the host is told the current view
                // type, and its grid position is reset to 0.
                if (refresh) {
                    productAdapter.goods.clear();
                    gridAdapter.goods.clear();
                    callback.onViewTypeChanged(order,viewType);
                    callback.saveGridPosition(order, 0);
                }
                // For example, 12 items returned when 20 were requested means no later page, so
                // load-next is turned off.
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
                // Serializes the whole accumulated list after the append, not just this page.
                callback.saveProductList(order,new com.google.gson.Gson().toJson(productAdapter.goods));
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
