/*
 * One collected item's data; BaseBean's toString prints all of its fields as JSON.
 */
package cn.evmerix.inman.bean;

public class CollectBean extends BaseBean {

    public long collect_id;
    public String goods_sn;
    public String goods_img;
    public String color_code;
    public float shop_price;
    public int available_number;
    public String add_time;
}
