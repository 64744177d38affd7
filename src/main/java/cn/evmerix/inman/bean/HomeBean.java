/*
 * Holds the home screen's payload: slides, categories, items, a new-goods category, a game
 * section, unread counts and a seckill goods number. Each Slide has fields for both an H5 link
 * (html_url) and a category (cate_id, cate_name). The nested classes are non-static, so creating
 * one with new needs a HomeBean. The inherited toString prints every instance field, but not the
 * constants, as Gson JSON.
 */
package cn.evmerix.inman.bean;

import java.util.List;

public class HomeBean extends BaseBean {

    /**
     * <p>活动类型：促销</p>
     */
    public static final int TYPE_PROMOR = 1;

    /**
     * <p>活动类型：众筹（预售）</p>
     */
    public static final int TYPE_RESELL = 3;

    /**
     * <p>活动类型：H5页面活动</p>
     */
    public static final int TYPE_HTML = 2;

    /**
     * <p>轮播分类列表</p>
     */
    public List<Slide> slide_list;

    /**
     * <p>首页商品分类列表</p>
     */
    public List<HomeGoodsCategory> category_list;

    /**
     * <p>首页轮播下的条目列表</p>
     */
    public List<Item> item_list;

    /**
     * <p>全新商品分类标签</p>
     */
    public category new_category;

    /**
     * <p>首页“游戏”缩略信息</p>
     */
    public Game game;

    /**
     * <p>未读通知量</p>
     */
    public int broadcast_num;

    /**
     * <p>未读附近用户通知量</p>
     */
    public int nearby_num;

    /**
     * <p>附近评论未读</p>
     */
    public int comment_num;

    /**
     * <p>主页秒杀商品货号</p>
     */
    public String seckill_goods_sn;


    /**
     * <p>类别：分类或活动</p>
     */
    public class Slide {

        /**
         * Starts at 1, which equals TYPE_PROMOR; TYPE_HTML is 2 and TYPE_RESELL is 3.
         */
        public int type = 1;

        public String img_url;

        /**
         * 跳转网页地址
         */
        public String html_url;

        public long cate_id;

        public String cate_name;
    }

    /**
     * <p>商品分类</p>
     */
    public class HomeGoodsCategory {
        public String title;
        public int category_id;
        public String ios_img;
        public String android_img;
    }

    /**
     * <p>首页条目：基本同class.HomeGoodsCategory</p>
     */
    public class Item {
        public String android_img;
        public String ios_img;
        public String title;
    }

    /**
     * The lower-case class name is used as it stands, as the type of new_category.
     */
    public class category {
        public String img_url;
        public String html_url;
        public String pr_name;
    }

    public class Game {
        public ZhaoCha zhaocha;
    }

    public class ZhaoCha {
        public boolean is_pass; //是否通关
        public String image_fail; //未通关图片
        public String image_pass; //通关后图片
        public String pass_bg_image; //通关页背景图
        public String unpass_bg_image; //未通关页背景图
        public String first_bg_image; //首页背景图
        public String rules_image; //游戏规则图
        public int version;
    }
}
