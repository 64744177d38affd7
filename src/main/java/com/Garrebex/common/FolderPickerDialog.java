package com.Garrebex.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.evmerix.inman.R;

import com.Garrebex.adapter.FolderAdapter;
import com.Garrebex.entity.ImageDirEntity;
import com.Garrebex.entity.ImageEntity;
import com.Garrebex.photoalbum.PhotoAlbumActivity;
import com.Garrebex.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet listing image folders; choosing one switches the album grid to that folder.
 */
public class FolderPickerDialog extends Dialog implements AdapterView.OnItemClickListener {

	private ListView listView;
	private Context context;
	private List<ImageEntity> images;
	private ArrayList<ImageDirEntity> folders;
	private FolderAdapter folderAdapter;

	public FolderPickerDialog(Context context, List<ImageEntity> images) {
		super(context, R.style.downInDialog);
		this.context = context;
		this.images = images;
		buildFolders();
		initViews();
	}

	public void initViews() {
		setCancelable(true);
		setCanceledOnTouchOutside(true);

		View rootView = LayoutInflater.from(context).inflate(R.layout.popur_file, null);
		listView = (ListView) rootView.findViewById(R.id.listV_popur);
		folderAdapter = new FolderAdapter(context, folders);
		listView.setAdapter(folderAdapter);
		listView.setOnItemClickListener(this);
		setContentView(rootView);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// A fixed height of 350dp, converted to pixels for the current screen density.
		params.height = DisplayUtil.dip2px(context, 350);
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.gravity = Gravity.BOTTOM;
		getWindow().setAttributes(params);
	}

	/**
	 * Builds the folder list: an "all images" entry first, then one entry per
	 * parent directory, counting consecutive images of the same directory.
	 */
	public void buildFolders() {
		// Index 0 is always the "all images" entry, and onItemClick depends on that position.
		folders = new ArrayList<ImageDirEntity>();
		ImageDirEntity allIMgs = new ImageDirEntity();
		allIMgs.setDirName("所有图片");
		allIMgs.setSelected(true);
		allIMgs.setImgCount(images.size());
		if (!images.isEmpty()) {
			allIMgs.setCoverPath(images.get(0).getPath());
			allIMgs.setDirPath(images.get(0).getParentPath());
		}
		folders.add(allIMgs);
		// Runs of images from the same directory are counted together; a directory whose images
		// are split up is merged by name in addFolder.
		if (!images.isEmpty()) {
			ImageDirEntity imgs = createFolder(0);
			// With exactly one image, the loop never runs, so that image's folder is added here.
			if (images.size() < 2) {
				folders.add(imgs);
			} else {
				for (int i = 1; i < images.size(); i++) {
					String dirName = images.get(i).getParentDirName();
					if (imgs.getDirName().equals(dirName)) {
						imgs.setImgCount(imgs.getImgCount() + 1);
						// The last image ends the current run, so the run is flushed here because
						// no later change of directory will flush it.
						if (i == images.size() - 1) {
							addFolder(imgs);
						}
					} else {
						addFolder(imgs);
						imgs = createFolder(i);
						// A run that starts on the last image contains only that image and must be
						// flushed at once.
						if (i == images.size() - 1) {
							addFolder(imgs);
						}
					}
				}
			}
		}
	}

	/** Adds the folder, or merges its count into an existing one with the same name. */
	public void addFolder(ImageDirEntity folder) {
		// Matching is by folder name only, so two directories with the same name and different
		// paths become one entry.
		boolean toAdd = true;
		for (int i = 0; i < folders.size(); i++) {
			if (folders.get(i).getDirName().equals(folder.getDirName())) {
				folders.get(i).setImgCount(folder.getImgCount() + folders.get(i).getImgCount());
				toAdd = false;
				break;
			}
		}
		if (toAdd) {
			folders.add(folder);
		}
	}

	private ImageDirEntity createFolder(int index) {
		ImageDirEntity imgs = new ImageDirEntity();
		imgs.setDirName(images.get(index).getParentDirName());
		imgs.setDirPath(images.get(index).getParentPath());
		imgs.setImgCount(1);
		imgs.setCoverPath(images.get(index).getPath());
		imgs.setSelected(false);
		return imgs;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the "all images" entry, and the flag tells the activity to show every
		// image.
		if (position == 0) {
			((PhotoAlbumActivity) context).switchFolder(folders.get(position), true);
		} else {
			((PhotoAlbumActivity) context).switchFolder(folders.get(position), false);
		}
		markSelected(folders.get(position));
		this.dismiss();
	}

	public void markSelected(ImageDirEntity selectedFolder) {
		for (int i = 0; i < folders.size(); i++) {
			if (selectedFolder.getDirName().equals(folders.get(i).getDirName())) {
				folders.get(i).setSelected(true);
			} else {
				folders.get(i).setSelected(false);
			}
		}
		folderAdapter.notifyDataSetChanged();
	}

}
