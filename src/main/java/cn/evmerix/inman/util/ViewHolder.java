/*
 * Caches child views by id in a SparseArray stored as the row's tag, so repeated lookups on a
 * recycled row skip findViewById.
 */
package cn.evmerix.inman.util;

import android.util.SparseArray;
import android.view.View;

/**
 * 视图持有者，减少findViewById
 *
 * @Description: View ViewHolder
 */
public class ViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T findView(View convertView, int viewId) {
    	// Any other object already set as the tag fails this cast.
    	SparseArray<View> selector = (SparseArray<View>) convertView.getTag();
        if (selector == null) {
        	selector = new SparseArray<View>();
        	convertView.setTag(selector);
        }
        View view = selector.get(viewId);
        if (view == null) {
        	view = convertView.findViewById(viewId);
        	selector.put(viewId, view);
        }
        return (T) view;
	}
	
}
