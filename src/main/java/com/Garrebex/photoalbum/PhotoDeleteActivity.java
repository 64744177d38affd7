/*
 * Pages through a list of LocalPhotoBean received as JSON, with a position counter in the title
 * and a delete button that asks for confirmation in an AlertDialog. The confirm action is handed
 * to DeleteConfirmListener and the title tap to BackClickListener. On back, returnResultAndFinish
 * serializes the current photos list to JSON as the RESULT_OK extra.
 */
package com.Garrebex.photoalbum;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.bean.LocalPhotoBean;

import com.Garrebex.adapter.PagerBigImageAdapter;
import com.Garrebex.customView.PhotoViewPager;
import com.google.gson.Gson;

import java.util.List;

public class PhotoDeleteActivity extends Activity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	public static final String EXTRA_IMAGE_URLS = "imageUrls";
	/**
	 * Used both to read the incoming list and to return the result.
	 */
	public static final String EXTRA_LOCAL_PHOTO_BEANS = "extras_localphoto_beans";
	public static final String EXTRA_CURRENT_COUNT = "currentCount";
	public static final String EXTRA_URL_TYPE = "extras_url_type";
	public static final int URL_TYPE_FIRST = 1;
	public static final int URL_TYPE_SECOND = 2;

	List<LocalPhotoBean> photos;
	TextView titleText;
	PhotoViewPager photoViewPager;
	PagerBigImageAdapter pagerAdapter;
	private Context context;
	private int startIndex = 0;
	private ImageView deleteButton;
	/**
	 * Stays URL_TYPE_SECOND unless the extra is present, and is passed to the pager adapter.
	 */
	int urlType = URL_TYPE_SECOND;
	private int currentIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_delete);
		if (getIntent().hasExtra(EXTRA_URL_TYPE))
			urlType = getIntent().getExtras().getInt(EXTRA_URL_TYPE,
					URL_TYPE_SECOND);
		// Page to open, 0 if absent.
		currentIndex = getIntent().getExtras().getInt(EXTRA_CURRENT_COUNT, 0);
		initViews();
	}

	public void initViews() {
		context = this;
		photos = new Gson().fromJson(
				getIntent().getStringExtra(EXTRA_LOCAL_PHOTO_BEANS),
				new DeleteTypeToken(PhotoDeleteActivity.this).getType());
		// A missing extra or an empty list finishes at once, before any view is looked up.
		if (photos == null || photos.size() < 1) {
			finish();
			return;
		}
		titleText = (TextView) findViewById(R.id.tv_title);
		deleteButton = (ImageView) findViewById(R.id.imgV_photo_delete);
		photoViewPager = (PhotoViewPager) findViewById(R.id.viewP_photo);
		// startIndex is always 0, so the title first reads "1/N"; the listener is registered
		// before the jump to currentIndex, so that jump's onPageSelected corrects it, e.g.
		// currentIndex 2 of 5 gives "3/5".
		titleText.setText((startIndex + 1) + "/" + photos.size());
		pagerAdapter = new PagerBigImageAdapter(context, photos, urlType);
		photoViewPager.setAdapter(pagerAdapter);
		photoViewPager.setCurrentItem(startIndex);
		photoViewPager.setOnPageChangeListener(PhotoDeleteActivity.this);
		deleteButton.setOnClickListener(PhotoDeleteActivity.this);
		titleText.setOnClickListener(new BackClickListener(
				PhotoDeleteActivity.this));
		photoViewPager.setCurrentItem(currentIndex);
	}

	@Override
	public void onBackPressed() {
		returnResultAndFinish();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// position is 0-based, hence the + 1.
		titleText.setText((position + 1) + "/" + photos.size());
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("删除该张图片？");
		builder.setPositiveButton("确定", new DeleteConfirmListener(
				PhotoDeleteActivity.this));
		builder.setNegativeButton("取消", null);
		builder.show();
	}

	/**
	 * Package-private and final so listener classes in this package can call it; photos is sent as
	 * it stands at that moment.
	 */
	final void returnResultAndFinish() {
		Intent intent = new Intent();
		intent.putExtra(EXTRA_LOCAL_PHOTO_BEANS, new Gson().toJson(photos));
		setResult(RESULT_OK, intent);
		finish();
	}
}
