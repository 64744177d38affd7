/*
 * Builds order-screen views. addBadge appends a promotion badge to a title layout. The item
 * methods inflate one item_order_goods row per ShopCartBean into a container, in list order. Each
 * row gets text, price spans from AppUtils, an image through ImageLoaderHelper and, optionally, a
 * tap-through to goods detail via GoodsImageClickListener. addGoodsList and addPresellGoodsList
 * differ only in the priceType they pass to addGoodsItems. The class also starts IntroWebActivity
 * with a title and URL, and inserts width and height markers into image URLs.
 */
package cn.evmerix.inman.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.bean.GoodsDetailBean;
import cn.evmerix.inman.bean.ShopCartBean;
import cn.evmerix.inman.ui.IntroWebActivity;

import java.util.List;

public class OrderGoodsViews {
	public static void addBadge(int type, Context context, LinearLayout layoutTitle, String text) {
		TextView tvBadgeDesc = new TextView(context);
		Drawable img;
		// The reduce, discount and presell promotions pick distinct icons; any other type falls back
		// to the reduce icon.
		switch (type) {
		case GoodsDetailBean.PROMO_REDUCE:
			img = context.getResources().getDrawable(R.drawable.icon_reduce);
			break;
		case GoodsDetailBean.PROMO_DISCOUNT:
			img = context.getResources().getDrawable(R.drawable.icon_discount);
			break;
		case GoodsDetailBean.PROMO_PRESELL:
			img = context.getResources().getDrawable(R.drawable.icon_presell);
			break;
		default:
			img = context.getResources().getDrawable(R.drawable.icon_reduce);
			break;
		}
		
		// setCompoundDrawables draws only drawables that already have bounds, so the icon is sized
		// to its minimum dimensions first.
		img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
		
		LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		int topDP = 4;
		int top = (int) DensityUtils.dpToPx(topDP, context);
		lps.setMargins(0, top, 0, top);
		
		tvBadgeDesc.setTextAppearance(context,R.style.font_midle_brown2);
		// This padding is in raw pixels, while the drawable padding below is converted from 4dp.
		tvBadgeDesc.setPadding(0, 10, 0, 10);
		
		tvBadgeDesc.setText(text);
		tvBadgeDesc.setCompoundDrawables(img, null, null, null);
		tvBadgeDesc.setCompoundDrawablePadding((int) DensityUtils.dpToPx(4, context));
		
		layoutTitle.addView(tvBadgeDesc);
	}
	
	public static void addGoodsList(Context context, LinearLayout layoutMain, List<ShopCartBean> goodsList, String userRankStr, boolean goodsClickEnabled) {
		addGoodsItems(context, layoutMain, goodsList, userRankStr, goodsClickEnabled, 1);
	}
	
	public static void addPresellGoodsList(Context context, LinearLayout layoutMain, List<ShopCartBean> presellGoodsList, String userRankStr, boolean goodsClickEnabled) {
		addGoodsItems(context, layoutMain, presellGoodsList, userRankStr, goodsClickEnabled, 2);
	}

