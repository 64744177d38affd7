/*
 * Displays a single image from a product gallery. newInstance stores the whole gallery as Gson
 * JSON plus the position of the image to show. onCreateView decodes the list, shows the image at
 * that position and turns every entry into a LocalPhotoBean list for
 * GoodsDetailImageClickListener, so a tap has access to the whole gallery.
 */
package cn.evmerix.inman.ui.goods;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evmerix.inman.R;
import cn.evmerix.inman.bean.GoodsDetailBean;
import cn.evmerix.inman.bean.GoodsDetailBean.Gallery;
import cn.evmerix.inman.bean.LocalPhotoBean;
import cn.evmerix.inman.ui.fragment.BaseFragment;
import cn.evmerix.inman.util.ImageLoaderHelper;
import cn.evmerix.inman.view.BaseSquareImageView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情中的单张图片
 */
public class GoodsDetailImageFragment extends BaseFragment {

	public static final String EXTRA_GALLERY_POSITION = "extras_gallery_position";
	public static final String EXTRA_GALLERY = "extras_gallery";

	private List<Gallery> galleryList;// 图片的集合列表

	/**
	 * position must be a valid index into galleryList; an empty list or an out-of-range position
	 * throws when onCreateView reads that entry.
	 */
	public static GoodsDetailImageFragment newInstance(List<Gallery> galleryList, int position) {
		GoodsDetailImageFragment f = new GoodsDetailImageFragment();
		Bundle args = new Bundle();
		args.putInt(EXTRA_GALLERY_POSITION, position);
		args.putString(EXTRA_GALLERY, new Gson().toJson(galleryList));
		f.setArguments(args);
		return f;
	}

	int position;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,  android.os.Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.item_good_detail_image, null);
		BaseSquareImageView sImgvContent = (BaseSquareImageView) view.findViewById(R.id.sImgvContent);
		position = getArguments().getInt(EXTRA_GALLERY_POSITION);
		// GoodsDetailGalleryToken supplies the generic list Type that Gson needs to rebuild
		// List<Gallery>.
		galleryList = (List<GoodsDetailBean.Gallery>) new Gson().fromJson(getArguments().getString(EXTRA_GALLERY),
				new GoodsDetailGalleryToken(this).getType());
		List<LocalPhotoBean> localPhotoBeans = new ArrayList<LocalPhotoBean>();
		for (int i = 0; i < galleryList.size(); i++) {
			LocalPhotoBean item = new LocalPhotoBean();
			// The thumbnail and the full-size URL are both the same img_url.
			item.localThumbUrl = galleryList.get(i).img_url;
			item.localUrl = galleryList.get(i).img_url;
			localPhotoBeans.add(item);
		}

 		ImageLoaderHelper.displayWithFallbacks(galleryList.get(position).img_url, sImgvContent, R.color.btn_transparent_press, R.color.btn_transparent_press, R.color.btn_transparent_press);
 		sImgvContent.setOnClickListener(new GoodsDetailImageClickListener(GoodsDetailImageFragment.this, localPhotoBeans));
		return view;
	}
}
