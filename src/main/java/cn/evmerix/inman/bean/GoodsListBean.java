/*
 * One goods entry in a list, with per-color images, tags and a type that takes TYPE_NORMAL or
 * TYPE_PRESELL. current_index starts at 0 and is_double_eleven_goods starts false in each new
 * instance.
 */
package cn.evmerix.inman.bean;

import java.util.List;

public class GoodsListBean extends BaseBean {

    /**
     * <p>商品列表及商品数据类型：普通模式</p>
     */
    public static final int TYPE_NORMAL = 1;

    /**
     * <p>商品列表及商品数据类型：预售模式</p>
     */
    public static final int TYPE_PRESELL = 2;

    public String goods_sn;
    public float market_price;
    public float shop_price;
    public float the_start_price;
    public String the_description;
    public int sales_number;
    public boolean is_new;
    public boolean is_collect;
    public int collect_total;
    public int current_index = 0;
    public List<Image> img_list;
    public List<Tags> tags;
    /**
     * 记录商品类型，普通商品、预售商品
     */
    public int type;
    /**
     * 是否为双十一商品
     */
    public boolean is_double_eleven_goods = false;

    public class Image {
        public String color_code;
        public String img_url;
        public String img_url_small;
    }

    /**
     * Tag data is kept entirely as Strings, act_price included.
     */
    public class Tags {
        public String tag_name;
        public String image;
        public String location;
        public String act_price;
    }
}
