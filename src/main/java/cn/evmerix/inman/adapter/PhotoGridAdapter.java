/*
 * Drives a grid of locally picked photos followed by an add button, up to maxCount cells. Each
 * photo cell loads a 48dp thumbnail through ImageLoader2 and opens PhotoDeleteActivity when
 * tapped. The add cell opens PhotoAlbumActivity and asks for the number of free slots. Both
 * screens are started for a result from the hosting Activity, which receives it under
 * REQUEST_PHOTO_DELETE or REQUEST_PHOTO_ALBUM.
 */
package cn.evmerix.inman.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.evmerix.inman.R;
import cn.evmerix.inman.bean.LocalPhotoBean;
import cn.evmerix.inman.util.DensityUtils;
import cn.evmerix.inman.util.ImageLoader2;
import cn.evmerix.inman.view.BaseSquareImageView;

import com.Garrebex.photoalbum.PhotoAlbumActivity;
import com.Garrebex.photoalbum.PhotoDeleteActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 晒单图片列表
 */
public class PhotoGridAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    public List<LocalPhotoBean> photos;
    public static final int REQUEST_PHOTO_DELETE = 1023;
    public static final int REQUEST_PHOTO_ALBUM = 1024;

    public Context context;

    /**
     * Upper limit on photos and on grid cells.
     */
    private int maxCount;

    /**
     * Thumbnail decode size, 48dp square, computed on the first getView.
     */
    private Point thumbSize;

    public PhotoGridAdapter(Context context,int maxCount) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.maxCount = maxCount;
        photos = new ArrayList<LocalPhotoBean>();
    }

    @Override
    public int getCount() {
        // Reserves one extra cell for the add button while photos is below maxCount. For example,
        // with maxCount 9, three photos give four cells and nine photos give nine; a null list
        // gives the single add cell.
        if (photos != null) {
            if (photos.size() < maxCount) {
                return photos.size() + 1;
            } else {
                return maxCount;
            }
        }
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return photos;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated for every cell, so getViewHolder creates a new holder here.
        View rootView = inflater.inflate(R.layout.list_item_local_post_photo, null);
        PhotoViewHolder viewHolder = getViewHolder(rootView);

        if (thumbSize == null) {
            thumbSize = new Point();
            thumbSize.set((int)DensityUtils.dpToPx(48, context),(int)DensityUtils.dpToPx(48, context));
        }

        if (photos == null || photos.isEmpty()) {//没有图片..
            showAddButton(viewHolder.imageView);
        } else {
            // The last cell is the add button unless the grid is full. With maxCount 3, two photos
            // give three cells and cell 2 shows the add button. Three photos also give three
            // cells, and cell 2 shows the third photo.
            if (position == getCount() - 1) {//最后显示的按钮....
                if (position == maxCount-1) {//已经达到最大..
                    if (photos.size() == maxCount) {
                        showPhoto(viewHolder.imageView, position);
                    } else {
                        showAddButton(viewHolder.imageView);
                    }
                } else {
                    showAddButton(viewHolder.imageView);
                }
            } else {//已存在的图片..
                showPhoto(viewHolder.imageView, position);
            }
        }
        return rootView;
    }

    private void showAddButton(BaseSquareImageView imageView) {
        imageView.setImageResource(R.drawable.btn_camera_rectangle);
        imageView.setOnClickListener(new AddPhotoClickListener());
    }

    /**
     * 显示图片
     */
    private void showPhoto(BaseSquareImageView imageView, int position) {
        // Uses the bitmap if load returns one at once. Otherwise the placeholder shows until
        // PhotoLoadCallback sets the loaded bitmap on this view.
        Bitmap bitmap = ImageLoader2.getInstance().load(photos.get(position).localUrl, thumbSize,new PhotoLoadCallback(this,imageView));
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(R.drawable.friends_sends_pictures_no);
        }
        imageView.setOnClickListener(new DeletePhotoClickListener(position));
    }

    /**
     * 打开相册
     */
    public void openAlbum() {
        // Requests only the free slots, for example 6 when maxCount is 9 and three photos are
        // picked. The context must be an Activity for the cast below.
        Intent intent = new Intent(context, PhotoAlbumActivity.class);
        if (photos == null) {
            intent.putExtra("imageCount", maxCount);
        } else {
            intent.putExtra("imageCount", maxCount - photos.size());
        }
        ((Activity) context).startActivityForResult(intent,REQUEST_PHOTO_ALBUM);
    }

    class AddPhotoClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            openAlbum();
        }
    }

    class DeletePhotoClickListener implements View.OnClickListener {

        int position;

        DeletePhotoClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Passes the whole photo list as JSON, the tapped index as currentCount and
            // extras_url_type 1.
            Intent intent = new Intent(context, PhotoDeleteActivity.class);
            Gson gson = new Gson();
            intent.putExtra("extras_localphoto_beans", gson.toJson(photos));
            intent.putExtra("currentCount", position);
            intent.putExtra("extras_url_type", 1);
            ((Activity) context).startActivityForResult(intent,REQUEST_PHOTO_DELETE);
        }
    }

    private class PhotoViewHolder {

        private BaseSquareImageView imageView;

        public PhotoViewHolder(View rootView) {
            this.imageView = (BaseSquareImageView) rootView
                    .findViewById(R.id.image);
        }
    }

    private PhotoViewHolder getViewHolder(View rootView) {
        PhotoViewHolder viewHolder = (PhotoViewHolder) rootView.getTag();
        if (viewHolder == null) {
            viewHolder = new PhotoViewHolder(rootView);
            rootView.setTag(viewHolder);
        }
        return viewHolder;
    }
}
