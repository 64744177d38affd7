/*
 * Fields for posting a goods comment; latitude and longitude are Strings here, unlike the doubles
 * in LocationBean.
 */
package cn.evmerix.inman.bean;

public class GoodsCommentPostBean {
    public int order_goods_id;
    public String content;
    public String latitude;
    public String longitude;
    public String city;
    public String image_id;
}
