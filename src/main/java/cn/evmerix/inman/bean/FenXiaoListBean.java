/*
 * One list row; order_from starts as an empty string rather than null, while the other object
 * fields start as null.
 */
package cn.evmerix.inman.bean;

public class FenXiaoListBean extends BaseBean {
    public long timestamp;
    public String order_from = "";
    public String order_sn;
    public String goods_sn;
    public int goods_nums;
    public float order_amount;
    public String time_desc;
    public String date;
    public int goods_count_id; // 商品总数id
    public String headTitle;
}
