/*
 * Each click opens SearchActivity, using the HomeFragment's host activity as the intent context.
 * The fragment must be attached at that moment.
 */
package cn.evmerix.inman.ui.fragment;

import android.content.Intent;
import android.view.View;

import cn.evmerix.inman.ui.SearchActivity;

class HomeSearchClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    HomeSearchClickListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), SearchActivity.class));
    }

}
