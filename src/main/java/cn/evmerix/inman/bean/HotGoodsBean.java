/*
 * One hot goods entry; discount and collect_total are Strings while the prices are floats, and
 * is_double_eleven_goods starts false.
 */
package cn.evmerix.inman.bean;

public class HotGoodsBean extends BaseBean {
    public String goods_sn;
    public String img_url;
    public String color_code;
    public float market_price;
    public float vip_price;
    public float shop_price;
    public String discount;
    public int sales_number;
    public float the_start_price;
    public String the_description;
    public String collect_total;
    public boolean is_collect;
    public boolean is_vip;
    public boolean is_new;
    /**
     * 是否为双十一商品
     */
    public boolean is_double_eleven_goods = false;
}
