/*
 * Holds a goods detail page's data: prices, presale time windows, promotions, stock per color and
 * size, color galleries and a size table. The TYPE_ constants are the values for type, and the
 * PROMO_ constants are the values for each Promo's pr_type. Colors, sizes and inventory are
 * separate lists that share the color_code and size_code fields. The static constants are left out
 * of the Gson JSON that the inherited toString prints.
 */
package cn.evmerix.inman.bean;

import java.util.List;

public class GoodsDetailBean extends BaseBean {
    public static final int PROMO_REDUCE = 31;

    public static final int PROMO_DISCOUNT = 32;

    public static final int PROMO_PRESELL = 33;

    /**
     * <p>商品详情类型：普通模式</p>
     */
    public static final int TYPE_NORMAL = 1;

    /**
     * <p>商品详情类型：预售模式</p>
     */
    public static final int TYPE_PRESELL = 2;

    // 分享地址
    public String share_url;
    public String goods_sn;
    public String goods_name;
    public String series_name;
    public String detail_url;
    public float market_price;
    public float vip_price;
    public float shop_price;
    public int sales_number;
    public int integral;
    public float balance;
    public float deposit;
    public int comment_total;
    public int collect_total;
    public float the_start_price;
    public String the_description;
    public String material_name;
    /**
     * Starts as "Vip" in every new instance.
     */
    public String vip_rank = "Vip";
    public boolean is_vip;
    public boolean is_collect;
    public long presell_start_timestamp;
    public long presell_end_timestamp;
    public long balance_start_timestamp;
    public long balance_end_timestamp;
    public List<Promo> promo_info;
    public List<Inventory> inventory_info;
    public List<GoodsColor> goods_color;
    public List<GoodsSize> goods_size;
    /**
     * Rows of cells, each row being a list of Strings.
     */
    public List<List<String>> size_table;
    /**
     * 记录商品类型，普通商品、预售商品
     */
    public int type;
    /**
     * 是否为双十一商品
     */
    public boolean is_double_eleven_goods = false;


    public class Promo {
        public String pr_name;
        public int pr_type;
        /*
        31：限时降价
        32：满减
        33：众筹
         */
    }

    /**
     * One stock entry per sku_sn; available_number is its stock for that color_code and size_code
     * pair.
     */
    public class Inventory {
        public String sku_sn;
        public String color_code;
        public String size_code;
        public int available_number;
    }

    public class GoodsColor {
        public int position = 0;        // 记录点击颜色的位置
        public String color_code;
        public String color_name;
        public List<Gallery> gallery;
    }

    public class Gallery {
        public String img_url;
        public String origin;
    }

    public class GoodsSize {
        public String size_code;
        public String size_name;
    }
}
