/*
 * Binds shopping-cart rows from the public items list, reusing each row's views through a
 * ShopCartViewHolder stored in the view tag. Every bind recomputes the quantity buttons, stock
 * badge and select icon from goods_number, available_number and is_on_sell. It also attaches fresh
 * click listeners that carry the row position. Those listeners are separate classes that forward
 * taps to the ShopCartListener passed in, so the adapter itself changes no quantities, deletions
 * or selections.
 */
package cn.evmerix.inman.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.bean.ShopCartBean;
import cn.evmerix.inman.util.DensityUtils;
import cn.evmerix.inman.util.ImageLoaderHelper;
import cn.evmerix.inman.util.AppUtils;
import cn.evmerix.inman.view.BaseSquareImageView;

import java.util.ArrayList;
import java.util.List;

public class ShopCartAdapter extends BaseAdapter {
	Context context;
	ShopCartListener listener;
	public List<ShopCartBean> items;
	/**
	 * Vertical row padding in pixels: 8 dp for every row, and 62 dp below the last row of a longer
	 * list.
	 */
	private int padding, bottomPadding;

	public ShopCartAdapter(Context context, ShopCartListener listener) {
		this.context = context;
		this.listener=listener;
		padding = (int) DensityUtils.dpToPx(8, context);
		bottomPadding = (int) DensityUtils.dpToPx(62, context);
		this.items = new ArrayList<>();
	}

	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.listitem_shop_cart,
					null);
		}

		final ShopCartBean bean = items.get(position);
		ShopCartViewHolder holder = getViewHolder(convertView);

		// 商品图片
		if (holder.coverImage != null) {
			// Rows are recycled, so a load still running for the previous item is cancelled before
			// this item's image is requested.
			ImageLoaderHelper.getImageLoader().cancelDisplayTask(holder.coverImage);
		}
		ImageLoaderHelper.displayWithFallbacks(bean.img_url, holder.coverImage,
				R.color.btn_transparent_press, R.color.btn_transparent_press,
				R.color.btn_transparent_press);

		// 如果在售可以查看详情，否则不能查看
		if (bean.is_on_sell) {
			// Only items on sale open their detail page; off-sale items show a toast instead.
			holder.coverImage.setOnClickListener(new ShopCartItemClickListener(
					this, bean));
		} else {
			holder.coverImage
					.setOnClickListener(new ShopCartOffSaleClickListener(this));
		}

		// goods_sn
		holder.snText.setText(String.format(
				context.getString(R.string.goods_detail_sn), bean.goods_sn));

		// detail
		holder.detailText.setText(String.format(
				context.getString(R.string.shop_cart_detail), bean.color_name,
				bean.size_name));

		// 数量
		holder.numberText.setText(String.valueOf(bean.goods_number));

		// 减少数量
		if (bean.goods_number <= 1 || bean.available_number == 0
				|| !bean.is_on_sell) {
			// Minus is disabled at quantity 1 or below, at zero stock, or when off sale; the
			// listener is cleared so a recycled row keeps no old handler.
			holder.reduceButton
					.setBackgroundResource(R.drawable.shape_rectengle_gray2_border_gray1);
			holder.reduceButton.setImageResource(R.drawable.btn_reduce_press);
			holder.reduceButton.setClickable(false);
			holder.reduceButton.setOnClickListener(null);
		} else {
			holder.reduceButton
					.setBackgroundResource(R.drawable.shape_rectengle_brown2);
			holder.reduceButton.setImageResource(R.drawable.btn_reduce);
			holder.reduceButton.setClickable(true);
			holder.reduceButton
					.setOnClickListener(new ShopCartReduceClickListener(this,
							position));
		}

		// 增加数量
		if (bean.goods_number >= bean.available_number || !bean.is_on_sell) {
			// Plus is disabled once the quantity reaches available stock, e.g. goods_number 3 with
			// available_number 3, or when the item is off sale.
			holder.addButton
					.setBackgroundResource(R.drawable.shape_rectengle_gray2_border_gray1);
			holder.addButton.setImageResource(R.drawable.btn_add_press);
			holder.addButton.setClickable(false);
			holder.addButton.setOnClickListener(null);
		} else {
			holder.addButton
					.setBackgroundResource(R.drawable.shape_rectengle_brown2);
			holder.addButton.setImageResource(R.drawable.btn_add);
			holder.addButton.setClickable(true);
			holder.addButton
					.setOnClickListener(new ShopCartAddClickListener(this,
							position));
		}

		// 删除
		holder.deleteButton
				.setOnClickListener(new ShopCartDeleteClickListener(this,
						position));

		// 选择
		holder.selectButton
				.setOnClickListener(new ShopCartSelectClickListener(this,
						position));
		// A tap anywhere in the row content selects it just like the select button; both call
		// onSelect.
		holder.contentLayout.setOnClickListener(new ShopCartRowClickListener(
				this, position));

		// The numbers are the size arguments AppUtils takes for the parts of the price; red1 is
		// the colour applied.
		holder.priceText.setText(AppUtils.formatPriceWithColors(
				bean.transaction_price, 12, 14, 14, context.getResources()
						.getColor(R.color.red1)));

		// Only the last row, and only when there are more than three rows, gets the deeper bottom
		// padding: with five items position 4 does, and with three items no row does.
		if (position == getCount() - 1 && getCount() > 3) {
			holder.contentLayout.setPadding(0, padding, 0, bottomPadding);
		} else {
			holder.contentLayout.setPadding(0, padding, 0, padding);
		}

		// 是否有货
		if (bean.available_number <= 0
				|| bean.available_number < bean.goods_number || !bean.is_on_sell) {
			// Reached when stock is zero or below, smaller than the requested quantity (available
			// 2, quantity 3), or the item is off sale; the select icon then shows an error state
			// regardless of isSelete.
			holder.outOfStockImage.setVisibility(View.VISIBLE);
			// 是否下架了
			if (!bean.is_on_sell) {
				holder.outOfStockImage
						.setImageResource(R.drawable.ic_goods_status_sold_out);
			} else {
				holder.outOfStockImage
						.setImageResource(R.drawable.icon_out_of_stock);
			}

			holder.numberText.setTextColor(context.getResources().getColor(
					R.color.gray1));
			holder.numberText
					.setBackgroundResource(R.drawable.shape_rectengle_white_border_gray1);
			holder.selectButton.setImageResource(R.drawable.icon_select_error);
		} else {
			holder.outOfStockImage.setVisibility(View.GONE);
			holder.numberText.setTextColor(context.getResources().getColor(
					R.color.brown2));
			holder.numberText
					.setBackgroundResource(R.drawable.shape_rectengle_white_border_brown2);
			// Only in-stock rows reflect the stored selection flag.
			if (bean.isSelete) {
				holder.selectButton.setImageResource(R.drawable.icon_select);
			} else {
				holder.selectButton
						.setImageResource(R.drawable.icon_select_disable);
			}
		}

		return convertView;
	}

	private ShopCartViewHolder getViewHolder(View rootView) {
		// The holder created on a row's first bind is cached in its tag, so later binds skip the
		// findViewById lookups.
		ShopCartViewHolder holder = (ShopCartViewHolder) rootView.getTag();
		if (holder == null) {
			holder = new ShopCartViewHolder(rootView);
			rootView.setTag(holder);
		}

		return holder;
	}

	class ShopCartViewHolder {
		private ImageButton selectButton;

		private BaseSquareImageView coverImage;

		private TextView snText;
		private TextView priceText;
		private TextView detailText;

		private ImageButton reduceButton;
		private TextView numberText;
		private ImageButton addButton;

		private ImageButton deleteButton;

		private LinearLayout contentLayout;
		private ImageView outOfStockImage;

		public ShopCartViewHolder(View contentView) {
			selectButton = (ImageButton) contentView
					.findViewById(R.id.imgbSelect);
			coverImage = (BaseSquareImageView) contentView
					.findViewById(R.id.imgvContent);

			snText = (TextView) contentView.findViewById(R.id.tvSn);
			priceText = (TextView) contentView.findViewById(R.id.tvPrice);
			detailText = (TextView) contentView.findViewById(R.id.tvDetail);

			reduceButton = (ImageButton) contentView
					.findViewById(R.id.imgbReduce);
			numberText = (TextView) contentView.findViewById(R.id.tvNum);
			addButton = (ImageButton) contentView.findViewById(R.id.imgbAdd);

			deleteButton = (ImageButton) contentView
					.findViewById(R.id.imgbDelete);
			outOfStockImage = (ImageView) contentView
					.findViewById(R.id.imgvOutOfStock);

			contentLayout = (LinearLayout) contentView
					.findViewById(R.id.linContent);

		}
	}

	/**
	 * Callbacks receive the row position as bound, which is an index into items.
	 */
	public interface ShopCartListener {
		public void onDelete(int position);

		public void onAdd(int position);

		public void onReduce(int position);

		public void onSelect(int position);
	}
}
