/*
 * Main-thread callback for the load-finished message from LoadPhotosThread: it closes the progress
 * dialog, ignoring any error from that, puts a blank ImageEntity at index 0 of allPhotos as the
 * camera tile, copies allPhotos into a new visiblePhotos, attaches a PhotoAlbumAdapter over that
 * list and then builds the all-photos folder, which counts the camera entry.
 */
package com.Garrebex.photoalbum;

import android.os.Handler;
import android.os.Message;

import com.Garrebex.adapter.PhotoAlbumAdapter;
import com.Garrebex.entity.ImageEntity;

import java.util.ArrayList;

class PhotoAlbumHandler implements Handler.Callback {
    final PhotoAlbumActivity activity;
    PhotoAlbumHandler(PhotoAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message message) {
        try {
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
        } catch (Exception e) {
        }
        activity.allPhotos.add(0, new ImageEntity());
        activity.visiblePhotos = new ArrayList<ImageEntity>();
        activity.visiblePhotos.addAll(activity.allPhotos);
        activity.photoAdapter = new PhotoAlbumAdapter(activity.context, activity.thumbSize,
                activity.visiblePhotos);
        activity.photoGrid.setAdapter(activity.photoAdapter);
        activity.setupAllPhotosFolder();
        return true;
    }
}
