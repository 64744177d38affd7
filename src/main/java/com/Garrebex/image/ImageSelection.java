/*
 * Decodes one local image in the background and shows it in a given image view with a progress
 * bar. Before the work starts, the bar is shown and the view cleared. The decode is done at one
 * third of the screen width. Afterwards, the bitmap is shown only if the view's tag still equals
 * the decoded path. When it matches, the bar is hidden, the image fades in, pinch zoom is attached
 * and the optional listener gets the path.
 */
package com.Garrebex.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.evmerix.inman.R;

import com.Garrebex.util.BitmapUtil;
import com.Garrebex.util.DisplayUtil;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageSelection extends AsyncTask<String, Integer, Bitmap> {

	Context context;
	ImageSelectListener callback;
	ImageView imageView;
	ProgressBar progressBar;

	/**
	 * Written in doInBackground and read in onPostExecute. AsyncTask makes the background write
	 * visible to the UI thread.
	 */
	String currentUrl = "";

	public interface ImageSelectListener {

		void onImageLoaded(String url);
	}

	public ImageSelection(Context context, ImageSelectListener callback, ImageView imageView, ProgressBar progressBar) {
		this.context = context;
		this.imageView = imageView;
		this.progressBar = progressBar;
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {
		System.out.println("执行异步---onPreExecute");
		progressBar.setVisibility(View.VISIBLE);
		// Clears the image view before decoding starts, so a reused view doesn't show its previous
		// bitmap.
		this.imageView.setImageBitmap(null);
		super.onPreExecute();
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		return decodeImage(params);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		updateProgress(values);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		showBitmap(result);
	}

	protected Bitmap decodeImage(String... params) {
		this.currentUrl = params[0];
		// The size passed is one third of the screen width, e.g. 1080 pixels gives 360.
		return BitmapUtil.decodeBitmap(params[0], DisplayUtil.getScreenWidth(imageView.getContext()) / 3);
	}

	protected void updateProgress(Integer... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onCancelled() {
		System.out.println("图片加载失败");
		super.onCancelled();
	}

	protected void showBitmap(Bitmap bitmap) {

		System.out.println("图片加载完成-------");
		// 只显示仍属于该视图的图片
		if (this.imageView.getTag().equals(currentUrl)) {
			progressBar.setVisibility(View.GONE);
			this.imageView.setImageBitmap(bitmap);

			// 动画
			Animation imageAnim = AnimationUtils.loadAnimation(context, R.anim.image_in);
			this.imageView.startAnimation(imageAnim);
			// 放大缩小
			new PhotoViewAttacher(imageView);

			if (callback != null) {
				// The tag passed here equals currentUrl, which is the path just decoded.
				callback.onImageLoaded((String) this.imageView.getTag());
				System.out.println("imgV.getTag()---" + this.imageView.getTag());
			}
		}

	}
}
