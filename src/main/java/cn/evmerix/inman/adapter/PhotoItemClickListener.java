/*
 * Opens the full-size image viewer when a cell in a user-feed photo grid is tapped. The whole
 * photo list is serialized to JSON with Gson and sent with the tapped position. The viewer
 * therefore receives every photo of that item plus the index to start from.
 */
package cn.evmerix.inman.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.Garrebex.photoalbum.SeeBigImageActivity;
import com.google.gson.Gson;

import java.util.List;

class PhotoItemClickListener implements AdapterView.OnItemClickListener {
    final UserMessageAdapter adapter;
    final List photos;

    PhotoItemClickListener(UserMessageAdapter adapter, List photos) {
        this.adapter = adapter;
        this.photos = photos;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(adapter.context, SeeBigImageActivity.class);
        intent.putExtra("extras_local_photo_bean", new Gson().toJson(photos));
        intent.putExtra("extras_local_position", position);
        adapter.context.startActivity(intent);
    }
}
