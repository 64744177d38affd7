/*
 * Holds a nearby comment whose type field, TYPE_COMMENT or TYPE_GOODS_COMMENT, decides which later
 * group of fields applies: images, article, replies and praises for the first, goods_sn for the
 * second. type starts at TYPE_COMMENT in any new instance. The inherited toString prints the
 * instance fields as Gson JSON, which leaves out the static constants.
 */
package cn.evmerix.inman.bean;

import java.util.List;

public class CommentNearBean extends BaseBean {

    /**
     * 类型：图文评价
     */
    public static final int TYPE_COMMENT = 1;

    /**
     * 类型：商品评价
     */
    public static final int TYPE_GOODS_COMMENT = 2;

    public long comment_id;
    public String user_id;
    public String user_name;
    public String user_avatar;
    public int user_rank;
    public String time_desc;
    public String content;
    public double latitude;
    public double longitude;
    public String address;
    public int integral;
    public long timestamp;
    public int floors;
    public String answer;
    public int praise_num;
    public int comment_num;
    public boolean is_answer;
    public boolean is_praise;
    public boolean is_union = false;
    public boolean is_bind = false;

    //============================ 有分类区别的字段 ==============================

    public int type = TYPE_COMMENT;

    // 类型为普通评论时的字段
    public List<Img> img_list;
    public long article_id;
    public String article_title;
    public List<ReplyList> reply_list;
    public List<UserPraise> user_praise_list;

    // 类型为商品评价时的字段
    public String goods_sn;

    /**
     * Non-static inner classes like this one need an enclosing CommentNearBean to be created with
     * new.
     */
    public class ReplyList {
        public String user_id;
        public String user_name;
        public String to_user_id;
        public String to_user_name;
        public String content;
    }

    public class Img {
        public String thumb;
        public String origin;
    }

    public class UserPraise {
        public String user_id;
        public String user_name;
    }
}
