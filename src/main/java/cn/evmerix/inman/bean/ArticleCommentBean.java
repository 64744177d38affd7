/*
 * Holds one article comment with its images, replies and praising users as lists of non-static
 * inner classes. It does not extend BaseBean, so its toString is Object's default rather than
 * JSON.
 */
package cn.evmerix.inman.bean;

import java.util.List;

public class ArticleCommentBean {
    public int comment_id;
    public String user_id;
    public String user_name;
    public String user_avatar;
    public boolean is_bind = false;
    public int user_rank;
    public boolean is_yinyuejia = false;
    public String time_desc;
    public String content;
    public int floors;
    public int integral;
    public String answer;
    public int praise_number;
    public int reply_number;
    public long timestamp;
    public List<Img> img_list;
    public List<ReplyList> reply_list;
    public boolean is_answer;
    public boolean is_praise = false;
    public List<UserPraise> praise_list;


    /**
     * Non-static inner class, so creating one with new needs an enclosing ArticleCommentBean
     * instance.
     */
    public class ReplyList {
        public int reply_id;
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
        public int praise_id;
        public String user_id;
        public String user_avatar;
        public String user_name;
        public boolean is_bind = false;
        public boolean is_yinyuejia = false;
        public String city;
        public String district;
    }

    /**
     * Static, so it is never part of an instance's field data; it is a String like user_id and
     * to_user_id.
     */
    public final static String INMAN_ID = "-1";

}
