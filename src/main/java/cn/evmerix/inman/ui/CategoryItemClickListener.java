/*
 * Item click handler bound to the category activity. onItemClick has an empty body, so clicks
 * delivered to it change no state and start nothing.
 */
package cn.evmerix.inman.ui;

import android.view.View;
import android.widget.AdapterView;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {

    final CategoryActivity activity;

    CategoryItemClickListener(CategoryActivity context) {

        super();
        this.activity = context;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.
     * AdapterView, android.view.View , int, long)
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

}
