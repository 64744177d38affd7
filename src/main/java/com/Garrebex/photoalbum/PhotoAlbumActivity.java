/*
 * Lets the user pick up to a capped number of local photos from a three-column grid, or take a new
 * one with the camera, and returns the choice to the caller as a result Intent. onCreate shows a
 * progress dialog and starts LoadPhotosThread, whose message goes to PhotoAlbumHandler, which
 * builds allPhotos and visiblePhotos with a blank camera entry at index 0 and attaches the
 * adapter. The selection lives in selectedPhotos and selectedCount, which onPhotoSelectChanged and
 * addCapturedPhoto update and refreshCounters mirrors on screen. finishWithSelection packs the
 * selection into path, origin-flag and thumbnail arrays plus a JSON list of LocalPhotoBean, while
 * a camera shot is returned alone from onResume.
 */
package com.Garrebex.photoalbum;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evmerix.inman.InManApplication;
import cn.evmerix.inman.R;
import cn.evmerix.inman.bean.LocalPhotoBean;
import com.nostra13.universalimageloader.utils.StorageUtils;
import cn.evmerix.inman.util.Logger;
import cn.evmerix.inman.util.ToastUtils;

import com.Garrebex.adapter.PhotoAlbumAdapter;
import com.Garrebex.common.FolderPickerDialog;
import com.Garrebex.common.ReSeeDialog;
import com.Garrebex.common.ToastUtil;
import com.Garrebex.entity.ImageDirEntity;
import com.Garrebex.entity.ImageEntity;
import com.Garrebex.util.DateUtil;
import com.Garrebex.util.DisplayUtil;
import com.Garrebex.util.FileUtil;
import com.Garrebex.util.PhotoRepository;
import com.google.gson.Gson;
import com.nineoldandroids.animation.ObjectAnimator;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PhotoAlbumActivity extends Activity implements View.OnClickListener,
		AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, PhotoAlbumAdapter.OnPhotoSelectListener {
	/**
	 * Result extra keys: finishWithSelection fills ARRAY, ORIGINS, THUMBS and THUMBS_BEANS, while
	 * onResume's camera path fills only THUMBS_BEANS; EXTRA_IMAGE_COUNT is read from the launching
	 * Intent as maxCount.
	 */
	public static final String EXTRA_IMAGE_ARRAY = "imagearray";
	public static final String EXTRA_IMAGE_ORIGINS = "imageorrigns";
	public static final String EXTRA_IMAGE_COUNT = "imageCount";
	public static final String EXTRA_IMAGE_THUMBS = "imagethumbs";// 缩略图路径
	public static final String EXTRA_IMAGE_THUMBS_BEANS = "imagethumbs_localPhotoBeans";// LocalPhotoBean 列表
	private TextView titleText;
	private TextView albumTimeText;
	private TextView titleCountText;
	private TextView bottomCountText;
	private TextView bottomFileText;
	private ImageView titleBackView;
	GridView photoGrid;
	/**
	 * After PhotoAlbumHandler runs, allPhotos and visiblePhotos both hold the camera entry at
	 * index 0, and visiblePhotos is the very list the adapter was built on, so later changes
	 * happen in place.
	 */
	List<ImageEntity> allPhotos; // 本地所有照片
	List<ImageEntity> visiblePhotos;// 当前显示的照片列表
	List<ImageEntity> selectedPhotos;// 已经选择的照片

	private FolderPickerDialog albumPickerDialog; // 档案夹通选择
	public PhotoAlbumAdapter photoAdapter;
	Handler handler;
	int thumbSize = 0;
	public int maxCount = 6; // 默认可选择的最大值
	ProgressDialog progressDialog;
	Context context;
	String[] selectedPaths;
	boolean[] selectedOrigins;

	/**
	 * Changes only together with selectedPhotos and serves as the insertion index into that list,
	 * so the two must stay equal.
	 */
	public int selectedCount = 0; // 已经选择图片的数量
	ReSeeDialog reSeeDialog;
	String cameraDir = "/mnt/sdcard/DCIM/Camera";
	Long timestamp = (long) 0;

	private ImageDirEntity currentFolder; // 当前显示的图片档案
	private int lastFirstVisible = 0;
	private ObjectAnimator alphaAnimator;

	/**
	 * Always prints two fraction digits, e.g. 2.5 becomes "2.50".
	 */
	DecimalFormat sizeFormat = new DecimalFormat("###.00");
	/**
	 * showSelected tells onPhotoSelectChanged whether positions index selectedPhotos or
	 * visiblePhotos; needsRefresh makes onPostResume hide the window and post ShowWindowRunnable.
	 */
	public boolean showSelected = true;
	public boolean needsRefresh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_album);
		initViews();
		bindListeners();
		initAnimation();
		// initViews must run first because it assigns context, which this dialog and the loading
		// thread use.
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("正在加载…");
		progressDialog.show();
		// Created on the main thread and before the thread starts, because LoadPhotosThread sends
		// to it as soon as loading ends and PhotoAlbumHandler touches views.
		handler = new Handler(new PhotoAlbumHandler(PhotoAlbumActivity.this));
		// Replaces the listener that bindListeners put on titleText.
		titleText.setOnClickListener(new TitleClickListener(PhotoAlbumActivity.this));
		LoadPhotosThread thread = new LoadPhotosThread();
		thread.start();
	}

	public void initViews() {
		context = this;
		// Falls back to 6 when the caller sends no count.
		maxCount = getIntent().getIntExtra(EXTRA_IMAGE_COUNT, 6);
		titleBackView = (ImageView) findViewById(R.id.imgV_titleback);
		titleText = (TextView) findViewById(R.id.tv_title);
		albumTimeText = (TextView) findViewById(R.id.tv_albumTime);
		titleCountText = (TextView) findViewById(R.id.tv_titleCount);
		bottomCountText = (TextView) findViewById(R.id.tv_bottomCount);
		bottomFileText = (TextView) findViewById(R.id.tv_bottomFile);
		titleCountText.setText("完成(" + selectedCount + "/" + maxCount + ")");

		photoGrid = (GridView) findViewById(R.id.gridV_photo);
		// Width of one cell for three columns and two gaps, e.g. a 1080 px screen with 10 px
		// spacing gives (1080 - 20) / 3 = 353 px.
		thumbSize = (int) ((DisplayUtil.getScreenWidth(context) - 2 * getResources()
				.getDimension(R.dimen.gridSpacing)) / 3);
		titleCountText.setClickable(false);

		selectedPhotos = new ArrayList<ImageEntity>();
	}

	public void bindListeners() {
		titleBackView.setOnClickListener(this);
		bottomFileText.setOnClickListener(this);
		titleCountText.setOnClickListener(this);
		// Preview stays inert until refreshCounters sees a selection.
		bottomCountText.setOnClickListener(null);
		titleText.setOnClickListener(this);
		photoGrid.setOnItemClickListener(this);
		photoGrid.setOnScrollListener(this);
	}

	public void initAnimation() {
		// Ten keyframes over 2000 ms: start half-faded, hold fully visible for most of the run,
		// then fade out in the last of nine steps, about 222 ms.
		alphaAnimator = ObjectAnimator.ofFloat(albumTimeText, "alpha", new float[] {
				0.5f, 1, 1, 1, 1, 1, 1, 1, 1, 0f });
		alphaAnimator.setDuration(2000);
	}




	// 所有图片档案，在所有图片档案加载完成之后处理
	public void setupAllPhotosFolder() {
		// When called from PhotoAlbumHandler the count is allPhotos.size() including the camera
		// entry, and the list is non-empty, so cover and dir paths come from index 0.
		currentFolder = new ImageDirEntity();
		currentFolder.setDirName("所有图片");
		currentFolder.setSelected(true);
		currentFolder.setImgCount(allPhotos.size());
		if (!allPhotos.isEmpty()) {
			currentFolder.setCoverPath(allPhotos.get(0).getPath());
			currentFolder.setDirPath(allPhotos.get(0).getParentPath());
		}
	}

	// 根据选择的图片，刷新界面中的计数
	public void refreshCounters() {
		// Done is clickable and highlighted only with at least one selection; preview gets this
		// activity as listener only then, so tapping it at zero does nothing.
		if (selectedCount > 0) {
			titleCountText.setClickable(true);
		} else {
			titleCountText.setClickable(false);
		}
		titleCountText.setText("完成(" + selectedCount + "/" + maxCount + ")");
		if (selectedCount != 0) {
			titleCountText.setTextColor(getResources().getColor(
					R.color.tv_sel));
			bottomCountText.setText("预览(" + selectedCount + ")");
			bottomCountText.setTextColor(getResources().getColor(
					R.color.tv_sel));
			bottomCountText.setOnClickListener(this);
		} else {
			titleCountText.setTextColor(getResources()
					.getColor(R.color.enable));
			bottomCountText.setText("预览");
			bottomCountText.setTextColor(getResources().getColor(
					R.color.enable));
			bottomCountText.setOnClickListener(null);
		}
	}

	private File newPhotoFile;

	/**
	 * 拍照获取头像
	 */
	public void openCamera() {
		try {
			// The temp file sits in the image loader's cache dir and its path is saved in
			// preferences, so onResume can find the shot after the camera returns even if this
			// instance's fields were lost.
			newPhotoFile = File.createTempFile("avatar", ".jpg", StorageUtils.getCacheDirectory(context));
			SharedPreferences.Editor editor = InManApplication.getPreferences().edit();
			editor.putString("new_photo_File", newPhotoFile.getPath());
			Logger.info("newAvatarFile.getPath()" + newPhotoFile.getPath());
			editor.commit();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(newPhotoFile));
			intent.putExtra("outputX", 1000);
			intent.putExtra("outputY", 1000);
			intent.putExtra("return-data", false);
			intent.putExtra("outputFormat",
					Bitmap.CompressFormat.JPEG.toString());
			startActivityForResult(intent, 101);
		} catch (IOException e) {
			e.printStackTrace();
			ToastUtils.showToast("设置头像失败", context);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Picks up a shot saved by openCamera: if the stored file exists and has bytes, it is
			// returned at once as a one-item JSON list, bypassing the grid, marked for original
			// upload and used as its own thumbnail.
			SharedPreferences sp = InManApplication.getPreferences();
			Logger.info("sp.getString(Constants.SharedPreferences.NEW_PHOTO_FILE:" + sp.getString("new_photo_File", ""));
			newPhotoFile = new File(sp.getString("new_photo_File", ""));
			if (newPhotoFile != null && newPhotoFile.length() > 0 && newPhotoFile.exists()) {
				Logger.info("newAvatarFile.length:" + newPhotoFile.length());
				List<LocalPhotoBean> newPhotoBeans = new ArrayList<>();
				LocalPhotoBean bean = new LocalPhotoBean();
				bean.localUrl = newPhotoFile.getPath();
				bean.isUploadOriginImage = true;
				bean.localThumbUrl = newPhotoFile.getPath();
				newPhotoBeans.add(bean);
				Intent intent = new Intent();
				intent.putExtra(EXTRA_IMAGE_THUMBS_BEANS, new Gson().toJson(
						newPhotoBeans));
				setResult(RESULT_OK, intent);
				// Clearing the key before finishing keeps a later resume from returning the same
				// photo again.
				InManApplication.getPreferences().edit().putString("new_photo_File", "").commit();
				finish();
			}
		} catch (Exception e) {
			// Any failure here is only printed, and the activity stays open.
			e.printStackTrace();
		}
	}

	/**
	 * 相机返回后添加新拍摄的图片，刷新相关显示
	 */
	public void addCapturedPhoto() {
		// Built from timestamp under cameraDir and marked selected, so it counts toward maxCount.
		ImageEntity entity = new ImageEntity();
		entity.setModifiedDate(timestamp);
		entity.setName(timestamp + ".jpg");
		String path = cameraDir + "/" + timestamp + ".jpg";
		String parentPath = FileUtil.getParentPath(path);
		String parentName = FileUtil.getFileName(parentPath);
		entity.setPath(path);
		entity.setParentPath(parentPath);
		entity.setParentDirName(parentName);
		entity.setSelected(true);
		// Size in KB, shown as MB from 1024 up: 2,621,440 bytes give 2560, shown as "2.50M";
		// 512,000 bytes give 500, shown as "500.0K".
		float size = FileUtil.getFileSize(path) / 1024;
		if (size >= 1024) {
			entity.setSize(sizeFormat.format(size / 1024) + "M");
		} else {
			entity.setSize(size + "K");
		}
		System.out.println("拍照返回------parentName" + parentName);
		// Index 1 puts the shot first, just after the camera entry at 0.
		allPhotos.add(1, entity);
		visiblePhotos.add(1, entity);
		// Appended at selectedCount, the end of selectedPhotos while the two stay in step.
		selectedPhotos.add(selectedCount, entity);
		selectedCount++;

		PhotoRepository.getInstance(context).addToGallery(path);
		// 标记界面显示已经选择的照片，并且刷新相关显示
		showSelected = true;
		needsRefresh = true;
		photoAdapter.notifyDataSetChanged();
		refreshCounters();
	}

	/**
	 * 处理点击事件，
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		System.out.println("onItemClick---" + position);
		// 当前显示的是所有图片
		if (visiblePhotos.size() == allPhotos.size()) {
			// 首个显示的是相机，点击跳转到相机
			if (position == 0) {
				// 已经选择的图片达到上限不可点击
				if (selectedCount == maxCount) {
					ToastUtil.showToast(context, "你最多只能选择" + maxCount + "张图片");
				} else {
					openCamera();
				}
			} else {
				showSelected = false;
				if (reSeeDialog == null)
					reSeeDialog = new ReSeeDialog(context);
				// The camera entry is cut off, so grid position p becomes index p - 1, e.g.
				// tapping position 3 opens index 2.
				reSeeDialog.showImages(
						visiblePhotos.subList(1, visiblePhotos.size()), position - 1,
						true, showSelected);
			}
		} else {
			showSelected = false;
			if (reSeeDialog == null)
				reSeeDialog = new ReSeeDialog(context);
			ImageView imgV = (ImageView) ((ViewGroup) view).getChildAt(0);
			reSeeDialog.showImages(visiblePhotos, position, false, showSelected);
		}
	}

	public void openBigImageDemo() {
		Intent intent = new Intent(context, SeeBigImageActivity.class);
		ArrayList<String> bigImages = new ArrayList<String>();
		ArrayList<String> smallImages = new ArrayList<String>();
		for (int i = 0; i < 3; i++) {
			bigImages
					.add("http://img.example/Uploads/201405/536714c30e74e-320-160.png");
		}
		for (int i = 0; i < 3; i++) {
			smallImages
					.add("http://img.example/Uploads/201405/536752182cd20-320-64.png");
		}
		intent.putStringArrayListExtra("imageBigs", bigImages);
		intent.putStringArrayListExtra("imageSmalls", smallImages);
		startActivity(intent);
	}

	/**
	 * 完成事件处理
	 */
	public void finishWithSelection() {
		// With nothing selected it returns without setting a result or finishing.
		if (selectedPhotos.size() != 0) {
			selectedPaths = new String[selectedPhotos.size()];
			selectedOrigins = new boolean[selectedPhotos.size()];
			String[] selectedThumbPaths = new String[selectedPhotos.size()];
			List<LocalPhotoBean> newPhotoBeans = new ArrayList<>();
			// 把选择的路径复制
			for (int i = 0; i < selectedPhotos.size(); i++) {
				LocalPhotoBean bean = new LocalPhotoBean();
				bean.localUrl = selectedPhotos.get(i).getPath();
				bean.isUploadOriginImage = selectedPhotos.get(i).isOriginal();
				bean.localThumbUrl = selectedPhotos.get(i).getRemark();
				newPhotoBeans.add(bean);

				selectedPaths[i] = selectedPhotos.get(i).getPath();
				selectedOrigins[i] = selectedPhotos.get(i).isOriginal();
				selectedThumbPaths[i] = selectedPhotos.get(i).getRemark();
			}
			Intent intent = new Intent();
			intent.putExtra(EXTRA_IMAGE_ARRAY, selectedPaths);
			intent.putExtra(EXTRA_IMAGE_ORIGINS, selectedOrigins);
			intent.putExtra(EXTRA_IMAGE_THUMBS, selectedThumbPaths);
			intent.putExtra(EXTRA_IMAGE_THUMBS_BEANS, new Gson().toJson(
					newPhotoBeans));
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == titleCountText.getId()) { // 完成点击事件
			System.out.println(selectedPhotos.toString());
			finishWithSelection();
		} else if (v.getId() == bottomFileText.getId()) { // 档案点击事件，-1是因为已经添加了相机的ImageEntity
			// Built once from the current visiblePhotos minus the camera entry; onActivityResult
			// rebuilds it after a new shot.
			if (albumPickerDialog == null) {
				albumPickerDialog = new FolderPickerDialog(context,
						visiblePhotos.subList(1, visiblePhotos.size()));
			}
			albumPickerDialog.show();
		} else if (v.getId() == bottomCountText.getId()) {
			// Preview mode: positions reported back from the dialog now index selectedPhotos,
			// which onPhotoSelectChanged depends on.
			showSelected = true;
			if (reSeeDialog == null)
				reSeeDialog = new ReSeeDialog(context);
			reSeeDialog
					.showImages(selectedPhotos, 0, false, showSelected);
		}
	}

	/**
	 * 照片选择监听事件
	 * 
	 * @return true 操作成功，false 操作失败
	 */
	@Override
	public boolean onPhotoSelectChanged(int position) {
		// showSelected decides which list the position refers to: selectedPhotos in preview,
		// visiblePhotos otherwise.
		List<ImageEntity> targetList;
		if (showSelected)
			targetList = selectedPhotos;
		else
			targetList = visiblePhotos;
		boolean isSelected = targetList.get(position).isSelected();
		System.out.println("onSelectPhotoChangeLister---" + isSelected);
		boolean changed = true;
		if (isSelected) {
			targetList.get(position).setSelected(false);
			selectedCount--;
			// Removal goes by path because the tapped entry may be the same photo held in another
			// list; only the first match is removed.
			for (int i = 0; i < selectedPhotos.size(); i++) {
				if (selectedPhotos.get(i).getPath()
						.equals(targetList.get(position).getPath())) {
					selectedPhotos.remove(i);
					break;
				}
			}
		} else {
			// 已经选择的图片达到上限
			if (selectedCount >= maxCount) {
				ToastUtil.showToast(context, "你最多只能选择" + maxCount + "张图片");
				changed = false;
			} else {
				targetList.get(position).setSelected(true);
				selectedPhotos.add(selectedCount, targetList.get(position));
				selectedCount++;
			}
		}
		// Counters refresh even when the change was refused.
		refreshCounters();
		return changed;
	}

	/**
	 * Queries the repository off the main thread, then sends message 0 so PhotoAlbumHandler does
	 * all view work on the main thread.
	 */
	class LoadPhotosThread extends Thread {
		public void run() {
			allPhotos = PhotoRepository.getInstance(context).loadAllPhotos();
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * 切换显示的图片，
	 * 
	 * @param dirEntity
	 *            要显示图片的档案文件，
	 * @param isAll
	 *            是否是显示所有图片
	 */
	public void switchFolder(ImageDirEntity dirEntity, boolean isAll) {
		// Folders are compared by name, so picking the one already shown does nothing.
		if (!dirEntity.getDirName().equals(currentFolder.getDirName())) {
			currentFolder = dirEntity;
			bottomFileText.setText(dirEntity.getDirName());
			// Cleared and refilled in place because the adapter holds this same list.
			visiblePhotos.clear();
			if (!isAll) { // 当前只显示一个档案下的图片
				// Matching is by parent folder name alone, so photos from same-named folders in
				// different places show together.
				for (int j = 0; j < allPhotos.size(); j++) {
					if (dirEntity.getDirName().equals(
							allPhotos.get(j).getParentDirName())) {
						visiblePhotos.add(allPhotos.get(j));
					}
				}
			} else {
				// The all view copies allPhotos whole, camera entry included, which keeps the size
				// test in onItemClick true.
				visiblePhotos.addAll(allPhotos);
			}
			photoAdapter.notifyDataSetChanged();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// Only request code 2 is handled; the new picker gets allPhotos without the camera
			// entry and has the current folder marked.
			case 2:
				addCapturedPhoto();
				// 更新档案选择对话框展示的图片列表
				albumPickerDialog = new FolderPickerDialog(context,
						allPhotos.subList(1, allPhotos.size()));
				albumPickerDialog.markSelected(currentFolder);
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A touch scroll starts the date fade at once; if it is already running, a 1000 ms delay
		// is set, which applies from its next start.
		switch (scrollState) {
		case SCROLL_STATE_TOUCH_SCROLL:
			System.out.println("alphaIn----" + alphaAnimator.isStarted());
			if (!alphaAnimator.isRunning()) {
				alphaAnimator.setStartDelay(0);
				alphaAnimator.start();
			} else {
				alphaAnimator.setStartDelay(1000);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// 设置日期变换
		if (visiblePhotos != null && visiblePhotos.size() > 1) {
			if (lastFirstVisible != firstVisibleItem) {
				int visibleItem = firstVisibleItem;
				// Position 0 is the camera tile, so the date of index 1 is shown instead.
				if (visibleItem == 0)
					visibleItem = 1;
				lastFirstVisible = visibleItem;
				albumTimeText
						.setText(DateUtil.formatDate(
								System.currentTimeMillis() / 1000,
								visiblePhotos.get(visibleItem).getModifiedDate()));
			}
		}
	}

	/**
	 * 需要刷新时将窗体设置为INVISIBLE
	 */
	@Override
	protected void onPostResume() {
		super.onPostResume();
		// Hides the whole window and posts ShowWindowRunnable on bottomFileText, so it runs later
		// on the UI thread.
		if (needsRefresh) {
			getWindow().getDecorView().setVisibility(View.INVISIBLE);
			bottomFileText.post(new ShowWindowRunnable(PhotoAlbumActivity.this));
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissing dialogs before the window goes away avoids Android's leaked-window error.
		if (reSeeDialog != null) {
			reSeeDialog.dismiss();
			reSeeDialog = null;
		}

		if (albumPickerDialog != null) {
			albumPickerDialog.dismiss();
			albumPickerDialog = null;
		}
		super.onDestroy();
	}
}
