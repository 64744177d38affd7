/*
 * Opens PhotoDeleteActivity for the clothes listed in ShowCollocationsActivity when one of them is
 * tapped. Every entry in the adapter's clothes list is copied into a LocalPhotoBean. The list is
 * sent as JSON under extras_localphoto_beans, and the tapped position is sent as currentCount.
 */
package cn.evmerix.inman.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.evmerix.inman.bean.LocalPhotoBean;

import com.Garrebex.photoalbum.PhotoDeleteActivity;

import java.util.ArrayList;
import java.util.List;

class CollocationPhotoClickListener implements AdapterView.OnItemClickListener {
    final ShowCollocationsActivity activity;

    CollocationPhotoClickListener(ShowCollocationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> l, View v,
                            int position, long id) {

        List<LocalPhotoBean> images = new ArrayList<LocalPhotoBean>();
        for (int i = 0; i < activity.clothesAdapter.clothes.size(); i++) {
            LocalPhotoBean local = new LocalPhotoBean();
            // The fields map as follows: thumb becomes localThumbUrl, origin becomes localUrl, and
            // goodsSn becomes serverId.
            local.localThumbUrl = activity.clothesAdapter.clothes.get(i).thumb;
            local.localUrl = activity.clothesAdapter.clothes.get(i).origin;
            local.serverId = activity.clothesAdapter.clothes.get(i).goodsSn;
            images.add(local);
        }

        // The intent is started through mContext cast to Activity, so mContext must be an Activity
        // instance; the result returns under REQUEST_CLOTHES.
        Intent intent = new Intent(activity.mContext, PhotoDeleteActivity.class);
        intent.putExtra("extras_localphoto_beans", new com.google.gson.Gson().toJson(images));
        intent.putExtra("currentCount", position);
        ((Activity) activity.mContext).startActivityForResult(intent, ShowCollocationsActivity.REQUEST_CLOTHES);
    }
}