	/**
	 * An empty list adds nothing. The bean's shop_price feeds the per-unit text and
	 * transaction_price feeds the total.
	 */
	public static void addGoodsItems(Context context, LinearLayout layoutMain, List<ShopCartBean> goodsList, String userRankStr, boolean goodsClickEnabled, int priceType) {
		for (int i = 0; i < goodsList.size(); i++) {
			ShopCartBean bean = goodsList.get(i);
			View v = View.inflate(context, R.layout.item_order_goods, null);
			ImageView img = (ImageView) v.findViewById(R.id.imgvContent);
			TextView tvSn = (TextView) v.findViewById(R.id.tvSn);
			TextView tvPriceAndNum = (TextView) v.findViewById(R.id.tvPriceAndNum);
			TextView tvColorAndSize = (TextView) v.findViewById(R.id.tvColorAndSize);
			TextView tvPriceAll = (TextView) v.findViewById(R.id.tvPriceAll);
			TextView tvUserRank = (TextView) v.findViewById(R.id.tvUserRank);
			ImageView line = (ImageView) v.findViewById(R.id.imgvLine);
			
			//退货信息填充
			TextView tvRetrunStatus=(TextView)v.findViewById(R.id.returntStatus);
			
			ImageLoaderHelper.displayWithAnimation(bean.img_url, img);
			
			tvSn.setText(String.format(context.getString(R.string.goods_detail_sn), bean.goods_sn));
			
			String price = "￥" + AppUtils.formatPriceValue(bean.shop_price);

			// priceType 1 selects the regular price-and-count string. Any other value, such as 2
			// from addPresellGoodsList, selects the presell one.
			if (priceType == 1) {
				tvPriceAndNum.setText(String.format(context.getString(R.string.order_goods_price_num), price, String.valueOf(bean.goods_number)));
			} else {
				tvPriceAndNum.setText(String.format(context.getString(R.string.order_goods_presell_price_num), price, String.valueOf(bean.goods_number)));
			}
			
			// Both colour and size must be non-empty to be shown. Otherwise INVISIBLE hides the
			// line but keeps its space.
			if (!TextUtils.isEmpty(bean.color_name) && bean.color_name != null && !TextUtils.isEmpty(bean.size_name) && bean.size_name != null) {
				tvColorAndSize.setText(String.format(context.getString(R.string.order_goods_color_size), bean.color_name, bean.size_name));
			} else {
				tvColorAndSize.setVisibility(View.INVISIBLE);
			}

			// AbsoluteSizeSpan's second argument is true, so the sizes are in dp: 14 for "￥" and
			// the last three characters, 18 for the integer part.
			tvPriceAll.setText(AppUtils.formatPrice(bean.transaction_price, 14, 18, context.getResources().getColor(R.color.brown1)));
			
			tvUserRank.setText(userRankStr);
			
			layoutMain.addView(v);
			
			// Only the last row hides its divider, and INVISIBLE keeps the row height unchanged.
			if (i == goodsList.size() - 1) {
				line.setVisibility(View.INVISIBLE);
			}
			
			if (goodsClickEnabled) {
				img.setOnClickListener(new GoodsImageClickListener(context, bean));
			}
			
			//会否有退货标注
			if (bean.is_returned) {
				tvRetrunStatus.setVisibility(View.VISIBLE);
				tvRetrunStatus.setText(bean.return_info.status_name);
				
			}else{
				tvRetrunStatus.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Uses the same row layout, but with the regular price format only, a colour fallback for the
	 * image, no click listener, and the return status always hidden.
	 */
	public static void addGoodsItemsCompact(Context context, LinearLayout layoutMain, List<ShopCartBean> goodsList, String userRankStr) {
		for (int i = 0; i < goodsList.size(); i++) {
			ShopCartBean bean = goodsList.get(i);
			View v = View.inflate(context, R.layout.item_order_goods, null);
			ImageView img = (ImageView) v.findViewById(R.id.imgvContent);
			TextView tvSn = (TextView) v.findViewById(R.id.tvSn);
			TextView tvPriceAndNum = (TextView) v.findViewById(R.id.tvPriceAndNum);
			TextView tvColorAndSize = (TextView) v.findViewById(R.id.tvColorAndSize);
			TextView tvPriceAll = (TextView) v.findViewById(R.id.tvPriceAll);
			TextView tvUserRank = (TextView) v.findViewById(R.id.tvUserRank);
			ImageView line = (ImageView) v.findViewById(R.id.imgvLine);
			
			//退货信息填充
			TextView tvRetrunStatus=(TextView)v.findViewById(R.id.returntStatus);
			
    		// The same colour resource is passed for all three fallback arguments.
    		ImageLoaderHelper.displayWithFallbacks(bean.img_url, img, R.color.btn_transparent_press, R.color.btn_transparent_press, R.color.btn_transparent_press);
    		
			tvSn.setText(String.format(context.getString(R.string.goods_detail_sn), bean.goods_sn));
			
			
			String price = "￥" + AppUtils.formatPriceValue(bean.shop_price);
			tvPriceAndNum.setText(String.format(context.getString(R.string.order_goods_price_num), price, String.valueOf(bean.goods_number)));
			
			if (!TextUtils.isEmpty(bean.color_name) && bean.color_name != null && !TextUtils.isEmpty(bean.size_name) && bean.size_name != null) {
				tvColorAndSize.setText(String.format(context.getString(R.string.order_goods_color_size), bean.color_name, bean.size_name));
			} else {
				tvColorAndSize.setVisibility(View.INVISIBLE);
			}

			tvPriceAll.setText(AppUtils.formatPrice(bean.transaction_price, 14, 18, context.getResources().getColor(R.color.brown1)));
			
			tvUserRank.setText(userRankStr);
			
			layoutMain.addView(v);
			
			if (i == goodsList.size() - 1) {
				line.setVisibility(View.INVISIBLE);
			}
			
			//不用显示退货信息
			tvRetrunStatus.setVisibility(View.GONE);
		}
	}
	
	/**
     * 打开介绍网页
     * 
     * @param context
     * @param titleResId
     * @param url
     */
    public static void openIntroWeb(Context context, int titleResId, String url) {
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, which is
        // not set here, so callers pass an Activity.
        Intent intent = new Intent(context, IntroWebActivity.class);
        intent.putExtra("extras_title", context.getString(titleResId));
        intent.putExtra("extras_url", url);
        context.startActivity(intent);
    }
    
    /**
     * 打开介绍网页
     * 
     * @param context
     * @param title
     * @param url
     */
    public static void openIntroWeb(Context context, String title, String url) {
        Intent intent = new Intent(context, IntroWebActivity.class);
        intent.putExtra("extras_title", title);
        intent.putExtra("extras_url", url);
        context.startActivity(intent);
    }
    
	/**
	 * Inserts "--w_<width>_h_<height>" before the last four characters, which are taken as the
	 * extension. For example, "a/b.png", 200, 100 gives "a/b--w_200_h_100.png". A string shorter
	 * than four characters, or null, throws inside the try and the input is returned unchanged.
	 */
	public static String formatImageUrl(String originUrl, int width, int height) {
		String desUrl = originUrl;
		try {
			String str1 = originUrl.substring(0, originUrl.length() - 4);
			String str2 =  originUrl.substring(originUrl.length() - 4 ,originUrl.length());
			desUrl = str1 + "--w_" + width + "_" + "h_" + height + str2;
			Logger.info("formatImageUrl:"+desUrl);
		} catch(Exception e){
			e.printStackTrace();
			desUrl = originUrl;
		}
		
		return desUrl;
	}
}
