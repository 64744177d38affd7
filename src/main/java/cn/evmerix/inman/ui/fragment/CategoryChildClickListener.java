/*
 * Handles clicks on child rows of the category tree: the clicked group and child indexes pick a
 * sub-category in the CategoryFragment's adapter, and GoodsListActivity opens with that
 * sub-category's id and name.
 */
package cn.evmerix.inman.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import cn.evmerix.inman.ui.goods.GoodsListActivity;
import cn.evmerix.inman.util.Logger;

class CategoryChildClickListener implements ExpandableListView.OnChildClickListener {
    final CategoryFragment fragment;

    CategoryChildClickListener(CategoryFragment categoryFragment) {
        this.fragment = categoryFragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int i, int i2, long l) {

        // Logs both indexes before the lookup; for example, the third group's first child (i=2,
        // i2=0) logs "i2 i2:0".
        Logger.info("i" + i + " i2:" + i2);

        Intent intent = new Intent(fragment.context, GoodsListActivity.class);
        // Both indexes go straight into adapter.categories, so the adapter data must still match
        // the shown rows.
        intent.putExtra("extras_cat_id", fragment.adapter.categories.get(i).sub_cat.get(i2).cat_id);
        intent.putExtra("extras_name", fragment.adapter.categories.get(i).sub_cat.get(i2).cat_name);
        fragment.startActivity(intent);
        // Returning true marks the click as consumed, so the list skips its default child-click
        // handling.
        return true;
    }
}
