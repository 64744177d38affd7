/*
 * One presale goods preview: identity, color, size and count, with deposit, balance and shipping
 * fee as floats.
 */
package cn.evmerix.inman.bean;

public class OrderPresellPreviewBean extends BaseBean {
    public String color_name;
    public String size_name;
    public String sku_sn;
    public String goods_name;
    public String goods_sn;
    public String img_url;
    public String color_code;
    public int goods_number;
    public float deposit;
    public float balance;
    public float shipping_fee;
}
