/*
 * Shows the new-season product categories in a full-screen list built in code. It then requests
 * the categories, handing the result to NewGoodCategoryLoadCallback along with this activity and
 * its context.
 */
package cn.evmerix.inman.ui.goods;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.adapter.CategoryAdapter;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.ui.BaseHeadActivity;

import com.umeng.analytics.MobclickAgent;

public class NewGoodCategoryActivity extends BaseHeadActivity {
	ListView categoryList;
	CategoryAdapter categoryAdapter;

	/**
	 * Page name reported to Umeng analytics; onPause must end the same name.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("当季新平"); 
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("当季新平"); 
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;

		categoryList = new ListView(mContext);
		// No dividers, a tiled app background, and an empty BitmapDrawable as selector, so pressed
		// rows get no visible highlight.
		categoryList.setDividerHeight(0);
		categoryList.setBackgroundResource(R.drawable.bg_app_repeat);
		categoryList.setSelector(new BitmapDrawable());
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		categoryList.setLayoutParams(params);
		setContentView(categoryList);
		
		categoryAdapter = new CategoryAdapter(mContext);
		categoryList.setAdapter(categoryAdapter);
		
		setHeadButtonLeftWithDrawable("当季新品", new NewGoodCategoryCloseListener(this));
		
		loadCategories();
	}
	
	private void loadCategories(){
		ApiRequests.getNewGoodsCategories(mContext, new NewGoodCategoryLoadCallback(this,mContext));
	}
}
