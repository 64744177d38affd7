/*
 * Click handler that asks the category activity to load its categories; each click makes a fresh
 * loadCategories call.
 */
package cn.evmerix.inman.ui;

import android.view.View;

class CategoryLoadClickListener implements View.OnClickListener {

    final CategoryActivity activity;

    CategoryLoadClickListener(CategoryActivity context) {

        super();
        this.activity = context;
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    public void onClick(View v) {

        activity.loadCategories();
    }

}
