/*
 * Item click listener for an AdapterView, bound to the CategoryFragment passed to its constructor
 * and kept in a field.
 */
package cn.evmerix.inman.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final CategoryFragment fragment;

    CategoryItemClickListener(CategoryFragment categoryFragment) {
        this.fragment = categoryFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i,
                            long id) {

    }
}
