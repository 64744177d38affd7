/*
 * Holds one article's data as public fields; the toString inherited from BaseBean prints them all,
 * share_url's preset default included, as Gson JSON.
 */
package cn.evmerix.inman.bean;

public class ArticleBean extends BaseBean {
    public int article_id;
    public String article_url;
    public int comment_num;
    public String date;
    public long date_timestamp;
    public String img;
    public boolean is_top;
    public boolean is_hot;
    public String summary;
    public int integral;
    public int praise_num;
    public boolean is_praise;
    public boolean is_gone;
    public String title;
    /**
     * 分享地址
     */
    public String share_url = "http://m.shop.example";
}
