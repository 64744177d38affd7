/*
 * Click listener for one home-page category entry. The position fixed at construction selects an
 * entry of homeBean.category_list on each click, and that entry's id and title go to
 * startGoodsList.
 */
package cn.evmerix.inman.ui.fragment;

import android.view.View;

class HomeCategoryClickListener implements View.OnClickListener {
    final HomeFragment fragment;
    final int position;

    HomeCategoryClickListener(HomeFragment homeFragment, int position) {
        this.fragment = homeFragment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        fragment.startGoodsList(fragment.homeBean.category_list.get(position).category_id, fragment.homeBean.category_list.get(position).title);
    }

}
