/*
 * Each click builds an intent from the ShowClothesCollectionsFragment's host activity to
 * ApplyInmanerActivity, adds the int extra "type" set to 1, and starts it from the fragment.
 */
package cn.evmerix.inman.ui.fragment;

import android.content.Intent;
import android.view.View;

import cn.evmerix.inman.ui.ApplyInmanerActivity;

class ShowClothesApplyClickListener implements View.OnClickListener {
    final ShowClothesCollectionsFragment fragment;

    ShowClothesApplyClickListener(ShowClothesCollectionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), ApplyInmanerActivity.class);
        intent.putExtra("type", 1);
        fragment.startActivity(intent);
    }

}
