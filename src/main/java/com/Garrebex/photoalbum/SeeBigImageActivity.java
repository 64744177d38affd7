/*
 * Full-screen pager over a JSON list of LocalPhotoBean, opened at a given position, with an
 * optional "k/N" counter. dispatchTouchEvent sees every touch before the pager: holding still for
 * 500 ms runs LongPressRunnable, and showSaveDialog offers a reused dialog whose tap goes to
 * SaveDialogClickListener. SaveImageTask writes a bitmap into the album folder in the background
 * and reports with a toast.
 */
package com.Garrebex.photoalbum;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.bean.LocalPhotoBean;
import cn.evmerix.inman.util.BitmapUtils;

import com.Garrebex.adapter.PagerBigImageAdapter;
import com.Garrebex.common.ToastUtil;
import com.Garrebex.config.StorageConfig;
import com.Garrebex.customView.PhotoViewPager;
import com.Garrebex.util.BitmapUtil;
import com.Garrebex.util.DisplayUtil;
import com.Garrebex.util.FileUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class SeeBigImageActivity extends Activity implements
		ViewPager.OnPageChangeListener {
	public static final String EXTRA_LOCAL_PHOTO_BEAN = "extras_local_photo_bean";
	public static final String EXTRA_LOCAL_POSITION = "extras_local_position";
	public static final String EXTRA_SHOW_TIPS = "extras_show_tips";

	List<LocalPhotoBean> photos = new ArrayList<LocalPhotoBean>();
	ImageView bigImageView;
	PhotoViewPager photoViewPager;
	PagerBigImageAdapter pagerAdapter;

	private TextView countText;
	private Context context;
	Dialog saveDialog;
	Handler handler;
	private float downX = 0;
	private float downY = 0;
	private boolean showTips = true;
	private int startPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_see_big_image);
		// startPosition defaults to 0; showTips stays true unless the extra is present.
		startPosition = getIntent().getIntExtra(EXTRA_LOCAL_POSITION, 0);
		if (getIntent().hasExtra(EXTRA_SHOW_TIPS))
			showTips = getIntent().getBooleanExtra(EXTRA_SHOW_TIPS, true);
		initViews();
	}

	public void initViews() {
		context = this;
		countText = (TextView) findViewById(R.id.tv_currentCount);
		photoViewPager = (PhotoViewPager) findViewById(R.id.viewP_photo);
		photos = new Gson().fromJson(
				getIntent().getStringExtra(EXTRA_LOCAL_PHOTO_BEAN),
				new PhotoTypeToken(SeeBigImageActivity.this).getType());
		pagerAdapter = new PagerBigImageAdapter(context, photos);
		photoViewPager.setAdapter(pagerAdapter);
		photoViewPager.setOnPageChangeListener(SeeBigImageActivity.this);
		if (showTips)
			countText.setVisibility(View.VISIBLE);
		else
			countText.setVisibility(View.INVISIBLE);
		// Set to "1/N" before the jump; since the listener is already registered, onPageSelected
		// then updates it, e.g. startPosition 3 of 8 gives "4/8".
		countText.setText("1/" + photos.size());
		handler = new Handler();
		photoViewPager.setCurrentItem(startPosition);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every down records the origin and schedules the long press 500 ms out.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			handler.postDelayed(longPressRunnable, 500);
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// The callback is kept while both the horizontal and vertical drift stay within 5 px.
			// It is removed as soon as either drift goes beyond 5 px.
			if ((ev.getX() - 5 <= downX && downX <= ev.getX() + 5)
					&& (ev.getY() - 5 <= downY && downY <= ev.getY() + 5)) {

			} else {
				handler.removeCallbacks(longPressRunnable);
			}
		} else {
			// Up, cancel and other actions remove it, so the runnable runs only if the finger
			// stays down for the full 500 ms.
			handler.removeCallbacks(longPressRunnable);
		}
		// The event is always passed on, so the pager still receives it.
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * One instance created with the field, so the same object is posted and removed, which
	 * removeCallbacks needs.
	 */
	Runnable longPressRunnable = new LongPressRunnable(
			SeeBigImageActivity.this);

	public void showSaveDialog() {
		// The dialog is built on the first long press and reused after that.
		if (saveDialog == null) {
			saveDialog = new Dialog(context, R.style.defaultDialog);
			TextView saveView = (TextView) LayoutInflater.from(context).inflate(
					R.layout.dialog_saveimage, null);
			saveDialog.setContentView(saveView);
			Window window = saveDialog.getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			// 280 dp in pixels, e.g. 840 px at a density of 3.
			params.width = DisplayUtil.dip2px(context, 280);
			window.setAttributes(params);
			saveView.setOnClickListener(new SaveDialogClickListener(
					SeeBigImageActivity.this));
		}
		saveDialog.show();
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		countText.setText((position + 1) + "/" + photos.size());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread, doInBackground on a worker thread.
	 */
	class SaveImageTask extends AsyncTask<String, Object, Void> {
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Dismisses saveDialog, so showSaveDialog must have built it before this task starts.
			saveDialog.dismiss();
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage("正在保存……");
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {

			// params[0] only supplies the file name; the file is written under
			// StorageConfig.albumPath with that name.
			String savePath = StorageConfig.albumPath + "/"
					+ FileUtil.getFileName(params[0]);
			System.out.println("图片保存----" + savePath);
			// The bitmap comes from bigImageView's current drawable, not from params[0].
			FileUtil.saveBitmap(
					savePath,
					BitmapUtil.toBitmap(bigImageView.getDrawable()));
			BitmapUtils.scanFile(context, savePath);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs once doInBackground returns; no result is passed.
			super.onPostExecute(result);
			ToastUtil.showToast(context, "图片保存成功");
			progressDialog.dismiss();
		}
	}
}
