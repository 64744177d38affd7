/*
 * Keeps the cart item count and the per-SKU selection state in shared preferences, builds cart
 * items from a goods detail, and broadcasts cart changes. The selection map is stored as Gson JSON
 * under one key: getLocalSelectRecord reads it, saveLocalSelectRecord replaces it,
 * updateLocalSelectRecord changes one SKU, and clearLocalSelectRecord resets it.
 */
package cn.evmerix.inman.e;

import android.content.Context;
import android.content.Intent;

import cn.evmerix.inman.InManApplication;
import cn.evmerix.inman.bean.GoodsDetailBean;
import cn.evmerix.inman.bean.ShopCartBean;
import cn.evmerix.inman.util.Logger;

import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 购物车工具类
 */
public class ShopCartHelper {

    public static final String ACTION_SHOPCART_CHANGE = "cn.evmerix.inman.action.shopcart.change";

    public static int getShopCartNum() {
        return InManApplication.getPreferences().getInt("shorcartNum", 0);
    }

    public static void setShopCartNum(int num) {
        InManApplication.getPreferences().edit().putInt("shorcartNum", num).commit();
    }


    /**
     * 构建购物车对象
     *
     * @param goods      商品
     * @param sku_sn     货品号
     * @param goodsCount 数量
     * @return 购物车对象
     */
    public static ShopCartBean buildShopCartItem(GoodsDetailBean goods, String sku_sn, int goodsCount) {
        // Builds the item in three dependent lookups: the inventory entry for sku_sn yields the
        // color and size codes, which then pick the color name, first image and size name.
        ShopCartBean cartItem = new ShopCartBean();
        cartItem.goods_sn = goods.goods_sn;
        cartItem.goods_name = goods.goods_name;
        cartItem.shop_price = goods.shop_price;
        // VIP buyers get vip_price; with shop_price 199, vip_price 159 and is_vip true,
        // transaction_price is 159, otherwise it is 199.
        if (goods.is_vip) {
            cartItem.transaction_price = goods.vip_price;
        } else {
            cartItem.transaction_price = goods.shop_price;
        }

        cartItem.goods_number = goodsCount;
        cartItem.sku_sn = sku_sn;

        // 获取 size_code color_code
        for (int j = 0; j < goods.inventory_info.size(); j++) {
            // This loop must run first, since the color and size loops match on the codes it
            // copies; with no matching SKU those codes keep their defaults.
            if (goods.inventory_info.get(j).sku_sn.equals(sku_sn)) {
                cartItem.size_code = goods.inventory_info.get(j).size_code;
                cartItem.color_code = goods.inventory_info.get(j).color_code;
                cartItem.available_number = goods.inventory_info.get(j).available_number;
                break;
            }
        }

        // 获取 icon / color_name
        for (int j = 0; j < goods.goods_color.size(); j++) {
            if (goods.goods_color.get(j).color_code.equals(cartItem.color_code)) {
                cartItem.color_name = goods.goods_color.get(j).color_name;

                // An empty gallery leaves img_url unset rather than failing.
                if (goods.goods_color.get(j).gallery.size() > 0) {
                    cartItem.img_url = goods.goods_color.get(j).gallery.get(0).img_url;
                }
                break;
            }
        }

        //  获取size_name
        for (int j = 0; j < goods.goods_size.size(); j++) {
            if (goods.goods_size.get(j).size_code.equals(cartItem.size_code)) {
                cartItem.size_name = goods.goods_size.get(j).size_name;
                break;
            }
        }
        return cartItem;
    }

    /**
     * 购物车改变
     */
    public static void sendShopCartChanged(Context context) {
        context.sendBroadcast(new Intent(ACTION_SHOPCART_CHANGE));
    }

    //-----------------本地记录 选择状态---------------------------

    /**
     * 获取本地选择状态
     *
     * @return 选择状态
     */
    public static HashMap<String, Boolean> getLocalSelectRecord() {
        // A missing record reads as the empty string, which Gson parses to null; that null is
        // replaced by a new empty map, so callers never get null.
        final String json = InManApplication.getPreferences().getString("local_selte_record", "");
        final Gson gson = new Gson();
        HashMap<String, Boolean> selectRecord = gson.fromJson(json, new HashMapTypeToken().getType());
        if (selectRecord == null) {
            Logger.info("record is null");
            selectRecord = new HashMap<String, Boolean>();
        }
        return selectRecord;
    }

    public static void clearLocalSelectRecord() {
        // Writes an empty string rather than removing the key, so the next read yields an empty
        // map.
        InManApplication.getPreferences().edit().putString("local_selte_record", "").commit();
    }

    public static void saveLocalSelectRecord(HashMap<String, Boolean> selectRecord) {
        Gson gson = new Gson();
        String json = gson.toJson(selectRecord);
        InManApplication.getPreferences().edit().putString("local_selte_record", json).commit();
    }

    public static void updateLocalSelectRecord(String sku, boolean select) {
        // 保存本地记录
        HashMap<String, Boolean> selectRecord = getLocalSelectRecord();
        // Read, change and write back: an existing entry for sku is overwritten and a new one is
        // added.
        selectRecord.put(sku, select);
        Gson gson = new Gson();
        String json = gson.toJson(selectRecord);
        InManApplication.getPreferences().edit().putString("local_selte_record", json).commit();
    }

}
