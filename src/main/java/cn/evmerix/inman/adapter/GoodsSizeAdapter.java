/*
 * Builds the size chips of one goods item for the colour in colorCode, and goodsDetail and
 * colorCode must be set before the list draws. Each getView settles sizeCode through
 * findAvailableSizeCode, then asks findInventoryIndex whether its own size has stock. The chosen
 * size gets the highlighted style, other stocked sizes get the outlined style, and sizes without
 * stock are grey and unclickable. Taps only report a size code to SizeSelectListener.
 */
package cn.evmerix.inman.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.bean.GoodsDetailBean;
import cn.evmerix.inman.util.DensityUtils;

public class GoodsSizeAdapter extends BaseAdapter {
	/**
	 * Highlighted size code; every getView rewrites it, and it ends empty when no size of this
	 * colour has stock.
	 */
	public String sizeCode;
	public String colorCode;
	public GoodsDetailBean goodsDetail;
	private Context context;
	private SizeSelectListener listener;

	public GoodsSizeAdapter(Context context, SizeSelectListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return goodsDetail.goods_size.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsDetail.goods_size.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		GoodsDetailBean.GoodsSize gs = goodsDetail.goods_size.get(position);

		// A fresh view is inflated on each call; convertView is not reused.
		View root = View.inflate(context,
				R.layout.item_add_shopcart_color_size, null);
		TextView tv = (TextView) root.findViewById(R.id.tvContent);
		int padding = (int) DensityUtils.dpToPx(4, context);
		sizeCode = findAvailableSizeCode();
		final int index = findInventoryIndex(gs.size_code);
		// 默认选中的
		if (sizeCode.equals(gs.size_code)) {
			tv.setBackgroundResource(R.drawable.shape_rectengle_brown2);
			tv.setTextAppearance(context, R.style.font_midle_white);
		} // 都有货的
		else if (index >= 0) {
			tv.setBackgroundResource(R.drawable.shape_rectengle_white_border_brown2);
			tv.setTextAppearance(context, R.style.font_midle_brown2);
		}

		tv.setOnClickListener(new SizeClickListener(position));
		// 没有货的颜色
		if (index < 0) {
			tv.setBackgroundResource(R.drawable.shape_rectengle_gray2_border_gray1);
			tv.setTextAppearance(context, R.style.font_midle_gray1);
			tv.setOnClickListener(null);
		}
		tv.setText(gs.size_name);

		return tv;
	}

	/** 寻找有货的尺码code，优先返回当前选中的尺码 */
	public String findAvailableSizeCode() {
		// An empty sizeCode takes the first size in list order that has stock; a stored code that
		// has run out is cleared and retried once through that branch, e.g. sizes S and M with
		// only M stocked give M.
		if (TextUtils.isEmpty(sizeCode)) {
			for (int i = 0; i < goodsDetail.goods_size.size(); i++) {
				sizeCode = goodsDetail.goods_size.get(i).size_code;
				if (findInventoryIndex(sizeCode) >= 0) {
					return sizeCode;
				}
			}
		} else {
			if (findInventoryIndex(sizeCode) >= 0) {
				return sizeCode;
			} else {
				sizeCode = "";
				return findAvailableSizeCode();
			}
		}

		return "";
	}

	/** 找到库存里面当前颜色和尺码对应且有货的信息的位置 */
	public int findInventoryIndex(String sCode) {
		for (int i = 0; i < goodsDetail.inventory_info.size(); i++) {
			// Size, colorCode and a positive available_number must all match; -1 makes getView
			// grey the size out.
			if (goodsDetail.inventory_info.get(i).size_code.equals(sCode)
					&& goodsDetail.inventory_info.get(i).color_code
							.equals(colorCode)
					&& goodsDetail.inventory_info.get(i).available_number > 0) {
				return i;
			}
		}

		return -1;
	}

	class SizeClickListener implements View.OnClickListener {
		private int position;

		SizeClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			listener.onSizeSelected(goodsDetail.goods_size.get(position).size_code);
		}
	}

	public interface SizeSelectListener {
		public void onSizeSelected(String sizeCode);
	}
}
