/*
 * Tap handler for a cart item's image that starts GoodsDetailActivity with the item's goods_sn
 * and, when present, its color_code.
 */
package cn.evmerix.inman.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.evmerix.inman.bean.ShopCartBean;
import cn.evmerix.inman.ui.goods.GoodsDetailActivity;

final class GoodsImageClickListener implements View.OnClickListener {
    final Context context;
	final ShopCartBean bean;
	
	GoodsImageClickListener(Context context, ShopCartBean bean) {
		this.context = context;
		this.bean = bean;
	}
    
    @Override
    public void onClick(View v) {
    	Intent i = new Intent(context, GoodsDetailActivity.class);
        i.putExtra("extras_goods_sn", bean.goods_sn);
        
        // The colour extra is added only for a non-empty code, so the detail screen sees it absent
        // rather than empty.
        if(bean.color_code!=null&&!TextUtils.isEmpty(bean.color_code))
        {
        	i.putExtra("extras_color_code",bean.color_code);
        }
        
        context.startActivity(i);
    }
}
