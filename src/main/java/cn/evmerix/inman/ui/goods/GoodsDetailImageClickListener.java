/*
 * Click handler that opens SeeBigImageActivity for the photo list captured at construction,
 * starting at the fragment's position.
 */
package cn.evmerix.inman.ui.goods;

import android.content.Intent;
import android.view.View;

import com.Garrebex.photoalbum.SeeBigImageActivity;
import com.google.gson.Gson;

import java.util.List;

class GoodsDetailImageClickListener implements View.OnClickListener {
    final GoodsDetailImageFragment fragment;
    final List photos;

    GoodsDetailImageClickListener(GoodsDetailImageFragment fragment, List photos) {
        this.fragment = fragment;
        this.photos = photos;
    }

    public void onClick(View view) {
        Intent seeBigImageIntent = new Intent(fragment.getActivity(), SeeBigImageActivity.class);
        // The list is sent as a JSON string because putExtra has no overload for a plain List; the
        // receiving screen has to parse it back.
        seeBigImageIntent.putExtra("extras_local_photo_bean", new Gson().toJson(photos));
        seeBigImageIntent.putExtra("extras_local_position", fragment.position);
        fragment.startActivity(seeBigImageIntent);
    }
}
