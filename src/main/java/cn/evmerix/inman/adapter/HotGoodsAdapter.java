/*
 * Lays out hot goods as rows of two, so row n shows goods 2n on the left and goods 2n+1 on the
 * right. getCount halves the list size, rounding up. getView fills both halves from the public
 * goods list and hides the right half when the total is odd and this is the last row. Each half
 * shows image, discount and price, plus a promotion area with start price and description when
 * is_double_eleven_goods is set. Tapping an image opens goods detail through GoodsClickListener.
 */
package cn.evmerix.inman.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.bean.HotGoodsBean;
import cn.evmerix.inman.ui.goods.GoodsDetailActivity;
import cn.evmerix.inman.util.AppUtils;
import cn.evmerix.inman.util.ImageLoaderHelper;
import cn.evmerix.inman.view.SquareImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HotGoodsAdapter extends BaseAdapter {

	public Context context;
	public LayoutInflater inflater;

	public List<HotGoodsBean> goods;

	/**
	 * Shared by every image load in this adapter; it is built with ScaleType.FIT_XY.
	 */
	ImageLoaderHelper.ScaleTypeLoadingListener imageOptions = new ImageLoaderHelper().new ScaleTypeLoadingListener(ImageView.ScaleType.FIT_XY);

	public HotGoodsAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.goods = new ArrayList<HotGoodsBean>();
	}

	@Override
	public int getCount() {
		// Two goods per row, rounded up: 5 goods give ceil(2.5) = 3 rows, 4 goods give 2, and a
		// null or empty list gives 0.
		return goods == null ? 0 : (int) Math.ceil(goods.size() / 2.0);
	}

	@Override
	public Object getItem(int position) {
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_hot_goods, null);
		}

		HotGoodsViewHolder viewHolder = getViewHolder(convertView);
		// Cancels image loads still pending for a recycled row's two images, so an old picture
		// cannot overwrite the new one.
		if(viewHolder.leftImage != null){
			ImageLoader.getInstance().cancelDisplayTask(viewHolder.leftImage);
			ImageLoader.getInstance().cancelDisplayTask(viewHolder.rightImage);
		}

		// Row p reads goods 2p and 2p+1. With 5 goods, row 2 reads goods 4 on the left, finds no
		// goods 5, and leaves rightGoods null.
		HotGoodsBean leftGoods = goods.get(position * 2);
		HotGoodsBean rightGoods = null;
		if (position * 2 + 1 < goods.size()) {
			rightGoods = goods.get(position * 2 + 1);
		}

		//双十一促销区域显示（第一个）
		if (leftGoods.is_double_eleven_goods){
			// The start price is formatted by AppUtils with white text next to the description;
			// other goods hide the area with GONE, so a view reused from a promotion row does not
			// keep it.
			viewHolder.promoteArea1.setVisibility(View.VISIBLE);
			viewHolder.promotePrice1.setText(AppUtils.formatPriceWithColors(leftGoods.the_start_price,12,20,12
					,context.getResources().getColor(R.color.white)));
			viewHolder.promoteDesc1.setText(leftGoods.the_description);

		}else{
			viewHolder.promoteArea1.setVisibility(View.GONE);
		}
		ImageLoaderHelper.displayWithListener(leftGoods.img_url, viewHolder.leftImage, imageOptions);
		// The listener stores the goods index, not the bean, and reads goods with it only when
		// tapped.
		viewHolder.leftImage.setOnClickListener(new GoodsClickListener(2 * position));
		viewHolder.leftDiscount.setText(leftGoods.discount);
		viewHolder.leftPrice.setText(AppUtils.formatPrice(leftGoods.shop_price, 14, 18, context.getResources().getColor(R.color.brown2)));


		// With no right item, the right half is made INVISIBLE and its listener removed, so a
		// reused row cannot open the product it showed before.
		if (rightGoods != null) {

			//双十一促销区域显示(第二个)
			if (rightGoods.is_double_eleven_goods){
				viewHolder.promoteArea2.setVisibility(View.VISIBLE);
				viewHolder.promotePrice2.setText(AppUtils.formatPriceWithColors(rightGoods.the_start_price,12,20,12
						,context.getResources().getColor(R.color.white)));
				viewHolder.promoteDesc2.setText(rightGoods.the_description);
			}else{
				viewHolder.promoteArea2.setVisibility(View.GONE);
			}
			// Made visible again because a reused view may come from an odd last row where it was
			// hidden.
			viewHolder.rightLayout.setVisibility(View.VISIBLE);
			ImageLoaderHelper.displayWithListener(rightGoods.img_url, viewHolder.rightImage, imageOptions);
			viewHolder.rightDiscount.setText(rightGoods.discount);
			viewHolder.rightPrice.setText(AppUtils.formatPrice(rightGoods.shop_price, 14, 18, context.getResources().getColor(R.color.brown2)));
			viewHolder.rightImage.setOnClickListener(new GoodsClickListener(2 * position + 1));
		} else {
			viewHolder.rightLayout.setVisibility(View.INVISIBLE);
			viewHolder.rightImage.setOnClickListener(null);
		}
		
		return convertView;
	}

	private HotGoodsViewHolder getViewHolder(View convertView) {
		HotGoodsViewHolder viewHolder = (HotGoodsViewHolder) convertView.getTag();
		if (viewHolder == null) {
			// 如果是新创建的view，则创建其viewholder并设置为convertView的tag
			viewHolder = new HotGoodsViewHolder(convertView);
			convertView.setTag(viewHolder);
		}

		return viewHolder;
		
	}

	private class HotGoodsViewHolder {
		private SquareImageView leftImage;
		private TextView leftDiscount;
		private TextView leftCollect;
		private RelativeLayout leftArea;
		private TextView leftPrice;
		private LinearLayout leftLayout;

		private SquareImageView rightImage;
		private TextView rightDiscount;
		private TextView rightCollect;
		private TextView rightPrice;
		private LinearLayout rightLayout;

		public TextView promotePrice1;
		public LinearLayout promoteArea1;

		public TextView promotePrice2;
		public LinearLayout promoteArea2;

		public TextView promoteDesc1;
		public TextView promoteDesc2;

		public HotGoodsViewHolder(View convertView) {
			leftImage = (SquareImageView) convertView.findViewById(R.id.imgvContent1);
			leftDiscount = (TextView) convertView.findViewById(R.id.tvDiscount1);
			leftCollect = (TextView) convertView.findViewById(R.id.tvCollect1);
			leftArea = (RelativeLayout) convertView.findViewById(R.id.rltLeft);
			leftPrice = (TextView) convertView.findViewById(R.id.tvShopPrice1);
			leftLayout = (LinearLayout) convertView.findViewById(R.id.linLeft);
			rightImage = (SquareImageView) convertView.findViewById(R.id.imgvContent2);
			rightDiscount = (TextView) convertView.findViewById(R.id.tvDiscount2);
			rightCollect = (TextView) convertView.findViewById(R.id.tvCollect2);
			rightPrice = (TextView) convertView.findViewById(R.id.tvShopPrice2);
			rightLayout = (LinearLayout) convertView.findViewById(R.id.linRight);
			promotePrice1 = (TextView) convertView.findViewById(R.id.promotePrice1);
			promoteArea1 = (LinearLayout) convertView.findViewById(R.id.promoteArea1);
			promotePrice2 = (TextView) convertView.findViewById(R.id.promotePrice2);
			promoteArea2 = (LinearLayout) convertView.findViewById(R.id.promoteArea2);
			promoteDesc1 = (TextView) convertView.findViewById(R.id.promoteDesc1);
			promoteDesc2 = (TextView) convertView.findViewById(R.id.promoteDesc2);
		}
	}
	
	/**
	 * Looks up the product by index in goods at tap time, so the list must still hold that index
	 * then; it sends goods_sn and color_code to the goods detail screen.
	 */
	class GoodsClickListener implements View.OnClickListener{
		private int position;
		
		public GoodsClickListener(int i) {
			position = i;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, GoodsDetailActivity.class);
			intent.putExtra("extras_goods_sn", goods.get(position).goods_sn);
			intent.putExtra("extras_color_code", goods.get(position).color_code);
			context.startActivity(intent);
		}
	}
}
