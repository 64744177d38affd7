/*
 * Opens the goods list for a subcategory when a child row of the category tree is tapped, passing
 * that subcategory's id and name as intent extras.
 */
package cn.evmerix.inman.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import cn.evmerix.inman.ui.goods.GoodsListActivity;
import cn.evmerix.inman.util.Logger;

class CategoryChildClickListener implements ExpandableListView.OnChildClickListener {

    final CategoryActivity activity;

    CategoryChildClickListener(CategoryActivity context) {

        super();
        this.activity = context;
    }

    /*
     * (non-Javadoc)
     * @see
     * android.widget.ExpandableListView.OnChildClickListener#onChildClick(android.widget.ExpandableListView
     * , android.view.View, int, int, long)
     */
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
            long id) {

        Logger.info("i" + groupPosition + " i2:" + childPosition);
        Intent intent = new Intent(activity.mContext, GoodsListActivity.class);
        // The id and the name are both looked up by group position, then child position, in the
        // adapter's categories list, so that list has to match the rows on screen; group 1, child
        // 2 reads categories[1].sub_cat[2].
        intent.putExtra("extras_cat_id", activity.categoryAdapter.categories.get(groupPosition).sub_cat.get(childPosition).cat_id);
        intent.putExtra("extras_name", activity.categoryAdapter.categories.get(groupPosition).sub_cat.get(childPosition).cat_name);
        activity.startActivity(intent);
        // Returning true marks the child click as handled.
        return true;
    }
}
