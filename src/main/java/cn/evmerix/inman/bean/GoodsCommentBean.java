/*
 * One goods review with its image list; is_check starts true, and comment_timestamp is kept as a
 * String, not a number.
 */
package cn.evmerix.inman.bean;

import java.util.List;

public class GoodsCommentBean {
    public String user_name;
    public boolean is_check = true;
    public String comment_time;
    public String comment_timestamp;
    public String content;
    public String attr;
    public boolean is_answer;
    public String answer;
    public List<Images> img_list;


    /**
     * 商品评论图片
     */
    public class Images {
        public String thumb;
        public String origin;
    }
}
