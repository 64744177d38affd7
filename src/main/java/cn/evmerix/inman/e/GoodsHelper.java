/*
 * Broadcasts goods favorite changes, opens the goods detail screen, and stores whether goods lists
 * show in list mode. The goods number travels under EXTRA_GOODS_SN both in the broadcast and in
 * the detail intents, so one key serves both uses.
 */
package cn.evmerix.inman.e;

import android.content.Context;
import android.content.Intent;

import cn.evmerix.inman.InManApplication;
import cn.evmerix.inman.ui.goods.GoodsDetailActivity;

/**
 * 商品相关事件
 */
public class GoodsHelper {

    public static final String ACTION_COLLECTION_CHANGE = "action_goods_collection_change";
    public static final String EXTRA_GOODS_SN = "extras_goods_sn";
    public static final String EXTRA_GOODS_COLLECT = "extras_goods_collect";
    /**
     * Default for isListMode when nothing has been saved, so list mode is on until
     * setListMode(false) is called.
     */
    public static final Boolean LIST_MODE_DEFAULT = true;
    public static final Boolean BOOL_FALSE = false;


    /**
     * 收藏/取消收藏
     */
    public static void sendCollectionChange(Context context, String goodsSn, boolean isCollect) {
        Intent intent = new Intent(ACTION_COLLECTION_CHANGE);
        intent.putExtra(EXTRA_GOODS_SN, goodsSn);
        intent.putExtra(EXTRA_GOODS_COLLECT, isCollect);
        context.sendBroadcast(intent);
    }

    /**
     * 打开商品详情页面
     */
    public static void openGoodsDetail(Context context, String goodsSn) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra(EXTRA_GOODS_SN, goodsSn);
        context.startActivity(intent);
    }

    /**
     * 打开商品详情 根据颜色选择显示
     */
    public static void openGoodsDetailWithColor(Context context, String goodsSn, String colorCode) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra(EXTRA_GOODS_SN, goodsSn);
        // The color code goes under the literal key extras_color_code, which has no constant in
        // this class.
        intent.putExtra("extras_color_code", colorCode);
        context.startActivity(intent);
    }


    /**
     * 设置商品列表 模式
     */
    public static void setListMode(boolean isListMode) {
        InManApplication.getPreferences().edit().putBoolean("goods_list_mode", isListMode).commit();
    }

    /**
     * 是否是商品列表模式
     */
    public static boolean isListMode() {
        // The Boolean default unboxes to true.
        return InManApplication.getPreferences().getBoolean("goods_list_mode", LIST_MODE_DEFAULT);
    }
}
