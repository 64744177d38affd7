/*
 * Lists regions as single text rows, each showing the region's getN() value. It also returns a
 * region's getI() value as a string code for a given position.
 */
package cn.evmerix.inman.adapter;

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

public class RegionAdapter extends BaseAdapter{

	private Context context;
	private List<RegionBean> regions;
	private LayoutInflater inflater;

	/**
	 * Only the list reference is replaced; call notifyDataSetChanged afterwards for the list to
	 * redraw.
	 */
	public void setRegions(List<RegionBean> regions) {
		this.regions = regions;
	}

	public RegionAdapter(Context context, List<RegionBean> series) {
		super();
		this.context = context;
		this.regions = series;

		inflater = LayoutInflater.from(this.context);
	}

	public int getCount() {
		return regions == null ? 0 : regions.size();
	}

	public Object getItem(int position) {
		// This method handles a null list, while getView and getRegionCode expect a non-null list
		// and a valid position.
		return regions == null ? null : regions.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.item_address_area, null);
		}

		TextView tv_address_add_area_spiner_list = ViewHolder.findView(view,
				R.id.tv_address_add_area_spiner_list);
		RegionBean rb = regions.get(position);
		tv_address_add_area_spiner_list.setText(rb.getN());

		return view;
	}

	public String getRegionCode(int position){
		// The numeric value is converted to text with String.valueOf.
		return String.valueOf(regions.get(position).getI());
	}

	public List<RegionBean> getRegions() {
		return regions;
	}
}
