/*
 * Feeds a list of RegionBean into list rows that show each region's name, and maps a row position
 * back to that region's id. The adapter keeps the caller's list object itself. getCount treats a
 * null list as empty, while the lookup methods expect a position inside a non-null list.
 */
package cn.evmerix.inman.address;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.bean.RegionBean;
import cn.evmerix.inman.util.ViewHolder;

import java.util.List;

/**
 * 地址区域adapter
 */
public class RegionAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	// data source
	private List<RegionBean> regions;

	public RegionAdapter(Context context, List<RegionBean> regions) {
		this.context = context;
		this.regions = regions;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested for it.
		return regions == null ? 0 : regions.size();
	}

	@Override
	public Object getItem(int position) {
		return (regions == null ? null : regions.get(position));
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// A new row is inflated only when there is no recycled view to reuse.
			convertView = inflater.inflate(R.layout.item_address_area, null);
		}
		TextView textView = (TextView) ViewHolder.findView(convertView,
				R.id.tv_address_add_area_spiner_list);
		textView.setText(regions.get(position).getN());
		return convertView;
	}

	/**
	 * Returns the region's id as a string; for example, a region with id 2 gives "2".
	 */
	public String getRegionId(int position) {
		return String.valueOf(regions.get(position).getI());
	}

	public List<RegionBean> getRegions() {
		return this.regions;
	}

}
