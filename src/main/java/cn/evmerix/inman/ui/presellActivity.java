/*
 * Shows a pageable presale product list under a header with a background image and a rule button.
 * onCreate wires the pull-to-refresh list and loads page 1; pulls from the list's end call
 * loadNextPage. Both loads set the reloading flag and the page number that PresellResponseHandler
 * reads. On a reload the handler clears the goods and sets up the header; on every page it appends
 * the items and disables pulling once a page comes back short.
 */
package cn.evmerix.inman.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.adapter.PresellAdapter;
import cn.evmerix.inman.bean.PresellBean;
import cn.evmerix.inman.util.DensityUtils;
import cn.evmerix.inman.util.ImageLoaderHelper;
import cn.evmerix.inman.util.Logger;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 预售
 */

public class presellActivity extends BaseHeadActivity {
	
	/**
	 * Intent extra key for an optional screen title; without it, the title_activity_presell string
	 * is used.
	 */
	public static final String TITLE_KEY="extras_title";
	
	/**
	 * True for a first-page load and false for a next-page load; the handler uses it to decide
	 * whether to show loading and clear the list.
	 */
	private boolean reloading = true;
	
	PullToRefreshListView listView;
	
	private View headView;
	
	private ImageView headImage;
	
	private Button ruleButton;
	
	private String title;
	
	PresellAdapter adapter;
	
	private int page = 1;
	
	/**
	 * Page size sent with each request; it is also the threshold below which a page counts as the
	 * last one.
	 */
	private int pageSize = 10;
	
	/**
	 * Latest parsed response; the rule button reads its rule_html when clicked.
	 */
	PresellBean presell;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("预售");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("预售");
		MobclickAgent.onPause(this);
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_presell);
		headView = View.inflate(mContext, R.layout.include_presell_head,null);
		if(getIntent().hasExtra(TITLE_KEY)){
			title = getIntent().getExtras().getString(TITLE_KEY);
		}else{
			title = getString(R.string.title_activity_presell);
		}
		setHeadButtonLeftWithDrawable(title, new PresellBackListener(this));
		listView = (PullToRefreshListView) findViewById(R.id.plvContent);
		headImage =  (ImageView) headView.findViewById(R.id.imgvHeadBg);
		ruleButton = (Button) headView.findViewById(R.id.btnRule);
		((ListView)listView.getRefreshableView()).addHeaderView(headView);
		// The adapter is set only after the header view has been added, an order that older
		// ListView versions require.
		adapter = new PresellAdapter(mContext);
		listView.setAdapter(adapter);
		// Only pulling from the end is enabled, so the refresh listener serves next-page loads.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnItemClickListener(new PresellItemClickListener(this));
		ViewGroup.LayoutParams layout = headImage.getLayoutParams();
		// The header height is 1.197 times the screen width: a 1080-pixel-wide screen gives (int)
		// 1292.76 = 1292.
		layout.height= (int) (DensityUtils.getDisplayMetrics(mContext).widthPixels* 1.197);
		headImage.setLayoutParams(layout);
		loadFirstPage();
		listView.setOnRefreshListener(new PresellRefreshListener(this));
	}
	
	private void loadFirstPage(){
		// Marks a reload at page 1, so the handler shows loading and clears the old goods.
		reloading = true;
		page = 1;
		addRequestHandle(ApiRequests.getPresaleList(mContext, page, pageSize, new PresellResponseHandler(mContext)));
	}
	
	final void loadNextPage(){
		reloading = false;
		// The next page follows from the item count: 20 items with pageSize 10 give page 3, and 25
		// items also give 3 because the division truncates.
		page = (adapter.getCount() / pageSize) + 1;

		Logger.info("page:" + page);
		addRequestHandle(ApiRequests.getPresaleList(mContext, page, pageSize, new PresellResponseHandler(mContext)));
	}
	
	
	class PresellResponseHandler extends ApiCallback{

		// Owning activity, reached by listeners created from this handler
		final presellActivity activity = presellActivity.this;

		public PresellResponseHandler(Context mContext) {
			super(mContext);
		}
		
		@Override
		public void onStart() {
			super.onStart();
			// The loading view appears only for reloads; next-page loads show none here.
			if(reloading){
				showLoading();
			}
		}
		
		@Override
		public void onDo(JSONObject response) {
			super.onDo(response);
			// presell is replaced on every response, including next pages, before the reloading
			// check.
			presell = new com.google.gson.Gson().fromJson(response.toString(), PresellBean.class);
			if(reloading){
				// Goods are cleared only once the first page arrives, so old items stay visible
				// until then.
				adapter.goods.clear();
				ImageLoaderHelper.displayWithListener(presell.head_bg, headImage, new PresellHeadLoadListener(this));
				ruleButton.setOnClickListener(new PresellRuleClickListener(this));
			}
			// A page shorter than pageSize is treated as the last one, and the list mode is
			// switched to Mode.DISABLED.
			if(presell.product_list.size()<pageSize){
				listView.onRefreshComplete();
				listView.setMode(PullToRefreshBase.Mode.DISABLED);
			}
			// Items are appended after any clear, so a reload ends with just page 1, and each next
			// page adds to the end.
			adapter.goods.addAll(presell.product_list);
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onFail(String error_desc) {
			super.onFail(error_desc);
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
			// Resets the loading view and the refresh indicator when each request finishes.
			hideLoading();
			listView.onRefreshComplete();
		}
		
	}

	/**
	 * Header image listener; the header keeps the size set in onCreate, like the home page's
	 * image listeners.
	 */
	static class PresellHeadLoadListener extends SimpleImageLoadingListener {

		PresellHeadLoadListener(PresellResponseHandler handler) {
		}
	}
	
	/**
	 * Builds a dialog that shows ruleHtml in a WebView; the dialog can be closed by tapping
	 * outside it or by its close button.
	 */
	final void showRule(String ruleHtml){
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		View view = View.inflate(mContext, R.layout.presell_rule_dialog, null);
		WebView webContent = (WebView) view.findViewById(R.id.webContent);
		ImageButton closeButton = (ImageButton) view.findViewById(R.id.imgbClose);
		webContent.loadDataWithBaseURL(null, ruleHtml, "text/html", "UTF-8", null);
		builder.setView(view);
		final AlertDialog dialog = builder.create();
		ViewGroup.LayoutParams params = webContent.getLayoutParams();
		// The WebView takes 0.6 of the screen height: a 1920-pixel-tall screen gives 1152.
		params.height = (int) (DensityUtils.getDisplayMetrics(mContext).heightPixels * 0.6);
		webContent.setLayoutParams(params);
		dialog.setCanceledOnTouchOutside(true);
		closeButton.setOnClickListener(new PresellRuleCloseListener(this, dialog));
		dialog.show();
	}

}
