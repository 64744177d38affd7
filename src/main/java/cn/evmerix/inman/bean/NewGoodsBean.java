/*
 * A new goods entry with per-color images; currentPosition starts at 0 and is_double_eleven_goods
 * starts false. Its own inner Image class has the same fields as GoodsListBean's.
 */
package cn.evmerix.inman.bean;

import java.util.List;

public class NewGoodsBean extends BaseBean {
    public String goods_sn;
    public float market_price;
    public float shop_price;
    public float the_start_price;
    public String the_description;
    public boolean is_collect;
    public int collect_total;
    public int currentPosition = 0;
    public List<Image> img_list;
    /**
     * 是否为双十一商品
     */
    public boolean is_double_eleven_goods = false;

    public class Image {
        public String color_code;
        public String img_url;
        public String img_url_small;
    }
}
