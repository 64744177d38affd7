/*
 * Each click opens SearchActivity from the CategoryFragment. The intent is built from the
 * fragment's host activity, so the fragment must be attached when the click arrives.
 */
package cn.evmerix.inman.ui.fragment;

import android.content.Intent;
import android.view.View;

import cn.evmerix.inman.ui.SearchActivity;

class CategorySearchClickListener implements View.OnClickListener {
    final CategoryFragment fragment;

    CategorySearchClickListener(CategoryFragment categoryFragment) {
        this.fragment = categoryFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), SearchActivity.class));
    }

}
